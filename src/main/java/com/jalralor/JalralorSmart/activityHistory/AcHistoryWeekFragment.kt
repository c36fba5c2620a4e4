/*
 * Shows a week or month report of seat-usage data: lumbar-support, off-seat, on-seat, massage and
 * music time, plus counts and a styled summary paragraph. onCreate reads the mode from the
 * arguments. onViewCreated then runs init, which sets up three charts, seeds two of them with
 * empty data sets and observes the week or month result LiveData on the shared
 * ActivityTodayViewModel. Each emitted result goes either to clearData, which shows dashes and
 * placeholders, or to showData, which fills the summary, the figure tiles and the charts for the
 * mode. startShoot captures the page and opens the share screen.
 */
package com.jalralor.JalralorSmart.activityHistory

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.fragment.app.activityViewModels

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.chartRenderer.JalralorChartRenderer
import com.jalralor.JalralorSmart.entiy.ActivityWeekResultBean
import com.jalralor.JalralorSmart.entiy.Statistics
import com.jalralor.JalralorSmart.history.valueformater.MonthFormatter
import com.jalralor.JalralorSmart.history.valueformater.WeekFormatter
import com.jalralor.JalralorSmart.history.valueformater.WeekYxisFormatter
import com.jalralor.JalralorSmart.report.ShareActivity
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.activityMinToString
import com.jalralor.JalralorSmart.utils.getDateFormatDefault
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.showActivityData
import com.jalralor.JalralorSmart.utils.shareFile
import com.jalralor.JalralorSmart.utils.saveShotPic
import com.jalralor.health_data.R
import com.jalralor.health_data.databinding.FragmentAcHistoryWeekBinding

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.abs

class AcHistoryWeekFragment : BaseFragment<FragmentAcHistoryWeekBinding>(FragmentAcHistoryWeekBinding::inflate) {

    private val TAG = "AcHistoryWeekFragment"
    /**
     * Period words used in the summary. init assigns them after initData registers its observer.
     * This still works because a LiveData observer bound to viewLifecycleOwner receives values
     * only once that lifecycle has started, which is after onViewCreated returns.
     */
    private var weekStartText: String = ""
    private var weekLastText: String = ""
    /**
     * 0 selects week mode and any other value selects month mode. It is read from the "param1"
     * argument.
     */
    private var dateType = 0
    /**
     * init sets this to 7 in week mode and 30 otherwise.
     */
    private var dataSize = 7
    /**
     * Loaded from R.array.activityColors in init. The code reads indexes 0, 1 and 2, so the array
     * needs at least three entries.
     */
    lateinit var chartColors: IntArray
    /**
     * Pixel size of the highlighted figures in the summary. init replaces the default with 14dp
     * converted to pixels.
     */
    private var boldTexSize: Int = 14
    /**
     * Scoped to the host activity through activityViewModels, so every fragment in that activity
     * observes the same week and month results.
     */
    val activityViewModel: ActivityTodayViewModel by activityViewModels()

    /**
     * Loaded from R.array.acAllTitleList. Indexes 0 to 2 label the seeded bar sets and indexes 3
     * and 4 label the seeded line sets, so at least five entries are required.
     */
    lateinit var chartTitles: Array<String>

    companion object {

        // Stores the mode under "param1", the key onCreate reads back. Pass 0 for a week report
        // and any other value for a month report.
        fun newInstance(type: Int): AcHistoryWeekFragment {
            val fragment = AcHistoryWeekFragment()
            val args = Bundle()
            args.putInt("param1", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments dateType keeps its default of 0, so the page falls back to week mode.
        arguments?.let {
            dateType = it.getInt("param1")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init runs first because it builds the charts and starts observing. initLanguage only
        // replaces static label texts afterwards.
        init()
        initLanguage()
    }

    /**
     * For each label, a null result from getShowText leaves the text from the layout in place.
     * Only non-null translations overwrite it.
     */
    fun initLanguage() {
        binding.tvAcWeekData0.apply {
            getShowText("sitting_healthy_support", context)?.run {
                text = this
            }
        }
        binding.tvAcWeekData1.apply {
            getShowText("sitting_healthy_out_seat", context)?.run {
                text = this
            }
        }
        binding.tvAcWeekData2.apply {
            getShowText("sitting_healthy_sit", context)?.run {
                text = this
            }
        }
        binding.tvAcWeekData3.apply {
            getShowText("sitting_healthy_massage", context)?.run {
                text = this
            }
        }
        binding.tvAcWeekData4.apply {
            getShowText("sitting_healthy_music", context)?.run {
                text = this
            }
        }
        binding.tvAcWeekValueSub0.apply {
            getShowText("sitting_healthy_support_total", context)?.run {
                text = this
            }
        }
        binding.tvAcWeekValueSub1.apply {
            getShowText("sitting_healthy_support_daily", context)?.run {
                text = this
            }
        }
        binding.tvAcWeekValueSub2.apply {
            getShowText("sitting_healthy_sit_total", context)?.run {
                text = this
            }
        }
        binding.tvAcWeekValueSub3.apply {
            getShowText("sitting_healthy_relax_total", context)?.run {
                text = this
            }
        }
        binding.tvAcWeekValueSub4.apply {
            getShowText("sitting_healthy_relax_daily", context)?.run {
                text = this
            }
        }
        binding.tvAcWeekValueSub5.apply {
            getShowText("sitting_healthy_relax_count", context)?.run {
                text = this
            }
        }
        binding.tvTitle.apply {
            getShowText("sitting_healthy_support_statistics", context)?.run {
                text = this
            }
        }
        binding.tvTitle2.apply {
            getShowText("sitting_healthy_massage_statistics", context)?.run {
                text = this
            }
        }

        // Titles made only of ASCII characters get a fixed English text
        if (binding.tvTitle.text.none { it.code >= 128 }) {
            binding.tvTitle.text = "Lumbar Support Behavior Statistics"
        }

        if (binding.tvTitle2.text.none { it.code >= 128 }) {
            binding.tvTitle2.text = "Relaxation Behavior Statistics"
        }
        // All three empty-data labels share one translation key.
        binding.tvNoDataLine1.apply {
            getShowText("health_trend_empty_data", context)?.let { text = it }
        }
        binding.tvNoDataLine.apply {
            getShowText("health_trend_empty_data", context)?.let { text = it }
        }
        binding.tvNoDataWeek.apply {
            getShowText("health_trend_empty_data", context)?.let { text = it }
        }
    }

    /**
     * The order is required. clearData, called first thing in initData, force-casts the week bar
     * and line chart data to non-null BarData and LineData. initWeekBarChartData and
     * initWeekLineChartData must therefore run before initData. barChartAcLineTop is cast as
     * nullable instead, because it is not seeded.
     */
    fun init() {
        boldTexSize = ScreenUtils.dip2px(context, 14f)
        // Chosen here from the mode that onCreate has already read.
        dataSize = if (dateType == 0) 7 else 30
        chartTitles = getResources().getStringArray(R.array.acAllTitleList)
        chartColors = getResources().getIntArray(R.array.activityColors)
        initWeekBarChart(binding.barChartAcWeek)
        initWeekBarChart(binding.lineChartAcWeek)
        initWeekBarChart(binding.barChartAcLineTop)
        initWeekBarChartData()
        initWeekLineChartData()
        initData()
        //set no data text, 展示空数据时的文本
        binding.barChartAcLineTop.noDataText = ""
        // Week mode shows the grouped bar chart and hides the top line chart. INVISIBLE still
        // reserves its layout space, so the page keeps the same height in both modes.
        if (dateType == 0) {
            binding.tvReportTitle.text = getShowText("sitting_healthy_week_interpret") ?: "本周解读"
            weekStartText = getShowText("activity_week_has") ?: "本周"
            weekLastText = getShowText("sitting_healthy_month_text7_2") ?: "较上周"
            binding.barChartAcLineTop.visibility = View.INVISIBLE
            binding.barChartAcWeek.visibility = View.VISIBLE
            setPageName(getPageViewName("HomePage", "SettingHealthyReportPage", "WeekReportPage"))
        } else {
            // Month mode swaps these texts and the visibility of the two top charts, and registers
            // a different page name.
            weekStartText = getShowText("sitting_healthy_month_text1") ?: "本月"
            weekLastText = getShowText("sitting_healthy_month_text7_1") ?: "较上月"
            binding.tvReportTitle.text = getShowText("sitting_healthy_month_interpret") ?: "本月解读"
            binding.barChartAcLineTop.visibility = View.VISIBLE
            binding.barChartAcWeek.visibility = View.INVISIBLE
            setPageName(getPageViewName("HomePage", "SettingHealthyReportPage", "monthReportPage"))
        }
    }

    /**
     * The page starts in the dashed empty state, so nothing stale shows before the first value
     * arrives. A null emission returns it to that state.
     */
    fun initData() {
        clearData()
        val data = if (dateType == 0) {
            activityViewModel.activityWeekResultBean
        } else {
            activityViewModel.activityMonthResultBean
        }
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // never touches a dead binding.
        data.observe(viewLifecycleOwner) { activityWeekResultBean ->
            if (activityWeekResultBean == null) {
                clearData()
            } else {
                showData(activityWeekResultBean)
            }
        }
    }

    /**
     * Resets the charts, hides the summary, shows every placeholder and puts dashes in all six
     * figure tiles. It runs at start-up, on a null result, and from each chart setter when useDays
     * is 0.
     */
    fun clearData() {
        (binding.lineChartAcWeek.data as LineData).clearValues()
        binding.lineChartAcWeek.postInvalidate()
        (binding.barChartAcWeek.data as BarData).clearValues()
        binding.barChartAcWeek.postInvalidate()
        (binding.barChartAcLineTop.data as LineData?)?.clearValues()

        binding.barChartAcLineTop.postInvalidate()
        binding.tvAcWeekReport.text = ""
        binding.tvAcWeekReport.visibility = View.GONE
        binding.ivNoDataLine.visibility = View.VISIBLE
        binding.ivNoDataLine1.visibility = View.VISIBLE
        binding.ivNoDataWeek.visibility = View.VISIBLE
        binding.tvNoDataLine.visibility = View.VISIBLE
        binding.tvNoDataLine1.visibility = View.VISIBLE
        binding.tvNoDataWeek.visibility = View.VISIBLE
        // Tiles 0, 1, 3 and 4 hold durations and get the hour-and-minute dashes. Tiles 2 and 5
        // hold counts and get the count dashes below.
        appEmptyData(binding.tvAcWeekValue0)
        appEmptyData(binding.tvAcWeekValue1)
        appEmptyData(binding.tvAcWeekValue3)
        appEmptyData(binding.tvAcWeekValue4)
        appEmptyData2(binding.tvAcWeekValue5)
        appEmptyData2(binding.tvAcWeekValue2)
    }

    /**
     * Summary and tiles are written before the charts. When useDays is 0, the chart setter calls
     * clearData, which blanks those texts again. A result with statistics but zero use days
     * therefore ends in the empty state.
     */
    fun showData(activityWeekResultBean: ActivityWeekResultBean) {
        activityWeekResultBean.statistics?.let {
            showReportData(it)
            showItemData(it)
        }
        if (dateType == 0) {
            setWeekBarData(activityWeekResultBean)
            setWeekLineData(activityWeekResultBean)
        } else {
            setMonthLineData(activityWeekResultBean)
        }

        // Only a non-zero day count reveals the summary and hides the placeholders. A null
        // musicMassageTotalDuration is not equal to 0, so the relaxation placeholder stays hidden
        // in that case.
        val useDays = activityWeekResultBean.statistics?.useDays ?: 0
        if (useDays != 0) {
            binding.tvAcWeekReport.visibility = View.VISIBLE
            binding.ivNoDataLine.visibility = View.GONE
            binding.ivNoDataLine1.visibility = View.GONE
            binding.ivNoDataWeek.visibility = View.GONE
            binding.tvNoDataLine.visibility = View.GONE
            binding.tvNoDataLine1.visibility = View.GONE
            binding.tvNoDataWeek.visibility = View.GONE
            // 音乐放松时长为0时单独显示空数据
            if (activityWeekResultBean.statistics?.musicMassageTotalDuration == 0) {
                binding.ivNoDataLine1.visibility = View.VISIBLE
                binding.tvNoDataLine1.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Fills the two month line charts: three sitting series on barChartAcLineTop and massage and
     * music on lineChartAcWeek. The month label comes from the host activity, so this fragment
     * must be hosted by ActivityHistoryActivity, or the cast throws.
     */
    fun setMonthLineData(activityWeekResultBean: ActivityWeekResultBean) {
        val setList = activityWeekResultBean.dailyList ?: listOf()
        val useDays = activityWeekResultBean.statistics?.useDays ?: 0
        val selectedMonthItem = (requireActivity() as ActivityHistoryActivity).run {
            this.monthDateArray[this.selectedMonthItem]
        }
        // Used only in the log line below. The item must be at least ten characters long.
        val substring = selectedMonthItem.substring(5, 10)
        val endTime = Calendar.getInstance()
        // The last two characters give the number of days in the range. For example, an item
        // ending in "30" produces 30 x labels and 30 entries per series.
        val dayOfEndTime = selectedMonthItem.substring(selectedMonthItem.length - 2).toInt()
        val dateFormat: DateFormat = SimpleDateFormat("yyyy.MM.dd")
        // The text before the first comma, after full-width and ideographic commas are normalized,
        // must match yyyy.MM.dd. Otherwise parse throws.
        val startTime = dateFormat.parse(
            selectedMonthItem.replace("、", ",").replace("，", ",")
                .split(",")[0]
        )
        endTime.time = startTime
        // Even without data, the month's date labels are built and installed on both charts, so
        // the axes stay labeled after clearData empties them.
        if (useDays == 0) {
            val xData = arrayListOf(dateFormat.format(endTime.time).toString())
            // The first label is already in the list, so the loop adds dayOfEndTime minus one more
            // days. Thirty days give exactly 30 labels.
            for (i in 0 until dayOfEndTime) {
                if (i < dayOfEndTime - 1) {
                    endTime.add(Calendar.DATE, +1)
                    xData.add(dateFormat.format(endTime.time).toString())
                }
            }
            binding.barChartAcLineTop.xAxis.valueFormatter = MonthFormatter(xData)
            binding.barChartAcLineTop.xAxis.labelCount = xData.count()
            binding.lineChartAcWeek.xAxis.valueFormatter = MonthFormatter(xData)
            binding.lineChartAcWeek.xAxis.labelCount = xData.count()
            //没有数据
            clearData()
            return
        }

        info(TAG, "setMonthLineData: $substring $dayOfEndTime")
        val lineMassageDataSetList = java.util.ArrayList<LineDataSet>()
        val lineListDataSetList = java.util.ArrayList<LineDataSet>()
        val massageListValues = java.util.ArrayList<Entry>()
        val massageValues = java.util.ArrayList<Entry>()
        val offValues = java.util.ArrayList<Entry>()
        val musicValues = java.util.ArrayList<Entry>()
        val onValues = java.util.ArrayList<Entry>()

        val xData = arrayListOf(dateFormat.format(endTime.time).toString())
        // The same loop seeds every series with one entry per day at -0.02. Days with no record
        // stay non-positive, and initWeekLineDataSet drops any series that has no positive value.
        for (i in 0 until dayOfEndTime) {
            if (i < dayOfEndTime - 1) {
                endTime.add(Calendar.DATE, +1)
                xData.add(dateFormat.format(endTime.time).toString())
            }
            massageListValues.add(Entry(i.toFloat(), -0.02f))
            massageValues.add(Entry(i.toFloat(), -0.02f))
            offValues.add(Entry(i.toFloat(), -0.02f))
            musicValues.add(Entry(i.toFloat(), -0.02f))
            onValues.add(Entry(i.toFloat(), -0.02f))
        }
        // The index is the record's day of month minus one, so day 15 lands at index 14. This
        // lines up with xData when the range begins on day 1 and has at least that many days.
        setList.onEach { daily ->
            daily.time?.let {
                val parse = getDateFormatDefault().parse(it)
                val calendar = Calendar.getInstance()
                calendar.time = parse
                val day = calendar.get(Calendar.DAY_OF_MONTH) - 1
                info(TAG, "setMonthLineData: $day")
                // Each sum is divided by 60, so 150 plots as 2.5. Missing sums count as 0.
                musicValues[day].y = (daily.musicSum ?: 0) / 60f
                massageListValues[day].y = (daily.massageSum ?: 0) / 60f
                offValues[day].y = (daily.waistSupportSum ?: 0) / 60f
                onValues[day].y = (daily.offSeatSum ?: 0) / 60f
                massageValues[day].y = (daily.onSeatSum ?: 0) / 60f
            }
        }
        // The top chart gets waistSupport, offSeat and onSeat in colors 0, 1 and 2. Note that
        // onValues holds offSeatSum and massageValues holds onSeatSum. The lower chart gets
        // massage in color 0 and music in color 2.
        initWeekLineDataSet(offValues, chartColors[0], lineListDataSetList)
        initWeekLineDataSet(onValues, chartColors[1], lineListDataSetList)
        initWeekLineDataSet(massageValues, chartColors[2], lineListDataSetList)
        initWeekLineDataSet(massageListValues, chartColors[0], lineMassageDataSetList)
        initWeekLineDataSet(musicValues, chartColors[2], lineMassageDataSetList)

        // The LineData may hold fewer sets than were offered, because empty series were skipped.
        val lineData = LineData(lineMassageDataSetList)
        lineData.setDrawValues(false)
        binding.lineChartAcWeek.xAxis.valueFormatter = MonthFormatter(xData)
        binding.lineChartAcWeek.xAxis.labelCount = xData.count()
        binding.lineChartAcWeek.data = lineData
        binding.lineChartAcWeek.postInvalidate()

        val lineData2 = LineData(lineListDataSetList)
        lineData2.setDrawValues(false)
        binding.barChartAcLineTop.xAxis.valueFormatter = MonthFormatter(xData)
        binding.barChartAcLineTop.xAxis.labelCount = xData.count()
        binding.barChartAcLineTop.data = lineData2
        binding.barChartAcLineTop.postInvalidate()
    }

    /**
     * Seeds the bar chart with three empty sets, named from the first three titles cut at their
     * first comma. This gives clearData a BarData to cast before any result arrives. It also
     * installs the custom renderer once.
     */
    fun initWeekBarChartData() {
        val size = 3
        val barDataSetList = ArrayList<BarDataSet>()
        for (index in 0 until size) {
            val chartTitle = chartTitles[index]
            val barSubDataValues = ArrayList<BarEntry>()
            barSubDataValues.run {
                var index = 0
                while (index < dataSize) {
                    index++
                }
                barDataSetList.add(
                    BarDataSet(
                        this,
                        chartTitle.replace("、", ",").replace("，", ",").split(",")[0]
                    )
                )
            }
        }
        val weekBarData = BarData(barDataSetList)
        binding.barChartAcWeek.data = weekBarData
        // Three sets meet the two-set minimum that BarChart grouping requires.
        setBarGroupSpace(binding.barChartAcWeek, weekBarData)


        // Built from the chart's own animator and viewport handler, so it draws with the same
        // animation state and transform as the default renderer it replaces.
        binding.barChartAcWeek.renderer =
            JalralorChartRenderer(
                binding.barChartAcWeek,
                binding.barChartAcWeek.animator,
                binding.barChartAcWeek.viewPortHandler
            )

        binding.barChartAcWeek.setExtraOffsets(0f, 4f, 0f, 4f)
    }

    /**
     * Seeds lineChartAcWeek with two empty sets, named from titles 3 and 4. They use colors 0 and
     * 2, the same colors setWeekLineData gives to massage and music.
     */
    fun initWeekLineChartData() {
        val start = 3
        val size = 5
        val barDataSetList = ArrayList<LineDataSet>()
        for (index in start until size) {
            val chartTitle = chartTitles[index]
            val barSubDataValues = ArrayList<Entry>()
            barSubDataValues.run {
                var i = 0
                while (i < dataSize) {
                    i++
                }
                val dataSet = LineDataSet(
                    this,
                    chartTitle.replace("、", ",").replace("，", ",").split(",")[0]
                )
                dataSet.color = if (index == 3) chartColors[0] else chartColors[2]
                barDataSetList.add(dataSet)
            }
        }
        val lineData = LineData(barDataSetList)
        binding.lineChartAcWeek.data = lineData
    }

    /**
     * Shared axis, legend and interaction setup for all three charts. Bar charts and line charts
     * differ only in label centering and x range, and the week bar chart also hides its y axis.
     */
    fun initWeekBarChart(barChart: BarLineChartBase<*>) {
        val xAxis = barChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        val isBar = barChart is BarChart
        xAxis.setCenterAxisLabels(isBar)
        xAxis.textColor = requireContext().getColor(com.jalralor.common.R.color.activity_history_date_color)
        xAxis.textSize = 10f
        xAxis.granularity = 1f
        if (dateType == 0) {
            // In week mode bars span 0 to 7 with centered labels, one unit per group. Line points
            // sit at 0 to 6, so the range -0.45 to 6.45 keeps the first and last points just
            // inside the edges.
            xAxis.axisMinimum = if (isBar) 0.toFloat() else -0.5f + 0.05f
            xAxis.axisMaximum = if (isBar) 7f else 7f - 0.5f - 0.05f
            xAxis.valueFormatter = WeekFormatter(requireContext(), true)
        } else {
            // Month mode fixes only the minimum. The maximum follows the data, and labels come
            // from MonthFormatter in setMonthLineData.
            xAxis.axisMinimum = 0.toFloat()
        }
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        val rightAxis = barChart.axisRight
        val leftAxis = barChart.axisLeft
        rightAxis.isEnabled = false
        leftAxis.textColor = requireContext().getColor(com.jalralor.common.R.color.activity_history_date_color)
        leftAxis.textSize = 11f
        leftAxis.axisMinimum = 0.toFloat()
        leftAxis.setDrawAxisLine(false)
        // Forces exactly four evenly spaced y labels, starting at the fixed minimum of 0.
        leftAxis.setLabelCount(4, true)
        leftAxis.valueFormatter = WeekYxisFormatter()
        leftAxis.gridColor = requireContext().getColor(R.color.activity_history_grid)
        leftAxis.gridLineWidth = 1f

        barChart.description.isEnabled = false
        // With touch disabled the charts are static images, which is also what startShoot
        // captures.
        barChart.setTouchEnabled(false)
        barChart.setScaleEnabled(false)
        barChart.setDrawGridBackground(false)
        barChart.legend.isEnabled = false
        // The bar chart hides its y axis. The line charts show y grid lines and a visible x axis
        // line in the grid color.
        if (barChart == binding.barChartAcWeek) {
            leftAxis.isEnabled = false
            xAxis.setDrawAxisLine(false)
        } else {
            leftAxis.isEnabled = true
            leftAxis.setDrawGridLines(true)
            xAxis.setDrawAxisLine(true)
            xAxis.axisLineColor = requireContext().getColor(R.color.activity_history_grid)
            xAxis.axisLineWidth = 1f
        }
    }

    /**
     * Places each record by weekday with Monday first. DAY_OF_WEEK values from 2 (Monday) to 7
     * (Saturday) map to indexes 0 to 5, and Sunday (1) maps to 6. A record from Wednesday (4)
     * lands at index 2.
     */
    fun setWeekLineData(activityWeekResultBean: ActivityWeekResultBean) {
        val setList = activityWeekResultBean.dailyList ?: listOf()
        val useDays = activityWeekResultBean.statistics?.useDays ?: 0
        if (useDays == 0) {
            //没有数据
            clearData()
            return
        }
        val barDataSetList = java.util.ArrayList<LineDataSet>()
        val massageListValues = java.util.ArrayList<Entry>()
        val challengeListValues = java.util.ArrayList<Entry>()
        for (i in 0 until 7) {
            massageListValues.add(Entry(i.toFloat(), -0.02f))
            challengeListValues.add(Entry(i.toFloat(), -0.02f))
        }
        setList.onEach { daily ->
            daily.time?.let {
                val parse = getDateFormatDefault().parse(it)
                val calendar = Calendar.getInstance()
                calendar.time = parse
                val i = calendar.get(Calendar.DAY_OF_WEEK)
                val day = if (i > Calendar.SUNDAY) {
                    i - 2
                } else {
                    6
                }
                // musicSum fills the second series, drawn in color 2. massageSum fills the first,
                // drawn in color 0.
                challengeListValues[day].y = (daily.musicSum ?: 0) / 60f
                massageListValues[day].y = (daily.massageSum ?: 0) / 60f
            }
        }
        initWeekLineDataSet(massageListValues, chartColors[0], barDataSetList)
        initWeekLineDataSet(challengeListValues, chartColors[2], barDataSetList)

        val lineData = LineData(barDataSetList)
        lineData.setDrawValues(false)
        binding.lineChartAcWeek.data = lineData
        binding.lineChartAcWeek.postInvalidate()
    }

    /**
     * Applies the shared cubic line style. The set is appended only if at least one entry is above
     * 0, so a series of placeholder -0.02 values or zeros never reaches the chart. Callers may end
     * up with zero, one or more sets.
     */
    fun initWeekLineDataSet(
        massageValues: ArrayList<Entry>,
        color: Int,
        barDataSetList: ArrayList<LineDataSet>
    ) {
        val removeAll1 = massageValues.filter {
            it.y > 0
        }
        val dataSet = LineDataSet(
            massageValues,
            ""
        )
        dataSet.color = color
        dataSet.setCircleColor(color)
        dataSet.lineWidth = 1.5f
        dataSet.circleRadius = 3f
        dataSet.setDrawCircleHole(false)
        dataSet.mode = LineDataSet.Mode.CUBIC_BEZIER
        dataSet.setDrawFilled(false)
        dataSet.setDrawHighlightIndicators(false)
        if (removeAll1.isNotEmpty())
            barDataSetList.add(dataSet)
    }

    /**
     * Builds the three weekly bar series at 0 to 6, using the same Monday-first weekday index as
     * setWeekLineData. All three sets are kept even when they are empty, so the grouping layout
     * never changes.
     */
    fun setWeekBarData(activityWeekResultBean: ActivityWeekResultBean) {
        val setList = activityWeekResultBean.dailyList ?: listOf()
        val useDays = activityWeekResultBean.statistics?.useDays ?: 0
        if (useDays == 0) {
            //没有数据
            clearData()
            return
        }
        val barDataSetList = java.util.ArrayList<BarDataSet>()
        val massageListValues = java.util.ArrayList<BarEntry>()
        val challengeListValues = java.util.ArrayList<BarEntry>()
        val activityListValues = java.util.ArrayList<BarEntry>()

        for (i in 0 until 7) {
            massageListValues.add(BarEntry(i.toFloat(), 0f))
            challengeListValues.add(BarEntry(i.toFloat(), 0f))
            activityListValues.add(BarEntry(i.toFloat(), 0f))
        }
        setList.onEach { daily ->
            daily.time?.let {
                val parse = getDateFormatDefault().parse(it)
                val calendar = Calendar.getInstance()
                calendar.time = parse
                val i = calendar.get(Calendar.DAY_OF_WEEK)
                val day = if (i > Calendar.SUNDAY) {
                    i - 2
                } else {
                    6
                }
                // waistSupportSum, offSeatSum and onSeatSum go to getFill indexes 0, 1 and 2,
                // which draw them in colors 0, 2 and 1.
                massageListValues[day].y = (daily.waistSupportSum ?: 0) / 60f
                challengeListValues[day].y = (daily.offSeatSum ?: 0) / 60f
                activityListValues[day].y = (daily.onSeatSum ?: 0) / 60f
            }
        }
        val barDataSet1 = BarDataSet(massageListValues, "")
        val barDataSet2 = BarDataSet(challengeListValues, "")
        val barDataSet3 = BarDataSet(activityListValues, "")
        getFill(barDataSet1, 0)
        getFill(barDataSet2, 1)
        getFill(barDataSet3, 2)
        barDataSetList.add(barDataSet1)
        barDataSetList.add(barDataSet2)
        barDataSetList.add(barDataSet3)
        val weekBarData = BarData(barDataSetList)
        binding.barChartAcWeek.data = weekBarData
        setBarGroupSpace(binding.barChartAcWeek, weekBarData)
        // Set after groupBars, so labels are turned off on the final data.
        weekBarData.setDrawValues(false)
        binding.barChartAcWeek.postInvalidate()
    }

    /**
     * groupBars needs width times count plus group space to equal 1 per x unit. With three sets,
     * (0.13 + 0.03) × 3 + (1 − 0.48) = 1.0. That fits seven groups from 0 to the axis maximum of
     * 7. barWidth must be set before groupBars, because grouping reads it.
     */
    fun setBarGroupSpace(barChartAcWeek: BarChart, barData: BarData) {
        val space = 1 - (0.16f) * barData.dataSets.size
        barData.barWidth = 0.13f
        barChartAcWeek.groupBars(0f, space, 0.03f)
        barChartAcWeek.setExtraOffsets(0f, 4f, 0f, 4f)
    }

    /**
     * Index 1 takes color 2 and index 2 takes color 1. Index 0 and any other value take color 0.
     */
    fun getFill(barDataSet: BarDataSet, index: Int) {
        when (index) {
            1 -> barDataSet.color = chartColors[2]
            2 -> barDataSet.color = chartColors[1]
            else -> barDataSet.color = chartColors[0]
        }
        barDataSet.setBarBorderWidth(0f)
    }

    /**
     * Builds "-- h-- m" for a duration tile. Both dash runs are 18dp and the unit letters keep the
     * view's own size. The result is wrapped as an immutable SpannedString.
     */
    fun appEmptyData(textView: TextView) {
        val spannableString = SpannableStringBuilder()
        spannableString.run {
            // 数字---------------------
            var start = length
            val dip2px = ScreenUtils.dip2px(textView.context, 18f)
            val sizeSpan = AbsoluteSizeSpan(dip2px)
            append("--")
            setSpan(sizeSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // 字母----------------
            append(" h")
            start = length
            val dip2px18 = ScreenUtils.dip2px(textView.context, 18f)
            val sizeSpan18 = AbsoluteSizeSpan(dip2px18)
            append("--")
            setSpan(sizeSpan18, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            append(" m")
        }
        val textWidth = SpannedString(spannableString)
        textView.text = textWidth
    }

    /**
     * Assembles the summary paragraph from translated fragments and highlighted figures. Change
     * values are shown as absolute amounts, and the direction comes from getCompareText's wording.
     * A change of -90 is written as the decrease word followed by activityMinToString(90).
     */
    fun showReportData(statistics: Statistics) {
        val h1 = activityMinToString(statistics.waistSupportTotalDuration ?: 0)
        val h2 = activityMinToString(abs(statistics.waistSupportTotalDurationCompare ?: 0))
        val m1 = activityMinToString(abs(statistics.musicMassageTotalDuration ?: 0))
        val m2 = activityMinToString(
            abs(
                statistics.musicMassageTotalDurationCompare ?: 0
            )
        )
        val useDays = statistics.useDays ?: 0
        val value = getShowText("sitting_healthy_month_text2") ?: "有{\$}天使用了智能椅，"
        // The template is split at the first "{$}" placeholder around the day count. With limit 2,
        // any later placeholder stays in the second part. A template without one leaves the second
        // part empty.
        val message2Split = value.split("{\$}", limit = 2)
        val message3 = getShowText("sitting_healthy_month_text3")?.substringBefore("{\$}") ?: ""
        // The "{$}." placeholder is removed and leading commas, periods and spaces are trimmed, so
        // the appended comma is not doubled.
        val message4 = getShowText("sitting_healthy_month_text4")?.replace("{\$}.", "")?.trimStart('，',',','。','.',' ') ?: ""
        val message5 = getShowText("sitting_healthy_month_text5")?.replace("{\$}.", "")?.trimStart('，',',','。','.',' ') ?: ""
        val message6 = getShowText("sitting_healthy_relax_total")?:""

        // Keeps the first five characters, so "08:30:00" shows as "08:30". A null or shorter value
        // shows "--".
        val earliest =
            statistics.waistSupportEarliest?.takeIf { it.length >= 5 }?.run {
                this.take(5)
            } ?: "--"
        val latest =
            statistics.waistSupportLatest?.takeIf { it.length >= 5 }?.run {
                this.take(5)
            } ?: "--"

        val colorValue =
            requireContext().getColor(R.color.activity_history_active)

        info(
            TAG, "报告富文本数据：使用${useDays}天，" +
                    "撑腰${h1}，" +
                    "放松${m1}，" +
                    "最早${earliest}，" +
                    "最晚${latest}"
        )
        binding.tvAcWeekReport.run {
            val span =
                SpannableStringBuilder()
            span.append(weekStartText)
            span.append(message2Split.firstOrNull() ?: "")

            // Each highlight records the start, appends the figure and spans it up to the end. New
            // span objects are made every time because setting the same span object again moves it
            // rather than copying it.
            var start = span.length
            var colorSpan = ForegroundColorSpan(colorValue)
            var sizeSpan = AbsoluteSizeSpan(boldTexSize)
            span.append(useDays.toString())
            span.setSpan(sizeSpan, start, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            span.setSpan(colorSpan, start, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            span.append(message2Split.getOrNull(1) ?: "")
            span.append(message3)

            start = span.length
            colorSpan = ForegroundColorSpan(colorValue)
            sizeSpan = AbsoluteSizeSpan(boldTexSize)
            span.append(" $h1 ")
            span.setSpan(sizeSpan, start, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            span.setSpan(colorSpan, start, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            // getCompareText treats 0 as an increase, so an unchanged total uses the increase
            // wording.
            span.append("，${getCompareText(statistics.waistSupportTotalDurationCompare ?: 0)}")

            start = span.length
            colorSpan = ForegroundColorSpan(colorValue)
            sizeSpan = AbsoluteSizeSpan(boldTexSize)
            span.append(" $h2 ")
            span.setSpan(sizeSpan, start, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            span.setSpan(colorSpan, start, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            span.append("，${message6}")

            start = span.length
            colorSpan = ForegroundColorSpan(colorValue)
            sizeSpan = AbsoluteSizeSpan(boldTexSize)
            span.append(" $m1 ")
            span.setSpan(sizeSpan, start, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            span.setSpan(colorSpan, start, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            span.append("，${getCompareText(statistics.musicMassageTotalDurationCompare ?: 0)}")

            start = span.length
            colorSpan = ForegroundColorSpan(colorValue)
            sizeSpan = AbsoluteSizeSpan(boldTexSize)
            span.append(" $m2 ")
            span.setSpan(sizeSpan, start, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            span.setSpan(colorSpan, start, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            span.append("，$message4 ")

            start = span.length
            colorSpan = ForegroundColorSpan(colorValue)
            sizeSpan = AbsoluteSizeSpan(boldTexSize)
            span.append(earliest)
            span.setSpan(sizeSpan, start, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            span.setSpan(colorSpan, start, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            span.append("，$message5 ")

            start = span.length
            colorSpan = ForegroundColorSpan(colorValue)
            sizeSpan = AbsoluteSizeSpan(boldTexSize)
            span.append(latest)
            span.setSpan(sizeSpan, start, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            span.setSpan(colorSpan, start, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            text = SpannedString(span)

        }
    }

    /**
     * Negative values give the decrease word and zero or positive values give the increase word.
     * Both are prefixed with weekLastText, and the "{$}" placeholder is removed from both.
     */
    fun getCompareText(value: Int): String {
        val decrease = getShowText("sitting_healthy_month_text6_1")?.replace("{\$}", "") ?: "减少了"
        val increase = getShowText("sitting_healthy_month_text6_2")?.replace("{\$}", "") ?: "增加了"
        info(TAG, "getCompareText: $decrease \n$increase")
        return if (value < 0) "${weekLastText}$decrease" else "${weekLastText}$increase"
    }

    /**
     * Fills the six tiles through showActivityData. Tiles 0, 1, 3 and 4 show durations with the
     * "h,m" unit spec. Tiles 2 and 5 show counts with the translated times word. Missing values
     * show as 0.
     */
    fun showItemData(statistics: Statistics) {
        val message0 = activityMinToString(statistics.waistSupportTotalDuration ?: 0)
        val message2 = activityMinToString(abs(statistics.musicMassageTotalDuration ?: 0))
        val message4 = activityMinToString(statistics.waistSupportAverageDuration ?: 0)
        val message5 = activityMinToString(statistics.musicMassageAverageDuration ?: 0)
        val countTimes = getShowText("common_count_times") ?: "次"
        showActivityData(
            binding.tvAcWeekValue0,
            statistics.waistSupportTotalDuration ?: 0,
            "h,m"
        )
        showActivityData(
            binding.tvAcWeekValue1,
            statistics.waistSupportAverageDuration ?: 0,
            "h,m"
        )
        showActivityData(
            binding.tvAcWeekValue2,
            statistics.onSeatTotalTimes ?: 0,
            countTimes
        )
        showActivityData(binding.tvAcWeekValue3, statistics.musicMassageTotalDuration ?: 0, "h,m")
        showActivityData(
            binding.tvAcWeekValue4,
            statistics.musicMassageAverageDuration ?: 0,
            "h,m"
        )
        showActivityData(
            binding.tvAcWeekValue5,
            statistics.musicMassageTotalTimes ?: 0,
            countTimes
        )
    }

    /**
     * Empty state for a count tile: 18dp dashes in a fixed color, followed by the translated count
     * unit or the built-in fallback at normal size.
     */
    fun appEmptyData2(textView: TextView) {
        val spannableString = SpannableStringBuilder()
        spannableString.run {
            // 数字---------------------
            var start: Int
            val colorSpan = ForegroundColorSpan(Color.parseColor("#454E56"))
            start = length
            val dip2px18 = ScreenUtils.dip2px(textView.context, 18f)
            val sizeSpan18 = AbsoluteSizeSpan(dip2px18)
            append("--")
            setSpan(sizeSpan18, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(colorSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        spannableString.append(getShowText("common_count_times") ?: " 次")
        val appendText = SpannedString(spannableString)
        textView.text = appendText
    }

    /**
     * A newly picked week or month counts as a new view of the report page.
     */
    fun selectedTimeUpload() {
        // Nothing is logged when no page name is set. Ending before starting closes the previous
        // view before the new one opens.
        diyPageName?.let {
            AppLogAgent.onPageEnd(it)
            AppLogAgent.onPageStart(it)
        }
    }

    /**
     * Renders the scroll view onto the background color and saves it as "sc.png". The saved path
     * goes to ShareActivity with fixed type extras and the parent page name. The !! throws if
     * shareFile returns null.
     */
    fun startShoot() {
        val statusBarColor =
            resources.getColor(com.jalralor.common.R.color.bg_2)
        val bitmap = shareFile(statusBarColor, binding.NestedScrollViewWeek)
        val saveShotPic = saveShotPic(requireContext(), bitmap!!, "sc.png")
        val intent = Intent(requireContext(), ShareActivity::class.java)
        intent.putExtra("path", saveShotPic)
        intent.putExtra("SHARE_EquipmentType", 0)
        intent.putExtra("SHARE_DATA_TYPE", 2)
        intent.putExtra("KEY_FirstPageName", getPageViewName("HomePage", "SettingHealthyReportPage"))
        startActivity(intent)
    }

}
