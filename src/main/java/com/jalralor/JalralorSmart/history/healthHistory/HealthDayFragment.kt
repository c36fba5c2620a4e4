/*
 * Shows a health trend line chart for body fat (type 2) or weight-style values (other types) over
 * a day, week or month range, together with lowest, highest, versus-last and versus-user figures.
 * Range lists, type and trend data arrive through LiveData observers on the activity-scoped view
 * model. Each trend list rebuilds the chart through initChartData, then setLineData, then
 * initLineEntries, and finally initHighLightValue. The highlight call reaches the selection
 * listener, which fills the selected value and the comparison texts. Stored values are tenths of a
 * unit and pass through getShowData before display, so weekList and monthList must be filled
 * before week or month data arrives.
 */
package com.jalralor.JalralorSmart.history.healthHistory

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.lxj.xpopup.XPopup
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.dialog.HealthTipsDialog
import com.jalralor.JalralorSmart.entiy.ValueTime
import com.jalralor.JalralorSmart.history.valueformater.DayFormatter
import com.jalralor.JalralorSmart.history.valueformater.MonthFormatter
import com.jalralor.JalralorSmart.history.valueformater.WeekFormatter
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.appendSpace
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getShowWeightLabel
import com.jalralor.JalralorSmart.utils.getShowWeightValue
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.startVib
import com.jalralor.common.R as CommonR
import com.jalralor.health_data.R
import com.jalralor.health_data.databinding.HealthDayFragmentBinding
import java.util.Calendar
import kotlin.math.abs

class HealthDayFragment :
    BaseFragment<HealthDayFragmentBinding>(HealthDayFragmentBinding::inflate) {

    /**
     * Scoped to the activity with activityViewModels, so this fragment reads the same LiveData
     * instances that the hosting activity and other fragments write.
     */
    val healthDayViewModel: HealthDayViewModel by activityViewModels()

    // 区分体重还是体脂
    var healthType: Int =
        1 // 1——体重  2——体脂  4——久坐
        private set

    // 下标与healthType对应，0为占位
    var dataLabelArray = arrayOf("", "kg", "%", "kg")
        private set

    /**
     * Indexed by healthType. The literal defaults last only until init replaces them, first from
     * resources and then in initVsArray.
     */
    private var vsTextLow = arrayOf("", "轻了", "低了", "低了")
    private var vsTextHigh = arrayOf("", "重了", "高了", "高了")

    /**
     * Read from the fragment arguments in init and then overwritten by the view model's dateType
     * LiveData. It selects how entries are built, how x labels are formatted and what the listener
     * shows.
     */
    var dateType: Int =
        1 // 1 - 日；2 - 周；3 - 月
        private set

    /**
     * Both are built from a slash-separated day string by turning slashes into dashes and
     * appending the start or end time of day. They are only written in this file.
     */
    private var queryTime = ""      //开始时间
    private var endTime = ""        //结束时间
    /**
     * Index i is the x value of the i-th chart entry in month mode, so MonthFormatter labels and
     * the selected-date text both look up by x.
     */
    var monthList = ArrayList<String>()
        private set
    /**
     * Same indexing as monthList but for week mode. It is kept even when week mode is not active,
     * so switching to week later has labels ready.
     */
    var weekList = ArrayList<String>()
        private set

    private val TAG = "HealthDayFragment"

    private lateinit var viewModel: HealthDayViewModel

    /**
     * The input is in tenths, and 0 means "no value", so it returns "--" rather than 0. For
     * example, body fat 253 gives "25.3", a small gap and "%", while weight 655 gives
     * getShowWeightValue(65.5) followed by the weight unit label.
     */
    fun showSpanText(value: Int): CharSequence {

        if (value == 0) {
            return "--"
        }

        if (healthType == 2) {
            val span: AbsoluteSizeSpan
            val spannable: SpannableStringBuilder =
                SpannableStringBuilder(getShowData(value).toString())
            // Inserts a gap sized from 2dp converted to pixels between the number and the unit.
            spannable.appendSpace(ScreenUtils.dip2px(requireContext(), 2f))
            span = AbsoluteSizeSpan(ScreenUtils.dip2px(requireContext(), 10f))
            val start = spannable.length
            spannable.append(dataLabelArray[healthType])
            // The span covers only the appended unit, so the number keeps the TextView's own size
            // while the unit is drawn at 10dp.
            spannable.setSpan(span, start, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            return SpannedString(spannable)
        }

        val span: AbsoluteSizeSpan
        val spannable: SpannableStringBuilder =
            SpannableStringBuilder(getShowWeightValue(value / 10f).toString())
        spannable.appendSpace(ScreenUtils.dip2px(requireContext(), 2f))
        span = AbsoluteSizeSpan(ScreenUtils.dip2px(requireContext(), 10f))

        val start = spannable.length
        spannable.append(getShowWeightLabel(requireContext()))
        spannable.setSpan(span, start, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return SpannedString(spannable)
    }

    /**
     * The template's "{$}" marks where the percentage goes. A null ValueTime or a null userCompare
     * shows "--%".
     */
    fun showVsUser(time: ValueTime?) {
        // 文案中的 "{$}" 为数值占位符
        var vsText =
            getShowText("health_data_higher")
        val vsTextDown =
            getShowText("health_data_lower")

        if (time?.userCompare != null) {
            val userCompare = time.userCompare
            // userCompare is in tenths of a percent, and integer division truncates toward zero,
            // so -159 becomes -15 and then 15 after abs.
            val compareTrue = userCompare!!.toInt() / 10     // 缩小10倍的值

            // Zero counts as "lower", so an exactly equal comparison uses the lower wording.
            if (userCompare.toInt() <= 0) {
                vsText = vsTextDown
            }

            info(TAG, "showVsUser: $vsText")

            // The suffix starts at index + 3 to skip the three placeholder characters. Without a
            // placeholder, the whole template comes first, then the number, then "%".
            var index = vsText!!.indexOf("{$}")

            binding.tvValueVsUser.text = SpannedString(SpannableStringBuilder().apply {
                append(if (index == -1) vsText else vsText.subSequence(0, index))
                val span = AbsoluteSizeSpan(ScreenUtils.dip2px(requireContext(), 16f))
                val start = length
                // Only the number gets the 16dp span. The "%" is appended right after it and ahead
                // of the rest of the template.
                append(abs(compareTrue).toString())
                setSpan(span, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                append("%" + (if (index == -1) "" else vsText.substring(index + 3)))
            })
        } else {
            binding.tvValueVsUser.text = "--%"
        }
    }


    /**
     * init needs both the binding and viewLifecycleOwner, which exist only once the view has been
     * created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(HealthDayViewModel::class.java)
    }

    /**
     * Order matters here: default texts, comparison arrays, dateType from arguments, an empty
     * chart so the view has chart data before any LiveData value, and then the observers. The
     * tip-icon listeners are set last.
     */
    fun init() {

        //默认文案
        getShowText("health_trend_empty_data", binding.tvNoData.context)?.let { binding.tvNoData.text = it }
        getShowText("health_trend_lowest", binding.tvMin.context)?.let { binding.tvMin.text = it }
        getShowText("health_trend_highest", binding.tvMax.context)?.let { binding.tvMax.text = it }
        getShowText("health_trend_vs_user", binding.tvVsUserSub.context)?.let { binding.tvVsUserSub.text = it }

        // These resource arrays are immediately replaced by initVsArray. They only matter if that
        // call is removed.
        vsTextLow = resources.getStringArray(R.array.vsTextLow)
        vsTextHigh = resources.getStringArray(R.array.vsTextHigh)

        initVsArray()

        // Expects arguments set by newInstance. With no arguments bundle the !! throws.
        dateType = arguments?.getInt(KEY_DATE_TYPE)!!

        // 将图表初始化
        initChartData(ArrayList<ValueTime>())


        // Only updates the mode and the versus-last caption. The chart is rebuilt with the new
        // mode when the next trend list arrives.
        healthDayViewModel.dateType.observe(viewLifecycleOwner) {
            dateType = it
            changeIcon()
        }

        // 久坐类型不处理趋势数据
        healthDayViewModel.trendDataObservable.observe(viewLifecycleOwner) { data: List<ValueTime> ->
            Log.i(TAG, "init: data ${data.size}")
            if (healthType == 4) {
                return@observe
            }
            var max = 0
            var min = 0

            if (data.isNotEmpty()) {
                val valueTime = data[0]
                max = valueTime.max
                min = valueTime.min
            }
            binding.tvHealthMaxValue.text = showSpanText(max)
            binding.tvHealthMinValue.text = showSpanText(min)
            initChartData(data)
        }

        // Updates the unit label whenever the type changes. The chart itself is not rebuilt here,
        // so the y-axis scale follows the type at the next initChartData.
        healthDayViewModel.healthType.observe(viewLifecycleOwner) {
            healthType = it
            if (healthType == 4) {
                return@observe
            }
            binding.tvDataLabel.text =
                if (healthType == 2) "(" + dataLabelArray[healthType] + ")" else
                    "(" + getShowWeightLabel(requireContext()) + ")"
        }

        // Sets the label once from the current healthType (1 unless changed), before any
        // healthType value has been delivered.
        if (healthType == 2) {
            binding.tvDataLabel.text = "(" + dataLabelArray[healthType] + ")"
        } else {
            binding.tvDataLabel.text = "(" + getShowWeightLabel(requireContext()) + ")"
        }



        // The query range is written only in day mode. A day string arriving during week or month
        // mode is ignored.
        healthDayViewModel.dayString.observe(viewLifecycleOwner) { currentDay: String ->
            if (dateType == 1) {
                queryTime = currentDay.replace("/", "-") + " 00:00:00"
                endTime = currentDay.replace("/", "-") + " 23:59:59"
            }
        }


        // The first and last elements bound the week range, so in week mode the list needs at
        // least one element.
        healthDayViewModel.weekStringArray.observe(viewLifecycleOwner) { weekStartAndEnd: ArrayList<String> ->
            Log.i(TAG, "init: week")
            weekList = weekStartAndEnd
            if (dateType == 2) {
                queryTime = weekStartAndEnd[0].replace("/", "-") + " 00:00:00"
                endTime = weekStartAndEnd[weekStartAndEnd.size - 1].replace(
                    "/",
                    "-"
                ) + " 23:59:59"
            }
        }

        // Stored whatever the mode. In month mode, its first and last entries give the query range
        // start and end.
        healthDayViewModel.monthStringArray.observe(viewLifecycleOwner) { monthStartAndEnd: ArrayList<String> ->
            monthList = monthStartAndEnd
            Log.i(TAG, "init: month")

            if (dateType == 3) {
                queryTime = monthStartAndEnd[0].replace("/", "-") + " 00:00:00"
                endTime =
                    monthStartAndEnd[monthStartAndEnd.size - 1].replace(
                        "/",
                        "-"
                    ) + " 23:59:59"
            }
        }


        // Only week and month modes have averaged values, so in day mode the tip icon does nothing
        // (it is also hidden by changeIcon). Each tip prefers getShowText and falls back to a
        // string resource.
        binding.ivTrendInfoLast.setOnClickListener {
            when (dateType) {
                2 -> {      //周的概念
                    val weekDialgTips =
                        getShowText("health_trend_avg_week") ?: getString(R.string.healthTrendWeekDialgTips)
                    showTipsDialog(weekDialgTips)
                }
                3 -> {      //月的概念
                    val monthDialgTips =
                        getShowText("health_trend_avg_month") ?: getString(R.string.healthTrendMonthDialgTips)
                    showTipsDialog(monthDialgTips)
                }
                else -> {}
            }
        }

        binding.ivTrendInfoUser.setOnClickListener {
            val weekDialgTips =
                getShowText("health_trend_avg_age") ?: getString(R.string.healthTrendUserDialgTips)
            showTipsDialog(weekDialgTips)
        }
    }


    /**
     * Vibrates before showing the tip. The popup is centred horizontally and destroyed on dismiss,
     * so each tap builds a fresh HealthTipsDialog.
     */
    fun showTipsDialog(title: String) {
        val healthTipsDialog = HealthTipsDialog(requireContext())
        healthTipsDialog.title = title
        startVib(requireContext())
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .isCenterHorizontal(true)
            .asCustom(healthTipsDialog)
            .show()
    }

    /**
     * Builds the comparison wording per healthType index, falling back to the built-in literals
     * when getShowText returns null. Slots 2 and 3 read the same keys.
     */
    fun initVsArray() {
        val lessTenPercent =
            getShowText("sitting_healthy_lighter")
                ?: "轻了"
        val lowly =
            getShowText("sitting_healthy_lowly")
                ?: "低了"
        val lowlyOther =
            getShowText("sitting_healthy_lowly")
                ?: "低了"
        vsTextLow = arrayOf(
            "",
            lessTenPercent,
            lowly,
            lowlyOther
        )

        val lessTenPercentHeavy =
            getShowText("sitting_healthy_heavy")
                ?: "重了"
        val higher =
            getShowText("sitting_healthy_higher")
                ?: "高了"
        val higherOther =
            getShowText("sitting_healthy_higher")
                ?: "高了"
        vsTextHigh = arrayOf(
            "",
            lessTenPercentHeavy,
            higher,
            higherOther
        )

    }

    /**
     * Sets a fixed y range per healthType and adds two dashed limit lines at one and two
     * granularity steps. Because lines are appended to axisLeft, the caller must clear old ones
     * first, as initChartData does. For body fat, the range is 0 to 60 with forced 4 labels (0,
     * 20, 40, 60) and lines at 20 and 40.
     */
    fun initYXais(yAxis: YAxis) {
        when (healthType) {
            2 -> {
                yAxis.mAxisMaximum = 60f
                yAxis.axisMinimum = 0f
                yAxis.setGranularity(20f)
                yAxis.setLabelCount(4, true)

                val granularity = 20f
                for (i in 1..2) {
                    val line = LimitLine(granularity * i, "")
                    line.lineColor = Color.parseColor("#32ffffff") // 32 == alpha
                    line.textColor = Color.TRANSPARENT
                    // Dash length 20, gap 20, phase 0. The label text is transparent, so only the
                    // line is visible.
                    line.enableDashedLine(20f, 20f, 0f)

                    binding.healthLineChart.axisLeft.addLimitLine(line)
                }

                (binding.ivMarginChart.layoutParams
                        as ConstraintLayout.LayoutParams)
                    .apply {
                        // Shifts ivMarginChart to line up with the narrower y labels of this
                        // scale. The default branch uses 27dp for wider labels.
                        marginStart = ScreenUtils.dip2px(context, 22f)
                    }
                    .let { binding.ivMarginChart.layoutParams = it }
            }

            3 -> {

                // Limits go through getShowWeightValue, the same conversion getShowData applies to
                // plotted weights, so lines and points share one scale.
                yAxis.mAxisMaximum = getShowWeightValue(60f)
                yAxis.axisMinimum = 0f

                yAxis.granularity = getShowWeightValue(20f)
                val granularity = getShowWeightValue(20f)
                yAxis.setLabelCount(4, true)

                for (i in 1..2) {
                    val line = LimitLine(granularity * i, "")
                    line.lineColor = Color.parseColor("#32ffffff") // 32 == alpha
                    line.textColor = Color.TRANSPARENT
                    line.enableDashedLine(20f, 20f, 0f)

                    binding.healthLineChart.axisLeft.addLimitLine(line)
                }

                (binding.ivMarginChart.layoutParams
                        as ConstraintLayout.LayoutParams)
                    .apply {
                        marginStart = ScreenUtils.dip2px(context, 22f)
                    }
                    .let { binding.ivMarginChart.layoutParams = it }
            }
            else -> {

                // For the default type, the range is 0 to 180 (converted), and the limit lines sit
                // at the converted 60 and 120.
                yAxis.axisMaximum = getShowWeightValue(180f)
                yAxis.axisMinimum = 0f

                yAxis.granularity = getShowWeightValue(60f)
                val granularity = getShowWeightValue(60f)
                yAxis.setLabelCount(4, true)

                for (i in 1..2) {
                    val line = LimitLine(granularity * i, "")
                    line.lineColor = Color.parseColor("#32ffffff") // 32 == alpha
                    line.textColor = Color.TRANSPARENT
                    line.enableDashedLine(20f, 20f, 0f)

                    binding.healthLineChart.axisLeft.addLimitLine(line)
                }

                (binding.ivMarginChart.layoutParams
                        as ConstraintLayout.LayoutParams)
                    .apply {
                        marginStart = ScreenUtils.dip2px(context, 27f)
                    }
                    .let { binding.ivMarginChart.layoutParams = it }
            }
        }
    }

    /**
     * -1 means "no previous selection". These values survive chart rebuilds, so a reload
     * highlights the point the user last picked.
     */
    private var highlightWeekX = -1f
    private var highlightMonthX = -1f

    fun setHighlightWeekX(highlightWeekX: Float) {
        this.highlightWeekX = highlightWeekX
    }

    fun setHighlightMonthX(highlightMonthX: Float) {
        this.highlightMonthX = highlightMonthX
    }

    /**
     * Runs for every new trend list and reconfigures the whole chart. Limit lines are removed
     * before initYXais adds new ones, and the selected texts are cleared before the new highlight
     * fills them again.
     */
    fun initChartData(dataList: List<ValueTime>) {
        Log.i(TAG, "initChartData: ")
        val xAxis =
            binding.healthLineChart.xAxis
        val axisLeft =
            binding.healthLineChart.axisLeft
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.axisLineColor = Color.WHITE
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        xAxis.granularity = 1f
        xAxis.axisMinimum = 0f
        xAxis.textColor = Color.WHITE
        axisLeft.removeAllLimitLines()
        axisLeft.textColor = Color.WHITE
        // 初始化Y轴和对应的LimitLine的值
        initYXais(axisLeft)
        axisLeft.setDrawAxisLine(false)
        axisLeft.setDrawGridLines(false)
        binding.tvSelectedValue.text = ""
        binding.tvSelectedDate.text = ""
        binding.healthLineChart.isLogEnabled = true
        // The listener captures this dataList, which day mode indexes by x. It must therefore be
        // reinstalled with each new list, as done here.
        setHighLightSelectedListener(dataList)
        val rightAxis =
            binding.healthLineChart.axisRight
        rightAxis.isEnabled = false
        val legend =
            binding.healthLineChart.legend
        legend.isEnabled = false
        binding.healthLineChart.isScaleEnabled = false
        // setLineData builds the entries, sets the data and triggers the default highlight, so it
        // must run after the listener is in place for the highlight to fill the texts.
        setLineData(dataList)
        val description: Description =
            binding.healthLineChart.description
        description.isEnabled = false
    }


    /**
     * The entry's x is an index: into weekList or monthList in week and month modes, and into
     * dataList in day mode. Week and month show the date, the average value with unit and suffix,
     * and versus-user. Day shows versus-last and versus-user.
     */
    fun setHighLightSelectedListener(dataList: List<ValueTime>) {
        binding.healthLineChart
            .setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {

                    // Despite its name, this holds the entry's y value as text, for example
                    // "65.5".
                    val selectedXValue = e?.y.toString()
                    // This local holds the x index and shadows the field, which is why the when
                    // reads the field through this@HealthDayFragment.
                    val dateType = e?.x
                    var selectedTimeText: String?

                    when (this@HealthDayFragment.dateType) {
                        2 -> {      //周的概念
                            // Remembering x lets initHighLightValue restore this point after the
                            // next reload.
                            setHighlightWeekX(dateType!!)
                            // Zero-filled entries from initLineDataSetData carry no data, so this
                            // is null for them and showVsUser shows "--%".
                            val data = e!!.data as ValueTime?
                            selectedTimeText = weekList[dateType.toInt()]
                            binding.tvSelectedDate.text = selectedTimeText
                            selectedTimeText =
                                getShowText("health_trend_avg") ?: getString(R.string.healthAvg)
                            if (healthType == 2) {
                                binding.tvSelectedValue.text = SpannedString(SpannableStringBuilder().apply {
                                    append(selectedXValue.toString())
                                    val span =
                                        AbsoluteSizeSpan(ScreenUtils.dip2px(requireContext(), 14f))
                                    val start = length
                                    append(dataLabelArray[healthType] + selectedTimeText)
                                    setSpan(span, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                })
                            } else
                                binding.tvSelectedValue.text = SpannedString(SpannableStringBuilder().apply {
                                    // The weight text round-trips through Float, so "65.5" stays
                                    // "65.5".
                                    append(selectedXValue.toFloat().toString())
                                    val span =
                                        AbsoluteSizeSpan(ScreenUtils.dip2px(requireContext(), 14f))
                                    val start = length
                                    append(
                                        (getShowWeightLabel(requireContext()) +
                                                selectedTimeText)
                                    )
                                    setSpan(span, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                })
                            showVsUser(data)
                            return
                        }

                        3 -> {      //月的概念
                            setHighlightMonthX(dateType!!)
                            val data = e!!.data as ValueTime?
                            selectedTimeText = monthList[dateType.toInt()]
                            binding.tvSelectedDate.text = selectedTimeText
                            selectedTimeText =
                                getShowText("health_trend_avg") ?: getString(R.string.healthAvg)

                            if (healthType == 2) {
                                binding.tvSelectedValue.text = SpannedString(SpannableStringBuilder().apply {
                                    append(selectedXValue.toString())
                                    val span =
                                        AbsoluteSizeSpan(ScreenUtils.dip2px(requireContext(), 14f))
                                    val start = length
                                    append(dataLabelArray[healthType] + selectedTimeText)
                                    setSpan(span, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                })
                            } else {
                                binding.tvSelectedValue.text = SpannedString(SpannableStringBuilder().apply {
                                    append(selectedXValue.toFloat().toString())
                                    val span =
                                        AbsoluteSizeSpan(ScreenUtils.dip2px(requireContext(), 14f))
                                    val start = length
                                    append(getShowWeightLabel(requireContext()) + selectedTimeText)
                                    setSpan(span, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                })
                            }
                            showVsUser(data)
                            return
                        }

                        else -> {
                            // In day mode, entry x values are 0..n-1 in list order, so x converts
                            // straight to an index into the captured list.
                            val data = dataList[dateType!!.toInt()]
                            binding.tvSelectedDate.text = ""
                            selectedTimeText = ""
                            val vsLastString = getVsLastString(data)
                            binding.tvValueVsLast.text = vsLastString
                            showVsUser(data)
                            if (healthType == 2) {
                                binding.tvSelectedValue.text = SpannedString(SpannableStringBuilder().apply {
                                    append(selectedXValue)
                                    val span =
                                        AbsoluteSizeSpan(ScreenUtils.dip2px(requireContext(), 14f))
                                    val start = length
                                    append(dataLabelArray[healthType] + selectedTimeText)
                                    setSpan(span, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                })
                            } else {
                                binding.tvSelectedValue.text = SpannedString(SpannableStringBuilder().apply {
                                    append(selectedXValue.toFloat().toString())
                                    val span =
                                        AbsoluteSizeSpan(ScreenUtils.dip2px(requireContext(), 14f))
                                    val start = length
                                    append(getShowWeightLabel(requireContext()) + selectedTimeText)
                                    setSpan(span, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                })
                            }
                        }
                    }

                }

                override fun onNothingSelected() {
                    Log.i(TAG, "onNothingSelected: ")
                }

            })
    }


    /**
     * lastCompare is in tenths. Its sign picks the lower or higher wording for this healthType,
     * and its magnitude goes through getShowData. For example, body fat -12 gives vsTextLow[2] +
     * "1.2" + "%". ScreenUtils.getSpannable receives the full text, the number text and a size of
     * 16. A null comparison gets "--" with size 12.
     */
    fun getVsLastString(data: ValueTime): Spannable {
        val numberVs: String
        if (healthType == 2) {
            numberVs = dataLabelArray[healthType]
        } else {
            numberVs = getShowWeightLabel(requireContext())
        }

        if (data.lastCompare != null) {
            val lastCompare = data.lastCompare!!

            val vsText = if (lastCompare < 0) vsTextLow else vsTextHigh     //选低还是选高

            val x = abs(lastCompare)
            val show = getShowData(x)
            return ScreenUtils.getSpannable(
                vsText[healthType] + show + numberVs,
                show.toString(),
                16
            )
        }
        return ScreenUtils.getSpannable("--", "--", 12)
    }


    /**
     * Styles a single white cubic line with a translucent fill and no circles. An empty list gets
     * placeholders and a hidden data set. A non-empty list gets the versus-last text from its
     * first element and a default highlight. invalidate at the end redraws in both cases.
     */
    fun setLineData(dataList: List<ValueTime>) {
        val lineEntries = initLineEntries(dataList)

        val set: LineDataSet
        set = LineDataSet(lineEntries, "DataSet")
        set.color = Color.WHITE
        set.setCircleColor(Color.WHITE)
        set.lineWidth = 1.5f
        set.circleRadius = ScreenUtils.dip2px(context, 1.4f).toFloat()
        set.circleHoleRadius = ScreenUtils.dip2px(context, 1f).toFloat()

        //设置高亮之间的虚线是否在chart上显示
        set.setDrawHorizontalHighlightIndicator(false)
        set.highLightColor = Color.WHITE  //只有设置了高亮指示器，这个才有用
        set.setDrawCircles(false)
        set.setDrawFilled(true)
        set.fillColor = Color.parseColor("#20ffffff")
        // fillAlpha is on a 0–255 scale, so 20 gives a faint fill.
        set.fillAlpha = 20

        set.mode = LineDataSet.Mode.CUBIC_BEZIER // 圆弧状
        if (dataList.isEmpty()) {
            //根据体重还是体脂展示不同的vsLast
            val numberVs: String =
                if (healthType == 2) {
                    dataLabelArray[healthType]
                } else {
                    getShowWeightLabel(requireContext())
                }
            binding.tvValueVsLast.text = "--$numberVs"


            binding.tvValueVsUser.text = "--%"
            binding.tvNoData.visibility = View.VISIBLE
            // clear() drops the old data first. A hidden, non-highlightable set is then attached
            // so the chart still holds a LineData object.
            binding.healthLineChart.clear()
            set.isVisible = false
            set.isHighlightEnabled = false
            val data = LineData(set)
            binding.healthLineChart.data = data
        } else {
            binding.tvNoData.visibility = View.GONE
            val data = LineData(set)
            // This is the first element's comparison. In day mode, a later highlight replaces it
            // with the selected record's comparison.
            val vsLastString = getVsLastString(dataList[0])
            binding.tvValueVsLast.text = vsLastString
            data.setValueTextColor(resources.getColor(CommonR.color.mainBgColor))
            data.setDrawValues(false)
            binding.healthLineChart.data = data
            // Highlighting happens only after data is attached, since the highlight looks up an
            // entry at x in data set 0.
            initHighLightValue(dataList)
        }
        binding.healthLineChart.invalidate()
    }

    /**
     * Day mode numbers records 0..n-1 and labels them by their time strings. Week mode returns
     * null when weekList is still empty. Month mode forces one label per entry.
     */
    fun initLineEntries(dataList: List<ValueTime>): List<Entry>? {
        return when (dateType) {

            1 -> {
                val entries = ArrayList<Entry>()
                var numberIndex = 0f
                val timeRange = ArrayList<String>()
                for (item in dataList) {
                    val show = getShowData(item.value)
                    entries.add(
                        Entry(numberIndex, show)
                    )
                    timeRange.add(item.time)
                    numberIndex++
                }
                binding.healthLineChart.xAxis.valueFormatter = DayFormatter(timeRange)
                entries
            }

            2 -> {
                binding.healthLineChart.xAxis.valueFormatter = WeekFormatter(requireContext())
                if (weekList.isEmpty()) {
                    return null
                }
                initLineDataSetData(dataList, weekList)
            }

            else -> {
                val initLineDataSetData = initLineDataSetData(dataList, monthList)
                binding.healthLineChart.xAxis.valueFormatter = MonthFormatter(monthList)
                // With one entry per day of the month, the label count equals the month's length,
                // for example 31.
                binding.healthLineChart.xAxis.labelCount = initLineDataSetData.size
                initLineDataSetData
            }
        }

    }


    /**
     * Produces one entry per date in dateList, at x = index. Each entry uses the first record
     * whose time, cut at the first space with dashes turned to slashes, equals that date, and
     * attaches the record as entry data. Dates with no record, or an empty dataList, get y 0 with
     * no data. For example, 7 week days with records on 2 of them give 7 entries, 5 of them zero.
     * Every record's time must be non-null.
     */
    fun initLineDataSetData(
        dataList: List<ValueTime>,
        dateList: ArrayList<String>
    ): ArrayList<Entry> {
        val entries = ArrayList<Entry>()
        if (dataList.isNotEmpty()) {
            for (i in dateList.indices) {
                val targetDate: String = dateList[i]
                // 寻找与目标日期匹配的数据
                var foundData = false
                for (item in dataList) {
                    val date: String = item.time!!.split(" ")[0].replace("-", "/")
                    if (date == targetDate) {
                        val x = i.toFloat()
                        entries.add(Entry(x, getShowData(item.value), item))
                        foundData = true
                        break
                    }
                }
                // 如果没有找到数据，说明对应的那天是0
                if (!foundData) {
                    val x = i.toFloat()
                    entries.add(Entry(x, 0f))
                }
            }
        } else {
            for (i in dateList.indices) {
                entries.add(Entry(i.toFloat(), 0f))
            }
        }
        return entries
    }

    /**
     * Converts a value in tenths for display. Body fat 253 becomes 25.3 unchanged, while weight
     * 655 becomes getShowWeightValue(65.5).
     */
    fun getShowData(value: Int): Float {
        if (healthType == 2) {
            return value / 10f
        }
        return getShowWeightValue(value / 10f)
    }


    /**
     * Picks the x to highlight and passes it to highlightValue for data set 0, which also invokes
     * the selection listener. Day mode uses the newest record, at index size - 1.
     */
    fun initHighLightValue(dataList: List<ValueTime>) {
        var index = -1f
        when (dateType) {
            1 -> {      //天
                index = (dataList.size - 1).toFloat()
            }

            2 -> {      //周的概念
                if (highlightWeekX != -1f) {    // 使用上次选中的位置
                    index = highlightWeekX
                } else {    // 否则默认显示今天
                    // Calendar counts Sunday as 1 through Saturday as 7. Mapping Sunday to 8 and
                    // subtracting 2 makes Monday 0 and Sunday 6. For example, Wednesday (4)
                    // becomes 2.
                    index = Calendar.getInstance()[Calendar.DAY_OF_WEEK].toFloat()
                    if (index == 1f) {      //如果是 周日
                        index = 8f
                    }
                    index -= 2f
                }
            }
            else -> {      //月
                index = if (highlightMonthX != -1f) {
                    if (highlightMonthX >= dataList.size) {
                        highlightMonthX
                    } else {
                        (dataList.size - 1).toFloat()
                    }
                } else {
                    // Day of month is 1-based while x starts at 0, so the 15th highlights x 14.
                    Calendar.getInstance()[Calendar.DAY_OF_MONTH].toFloat() - 1
                }
            }
        }
        binding.healthLineChart.highlightValue(index, 0)
    }


    /**
     * The info icon and the versus-last caption follow dateType. Week and month have averages to
     * explain, and day compares against the previous record.
     */
    fun changeIcon() {
        var dr: Drawable? = null
        if (dateType == 2 || dateType == 3) {
            binding.ivTrendInfoLast.visibility = View.VISIBLE
            dr = resources.getDrawable(R.drawable.icon_info)
        } else
            binding.ivTrendInfoLast.visibility = View.GONE
        binding.tvVsLastSub.text =
                when (dateType) {
                    2 -> {
                        getShowText("health_trend_vs_week") ?: getString(R.string.vsLastWeek)
                    }
                    3 -> {
                        getShowText("health_trend_vs_month") ?: getString(R.string.vsLastMonth)
                    }
                    else -> {
                        getShowText("health_trend_vs_last") ?: getString(R.string.vsLastTime)
                    }
                }
        if (dr != null) {
            dr.setBounds(0, 0, dr.minimumWidth, dr.minimumHeight)
        }
    }


    companion object {
        private const val KEY_HEALTH_TYPE = "KEY_HEALTH_TYPE"
        private const val KEY_DATE_TYPE = "KEY_DATE_TYPE"

        /**
         * Puts both values into the arguments bundle, so they survive fragment recreation. The
         * date type is read back in init.
         */
        fun newInstance(type: Int, dateType: Int) =
            HealthDayFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_HEALTH_TYPE, type)
                    putInt(KEY_DATE_TYPE, dateType)
                }
            }
    }
}
