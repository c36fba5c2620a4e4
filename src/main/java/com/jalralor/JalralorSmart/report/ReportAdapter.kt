/*
 * Builds a scrollable health report for one user from a list of typed report rows: a header with
 * weight, chart and trend, one row per metric, advice, a body-type grid, a weight-goal card and a
 * footer. Callers supply the user, the measurement history with a selected index, and the row
 * list. convert then sends each row to a bind method by view type. The selected measurement lives
 * in health and the entry before it in nextHealth, and the bind methods read these shared fields,
 * so a selection change from the chart rebinds every row. Goal binding reads the current user and
 * latest record from DbHelper, and the unit setting from MMKV.
 */
package com.jalralor.JalralorSmart.report

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.BodyTypeLimit
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean
import com.jalralor.JalralorSmart.entiy.Level
import com.jalralor.JalralorSmart.entiy.ReportMultiItemEntity
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getBfrLevelColor
import com.jalralor.JalralorSmart.utils.getBmiLevel
import com.jalralor.JalralorSmart.utils.getBmiValue
import com.jalralor.JalralorSmart.utils.getDataLevel
import com.jalralor.JalralorSmart.utils.getDefaultTimeString
import com.jalralor.JalralorSmart.utils.getFormatLanguage
import com.jalralor.JalralorSmart.utils.getFormatTimeString
import com.jalralor.JalralorSmart.utils.getItemLevelColor
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getLevelArray
import com.jalralor.JalralorSmart.utils.getLinkConfigBean
import com.jalralor.JalralorSmart.utils.getNumberFormat
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getShowWeightLabel
import com.jalralor.JalralorSmart.utils.getShowWeightString
import com.jalralor.JalralorSmart.utils.getShowWeightValue
import com.jalralor.JalralorSmart.utils.getStringArray
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.parseDateStrictOrNull
import com.jalralor.JalralorSmart.utils.showReportVaLastValue
import com.jalralor.JalralorSmart.utils.showVaLastValue
import com.jalralor.JalralorSmart.utils.showVsLastMeasureTime
import com.jalralor.health_data.R
import com.tencent.mmkv.MMKV
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * Passes null as the initial data, so rows are supplied later through the base adapter.
 */
class ReportAdapter : BaseMultiItemQuickAdapter<ReportMultiItemEntity, BaseViewHolder>(null) {

    /**
     * Icons indexed by content position, which is adapter position minus one. They must be
     * assigned before any TYPE_CONTENT row binds, because reading an unassigned lateinit property
     * throws.
     */
    lateinit var iconArray: IntArray
    /**
     * Titles indexed the same way as iconArray, with the same precondition.
     */
    lateinit var titleArray: ArrayList<String>

    /**
     * Read with !! by bindAdvice and bindHeader, so setUser must supply a non-null user before
     * those rows bind. The goal methods use DbHelper's current user instead.
     */
    private var user: User? = null
    /**
     * Measurement being shown. Null means there is none, and the header, content and body-type
     * rows then fall back to profile data or leave values empty. Replaced by
     * updateSelectedMeasurement whenever a history is set or a new index is selected.
     */
    var health: HealthMeasureBean? = null
    /**
     * Baseline for every trend comparison. It holds the history entry one index before the
     * selected one, or whatever setNextHealth stored last.
     */
    private var nextHealth: HealthMeasureBean? = null
    private var measurementHistory: List<HealthMeasureBean> = emptyList()
    /**
     * Kept inside history.indices when the history is non-empty, and 0 otherwise.
     */
    private var selectedMeasurementIndex = 0
    /**
     * Set to 0 when no goal is set, 1 while a goal is in progress and 2 once it is reached. It
     * reflects the goal row bound most recently and is only writable here.
     */
    var goalCodeInt = 0
        private set

    /**
     * Used for the goal percentage only. The English locale makes the decimal separator a dot.
     */
    private var numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH)

    init {
        // With grouping off, DOWN rounding and one fraction digit, 87.66 formats as "87.6" and
        // 1234.5 as "1234.5", never rounded up or grouped.
        numberFormat.isGroupingUsed = false
        numberFormat.roundingMode = java.math.RoundingMode.DOWN
        numberFormat.maximumFractionDigits = 1

        //存在多类型view需需要添加类型
        addItemType(ReportMultiItemEntity.TYPE_HEADER, R.layout.item_repoart_header_2)
        addItemType(ReportMultiItemEntity.TYPE_CONTENT, R.layout.item_report_content)
        addItemType(ReportMultiItemEntity.TYPE_FOOTER, R.layout.item_bottom_view)
        addItemType(ReportMultiItemEntity.TYPE_ADVICE, R.layout.health_report_advice)
        addItemType(ReportMultiItemEntity.TYPE_BODY_TYPE, R.layout.health_report_body_type)
        addItemType(ReportMultiItemEntity.TYPE_BODY_GOAL, R.layout.health_home_goal)
    }

    /**
     * Plain setter. A later setMeasurementHistory or selectMeasurement overwrites this value from
     * the history list.
     */
    fun setNextHealth(nextHealth: HealthMeasureBean?) {
        this.nextHealth = nextHealth
    }

    fun setUser(user: User?) {
        this.user = user
    }

    /**
     * Overloads the imported getShowText(key, context). This one writes dataValue, a space and the
     * label, and draws the label part at 12dp in grey.
     */
    fun getShowText(reportValue: TextView, dataValue: String, label: String) {
        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append(dataValue)
        val unitTextColorSpan =
                ForegroundColorSpan(Color.parseColor("#98A2AC"))
        // Both start offsets are taken before the label is appended, so both spans cover exactly "
        // label" and the value keeps the view's own size and color. Example: "70.5" with label
        // "kg" puts both spans on indices 4 to 7.
        val spanLengStart: Int = stringBuilder.length
        val unitTextSizeSpan = AbsoluteSizeSpan(
                ScreenUtils.dip2px(reportValue.context, 12f)
        )
        val spanLengStart1: Int = stringBuilder.length
        stringBuilder.append(" $label")
        stringBuilder.setSpan(
                unitTextSizeSpan, spanLengStart1, stringBuilder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        stringBuilder.setSpan(
                unitTextColorSpan, spanLengStart, stringBuilder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        reportValue.text = SpannedString(stringBuilder)
    }

    fun showCurrentWeightValue(
        tvHomeWeightValue: TextView, tvHomeWeightLabel: TextView,
        showWeight: String
    ) {
        // Only the label is uppercased, so "kg" becomes "KG". The value is set as plain text
        // without spans.
        val weightLabel = getShowWeightLabel(context).uppercase()
        tvHomeWeightLabel.text = weightLabel
        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append(showWeight)
        tvHomeWeightValue.text =
                SpannedString(stringBuilder)
    }

    /**
     * Clamps selectedIndex into the list: with 5 entries, 9 becomes 4 and -2 becomes 0. An empty
     * list gives index 0 and leaves health and nextHealth unchanged. The adapter is not notified
     * here, so the caller refreshes the rows.
     */
    fun setMeasurementHistory(history: List<HealthMeasureBean>, selectedIndex: Int) {
        measurementHistory = history
        selectedMeasurementIndex = selectedIndex.coerceIn(0, (history.size - 1).coerceAtLeast(0))
        updateSelectedMeasurement()
    }

    /**
     * Returns the same object the rows are bound from, which may be null when no history has been
     * set.
     */
    fun getSelectedMeasurement(): HealthMeasureBean? = health

    /**
     * Out-of-range indices and the index already selected are ignored, so tapping the selected
     * chart point causes no rebind. notifyDataSetChanged rebinds every row because every row reads
     * health or nextHealth.
     */
    internal fun selectMeasurement(selectedIndex: Int) {
        if (selectedIndex !in measurementHistory.indices || selectedIndex == selectedMeasurementIndex) {
            return
        }
        selectedMeasurementIndex = selectedIndex
        updateSelectedMeasurement()
        notifyDataSetChanged()
    }

    /**
     * Example: selecting index 3 shows history[3] and compares it with history[2]. Index 0 has no
     * predecessor, so nextHealth becomes null and the trend views stay hidden.
     */
    private fun updateSelectedMeasurement() {
        if (measurementHistory.isEmpty()) return
        health = measurementHistory[selectedMeasurementIndex]
        nextHealth = measurementHistory.getOrNull(selectedMeasurementIndex - 1)
    }

    //初始化多类型Item布局
    override fun convert(holder: BaseViewHolder, item: ReportMultiItemEntity) {
        // Dispatches on the view types registered in init, and the else branch serves TYPE_FOOTER.
        // Advice, body-type and footer rows get a disabled item view. Header, content and goal
        // rows keep the enabled state their view already had.
        when (holder.itemViewType) {
            ReportMultiItemEntity.TYPE_HEADER -> bindHeader(holder, item)
            ReportMultiItemEntity.TYPE_CONTENT -> bindContent(holder, item)
            ReportMultiItemEntity.TYPE_ADVICE -> { //报告建议
                holder.itemView.isEnabled = false
                bindAdvice(holder, item)
            }

            ReportMultiItemEntity.TYPE_BODY_TYPE -> { //体型
                holder.itemView.isEnabled = false
                bindBodyType(holder, item)
            }

            ReportMultiItemEntity.TYPE_BODY_GOAL -> { //减脂目标
                bindGoal(holder, item)
            }

            else -> {
                holder.itemView.isEnabled = false
                val textView4 = holder.getView<TextView>(R.id.tvReportTips)
                getShowText(
                        "health_report_tips",
                        textView4.context
                )?.let { textView4.text = it }
            }
        }
    }

    /**
     * Rebuilt by each bindBodyType call through setViewLimit, then scanned for the cell that
     * contains the current BMI and body fat. The list is shared, so it only refers to the views of
     * the grid bound most recently.
     */
    private var listBodyTypeData: ArrayList<BodyTypeLimit> = ArrayList()

    /**
     * Fills three advice rows: the weight change toward a height-based target weight, the body-fat
     * change toward an age- and gender-based target, and the weight change left after that fat
     * change. Arrow and color follow the sign, through setAdviceValue.
     */
    fun bindAdvice(helper: BaseViewHolder, item: ReportMultiItemEntity) {
        val tvReportAdviceValue0 = helper.getView<TextView>(R.id.tvReportAdviceValue0)
        val tvReportAdviceValue1 = helper.getView<TextView>(R.id.tvReportAdviceValue1)
        val tvReportAdviceValue2 = helper.getView<TextView>(R.id.tvReportAdviceValue2)

        val tvReportAdvice0 = helper.getView<ImageView>(R.id.ivReportAdvice0)
        val tvReportAdvice1 = helper.getView<ImageView>(R.id.ivReportAdvice1)
        val tvReportAdvice2 = helper.getView<ImageView>(R.id.ivReportAdvice2)

        val tvAdvice0 = helper.getView<TextView>(R.id.tvReportAdvice0)
        val tvAdvice1 = helper.getView<TextView>(R.id.tvReportAdvice1)
        val tvAdvice2 = helper.getView<TextView>(R.id.tvReportAdvice2)
        val tvAdvice = helper.getView<Button>(R.id.btAdvice)

        getShowText(
                "health_health_advice",
                tvAdvice.context
        )?.let { tvAdvice.text = it }

        getShowText("health_weight_control", tvAdvice0.context)?.let { tvAdvice0.text = it }
        getShowText("health_bfr_control", tvAdvice1.context)?.let { tvAdvice1.text = it }
        getShowText("health_muscal_control", tvAdvice2.context)?.let { tvAdvice2.text = it }

        // user must be set and must have a non-null stature. A birthday that fails the yyyy-MM-dd
        // parse empties all three values and returns before any arithmetic.
        val gender = user!!.gender
        val stature = user!!.stature!!
        val birthday = user!!.birthday
        val calendar = Calendar.getInstance()
        val birthdayDate =
                parseDateStrictOrNull(birthday, "yyyy-MM-dd")
                        ?: run {
                            tvReportAdviceValue0.text = ""
                            tvReportAdviceValue1.text = ""
                            tvReportAdviceValue2.text = ""
                            return
                        }
        calendar.time = birthdayDate
        // Age in whole years, from elapsed milliseconds divided by a 365-day year. The first three
        // factors fit in an Int and the last is Long, so the product does not overflow. A span of
        // 30.9 years gives 30.
        val age = ((Calendar.getInstance().timeInMillis - calendar.timeInMillis) / (365 * 24 * 3600 * 1000.toLong()))

        //        计算建议体重
        val lv: Float = if (gender == 1) 0.7f else 0.6f
        val standWeight: Int = if (gender == 1) 80 else 70

        // Gender 1 uses (stature - 80) * 0.7 and every other gender uses (stature - 70) * 0.6.
        // Example: stature 170 with gender 1 gives 63.0.
        val suggestWeight: Float = (stature - standWeight) * lv

        // Weight is stored times ten, so 700 reads as 70.0 and the result is 63.0 - 70.0 = -7.0.
        // That value is shown as its absolute value in the display unit, with a down arrow.
        val result: Float = suggestWeight - health!!.weight / 10f

        val reduceWeightString = getNumberFormat().format(abs(getShowWeightValue(result)))

        setAdviceValue(tvReportAdviceValue0, tvReportAdvice0, result, reduceWeightString, getShowWeightLabel(context))

        //          计算建议体脂
        if (health == null || health!!.bfr == 0) {
            tvReportAdviceValue1.text = ""
            tvReportAdviceValue2.text = ""
            tvReportAdvice1.visibility = View.GONE
            tvReportAdvice2.visibility = View.GONE
            return
        }

        val bfr: Float //建议体脂

        // Age band index into the target tables. Ages up to 20 give 0, each further five years up
        // to 50 adds one, and everything else, including over 50, gives 7.
        val position: Int = when {
            age in 0..20 -> 0
            age in 21..25 -> 1
            age in 26..30 -> 2
            age in 31..35 -> 3
            age in 36..40 -> 4
            age in 41..45 -> 5
            age in 46..50 -> 6
            else -> 7
        }
        //         1:男 0：女
        bfr = if (gender == 1) {
            arrayBfrMale[position]

        } else {
            arrayBfrFemale[position]
        }

        //        计算建议减少体脂
        val reduceBfr: Float = getDivValue(bfr, health!!.bfr / 10f)

        //计算建议减少体重
        val reduceWeight: Float = getDivValue(result, (health!!.weight / 1000f) * reduceBfr)

        val format = getNumberFormat()
        setAdviceValue(tvReportAdviceValue1, tvReportAdvice1, reduceBfr, format.format(abs(reduceBfr)), "%")

        // The weight values pass through getShowWeightValue and use getShowWeightLabel, so they
        // follow the chosen unit. The percentage row is not converted.
        setAdviceValue(tvReportAdviceValue2, tvReportAdvice2, reduceWeight, format.format(abs(getShowWeightValue(reduceWeight))), getShowWeightLabel(context))
    }

    /**
     * Draws the body-type grid: ten labelled cells and two no-data cells, each covering one BMI
     * range and one body-fat range. The cell whose ranges contain the current measurement is
     * highlighted.
     */
    fun bindBodyType(helper: BaseViewHolder, item: ReportMultiItemEntity) {
        val tvReportTypeSport = helper.getView<TextView>(R.id.tvReportTypeSport)
        val tvMuscle = helper.getView<TextView>(R.id.tvMuscle)
        val tvMuscle0 = helper.getView<TextView>(R.id.tvMuscle0)
        val tvThin = helper.getView<TextView>(R.id.tvThin)
        val tvHealth1 = helper.getView<TextView>(R.id.tvHealth1)
        val tvThin1 = helper.getView<TextView>(R.id.tvThin1)
        val tvHealth = helper.getView<TextView>(R.id.tvHealth)
        val tvReportTypeFat = helper.getView<TextView>(R.id.tvReportTypeFat)
        val tvReportTypeFat0 = helper.getView<TextView>(R.id.tvReportTypeFat0)
        val tvThin2 = helper.getView<TextView>(R.id.tvThin2)
        val tvNoData = helper.getView<TextView>(R.id.tvNoData)
        val tvNoData2 = helper.getView<TextView>(R.id.tvNoData2)
        val btTypeTitle = helper.getView<Button>(R.id.btTypeTitle)
        val tvBfr = helper.getView<TextView>(R.id.btBfr)
        getShowText(
                "health_body_type",
                btTypeTitle.context
        )?.let { btTypeTitle.text = it }

        getShowText(
                "health_data_bfr",
                tvBfr.context
        )?.let { tvBfr.text = it }

        // bodyTypeKey and the view list pair up by index, so they need the same length and order.
        // Each pass also resets the cell to its unselected background and text color before any
        // highlight is applied.
        for (i in bodyTypeKey.indices) {
            val textView = listOf(tvReportTypeSport, tvMuscle, tvMuscle0, tvHealth1, tvHealth, tvThin, tvThin1, tvReportTypeFat, tvReportTypeFat0, tvThin2)[i]
            val key = bodyTypeKey[i]
            getShowText(
                    key,
                    textView.context
            )?.let { textView.text = it }
            listOf(tvReportTypeSport, tvMuscle, tvMuscle0, tvHealth1, tvHealth, tvThin, tvThin1, tvReportTypeFat, tvReportTypeFat0, tvThin2)[i].setBackgroundResource(R.drawable.health_body_cell_bg)
            listOf(tvReportTypeSport, tvMuscle, tvMuscle0, tvHealth1, tvHealth, tvThin, tvThin1, tvReportTypeFat, tvReportTypeFat0, tvThin2)[i].setTextColor(
                    ContextCompat.getColor(context, com.jalralor.common.R.color.fg_3)
            )
        }
        // The two fat cells and their no-data neighbours get joined backgrounds, so each pair
        // reads as one shape. Highlighting either half below restyles both halves.
        tvReportTypeFat.setBackgroundResource(R.drawable.health_body_cell_connected_bg)
        tvReportTypeFat0.setBackgroundResource(R.drawable.health_body_cell_connected_bg)
        tvNoData.setBackgroundResource(R.drawable.health_body_nodata_bg)
        tvNoData2.setBackgroundResource(R.drawable.health_body_nodata_bg)

        // 每次绑定重新生成体型范围，避免重复累积
        listBodyTypeData.clear()
        // Each call registers one rectangle of half-open ranges [min, max) for BMI and body fat,
        // taken from the boundary tables at the end of the class. Example: tvHealth covers BMI
        // 18.5 to 24.0 and fat 15 to 20. Some pairs fall in no rectangle, such as BMI 30 with fat
        // 20, and then every cell stays unselected.
        setViewLimit(tvThin, bmiLimitArray[0], bmiLimitArray[1], bfrLimitArray[0], bfrLimitArray[1])
        setViewLimit(tvThin1, bmiLimitArray[0], bmiLimitArray[1], bfrLimitArray[1], bfrLimitArray[3])
        setViewLimit(tvThin2, bmiLimitArray[0], bmiLimitArray[2], bfrLimitArray[3], bfrLimitArray[5])
        setViewLimit(tvMuscle0, bmiLimitArray[1], bmiLimitArray[2], bfrLimitArray[0], bfrLimitArray[1])
        setViewLimit(tvHealth1, bmiLimitArray[1], bmiLimitArray[2], bfrLimitArray[1], bfrLimitArray[2])
        setViewLimit(tvHealth, bmiLimitArray[1], bmiLimitArray[3], bfrLimitArray[2], bfrLimitArray[3])
        setViewLimit(tvMuscle, bmiLimitArray[2], bmiLimitArray[3], bfrLimitArray[0], bfrLimitArray[2])
        setViewLimit(tvReportTypeSport, bmiLimitArray[3], bmiLimitArray[5], bfrLimitArray[0], bfrLimitArray[2])
        setViewLimit(tvReportTypeFat, bmiLimitArray[4], bmiLimitArray[5], bfrLimitArray[4], bfrLimitArray[5])
        setViewLimit(tvNoData, bmiLimitArray[2], bmiLimitArray[4], bfrLimitArray[4], bfrLimitArray[5])
        setViewLimit(tvReportTypeFat0, bmiLimitArray[3], bmiLimitArray[4], bfrLimitArray[2], bfrLimitArray[4])
        setViewLimit(tvNoData2, bmiLimitArray[2], bmiLimitArray[3], bfrLimitArray[3], bfrLimitArray[4])


        //      判断是否在条件内
        val bmi = health?.bmi
        val bfr = health?.bfr
        if (bfr == null || bmi == null) return
        val bmiFloat = bmi / 10f
        val bfrFloat = (bfr / 10f)
        info(TAG, "bindBodyType: $bmiFloat $bfrFloat")
        for (bodyTypeData in listBodyTypeData) {
            val bmiLimitMin = bodyTypeData.bmiLimitMin
            val bmiLimitMax = bodyTypeData.bmiLimitMax
            val bfrLimitMin = bodyTypeData.bfrLimitMin
            val bfrLimitMax = bodyTypeData.bfrLimitMax
            info(TAG, "bindBodyType: $bmiLimitMin $bmiLimitMax $bfrLimitMin $bfrLimitMax")
            // The elvis operator binds tighter than the comparisons, so a null limit counts as 0.
            // Example: stored 225 and 180 read as BMI 22.5 and fat 18.0, which match only
            // tvHealth.
            if (bmiFloat >= bmiLimitMin ?: 0f && bmiFloat < bmiLimitMax ?: 0f && bfrFloat >= bfrLimitMin ?: 0f && bfrFloat < bfrLimitMax ?: 0f) {
                // A hit in a fat cell also gives its no-data neighbour the selected no-data
                // background. A hit in a no-data cell restyles the paired fat cell and turns its
                // text white.
                if (bodyTypeData.button == tvReportTypeFat) {
                    tvNoData.setBackgroundResource(R.drawable.health_body_nodata_selected_bg)
                    tvReportTypeFat.setBackgroundResource(R.drawable.health_body_cell_selected_connected_bg)
                }
                if (bodyTypeData.button == tvNoData) {
                    tvReportTypeFat.setBackgroundResource(R.drawable.health_body_cell_selected_connected_bg)
                    tvReportTypeFat.setTextColor(Color.WHITE)
                }
                if (bodyTypeData.button == tvReportTypeFat0) {
                    tvNoData2.setBackgroundResource(R.drawable.health_body_nodata_selected_bg)
                    tvReportTypeFat0.setBackgroundResource(R.drawable.health_body_cell_selected_connected_bg)
                }
                if (bodyTypeData.button == tvNoData2) {
                    tvReportTypeFat0.setBackgroundResource(R.drawable.health_body_cell_selected_connected_bg)
                    tvReportTypeFat0.setTextColor(Color.WHITE)
                }
                // The hit cell then takes the selected background for its shape (no-data, joined
                // fat cell or plain cell) and white text.
                bodyTypeData.button?.setBackgroundResource(
                        if (bodyTypeData.button == tvNoData || bodyTypeData.button == tvNoData2) {
                            R.drawable.health_body_nodata_selected_bg
                        } else if (bodyTypeData.button == tvReportTypeFat || bodyTypeData.button == tvReportTypeFat0) {
                            R.drawable.health_body_cell_selected_connected_bg
                        } else {
                            R.drawable.health_body_cell_selected_bg
                        }
                )
                bodyTypeData.button?.setTextColor(Color.WHITE)
            }
        }


    }

    /**
     * 减脂目标 获取当前的用户减脂目标，组合展示
     */
    fun bindGoal(holder: BaseViewHolder, item: ReportMultiItemEntity) {
        val user = DbHelper.instance.currentUser ?: return
        val goalWeight = user.goalWeight
        val achieveWeight = user.achieveWeight
        val llGoalFinish = holder.getView<RelativeLayout>(R.id.llGoalFinish)
        val tvGoalFinishContent = holder.getView<TextView>(R.id.tvGoalFinishContent)
        val tvGoalWeightTitle = holder.getView<TextView>(R.id.tvGoalWeightTitle)

        val tvGoalNotSetTips = holder.getView<TextView>(R.id.tvGoalNotSetTips)
        val rlHealthGoalProgress = holder.getView<RelativeLayout>(R.id.rlHealthGoalProgress)
        val tvGoalFinish = holder.getView<TextView>(R.id.tvGoalFinish)
        val btGoal = holder.getView<Button>(R.id.btToGoal)
        getShowText(
                "health_goal_weight",
                tvGoalWeightTitle.context
        )?.let { tvGoalWeightTitle.text = it }

        getShowText(
                "health_home_no_goal_tips",
                tvGoalNotSetTips.context
        )?.let { tvGoalNotSetTips.text = it }

        getShowText(
                "goal_finish_content",
                tvGoalFinish.context
        )?.let { tvGoalFinish.text = it }

        if (goalWeight == null) {   //如果未设置目标，则展示无目标提示
            goalCodeInt = 0

            llGoalFinish.visibility = View.GONE
            tvGoalNotSetTips.visibility = View.VISIBLE
            rlHealthGoalProgress.visibility = View.GONE
            btGoal.visibility = View.VISIBLE
            val showText = getShowText("me_setting", context)
            // The built-in text is used only when the language pack has no "me_setting" entry.
            btGoal.text = showText ?: "设置"
        } else {
            tvGoalNotSetTips.visibility = View.GONE
            if (achieveWeight != null) { //完成
                goalCodeInt = 2
                llGoalFinish.visibility = View.VISIBLE
                rlHealthGoalProgress.visibility = View.GONE
                // 展示按钮 制定新的目标
                btGoal.visibility = View.VISIBLE
                getShowText(
                        "goal_new_goal",
                        btGoal.context
                )?.let { btGoal.text = it }

                // When no achievement time is stored, the current time in yyyy-MM-dd HH:mm:ss is
                // used, so the day count still parses.
                showGoalFinish(user, achieveWeight, user.achieveWeightTime
                        ?: getFormatTimeString(Date(), "yyyy-MM-dd HH:mm:ss"), tvGoalFinishContent)
            } else { //未完成
                goalCodeInt = 1
                llGoalFinish.visibility = View.GONE

                rlHealthGoalProgress.visibility = View.VISIBLE
                btGoal.visibility = View.GONE

                setGoalInfo(holder)
            }
        }
    }


    /**
     * Brings the initial, goal and current weights into one unit, then either fills the progress
     * card or switches it to the finished look once progress reaches 1. A missing initiateWeight
     * falls back to the profile weight, which must then be non-null.
     */
    fun setGoalInfo(holder: BaseViewHolder) {
        val user = DbHelper.instance.currentUser
        if (user != null) {
            val initWeight = user.initiateWeight
                    ?: user.weight!!
            var initWeightFloat = initWeight.toFloat() / 10
            val goalWeight = user.goalWeight
            // When the MMKV unit setting is 0, the stored goal is divided by ten. Any other value
            // uses goalWeightKg as it is. A missing goal becomes 0.
            val goalWeightFloat = if (MMKV.defaultMMKV().decodeInt("KEY_UNIT_MEASURE", 0) == 0) {
                (goalWeight?.div(10f) ?: 0f)
            } else {
                user.goalWeightKg?.toFloat() ?: 0f
            }
            info(TAG, "setGoalInfo: $initWeightFloat $goalWeightFloat")

            var initWeightTime = user.initiateWeightTime

            val nowWeight: Int?
            var nowWeightFloat: Float
            val nowWeightTime: String?

            if (health == null) { //当前显示的是默认的界面
                nowWeightTime = user.createTime
                nowWeightFloat = user.weight!! / 10f
                nowWeight = user.weight
            } else {
                // With a measurement shown, the current weight comes from the user's latest stored
                // record through this DAO, not from the selected health entry. The DAO must be
                // non-null.
                val healthValue = DbHelper.instance.healthHistoryDao!!.getLastDataRealTime(user.userId)
                nowWeightTime = healthValue.generateTime
                nowWeightFloat = healthValue.weight.toFloat() / 10

                if (initWeightTime == null) {//初始体重日期字段为空时，取最近一次数据的时间和体重为初始值
                    initWeightFloat = (healthValue.weight.toFloat() / 10)
                    initWeightTime = nowWeightTime
                }
                nowWeight = healthValue.weight
            }

            //未完成状态
            if (initWeightTime != null) {
                nowWeightTime?.let {
                    val nowWeightDate = parseDateStrictOrNull(nowWeightTime, "yyyy-MM-dd HH:mm:ss")
                    val initWeightDate =
                            parseDateStrictOrNull(initWeightTime, "yyyy-MM-dd HH:mm:ss")
                    if (nowWeightDate != null && initWeightDate != null && nowWeightDate.before(initWeightDate)) {//最近一次测量结果的时间早于初始体重的时间，取初始体重为起始值
                        user.initiateWeight?.let { nowWeightFloat = it.toFloat() / 10f }
                    } else if (nowWeightDate != null && initWeightDate != null) {
                        val goalProgress = getGoalProgress(initWeightFloat, goalWeightFloat, nowWeightFloat)
                        //                        判断进度是否超过100
                        if (goalProgress >= 1) {
                            //                            直接界面展示为完成
                            val llGoalFinish = holder.getView<RelativeLayout>(R.id.llGoalFinish)
                            val tvGoalFinishContent = holder.getView<TextView>(R.id.tvGoalFinishContent)
                            // State 2 is set here even though achieveWeight is unset, so the card
                            // matches the achieved branch of bindGoal.
                            goalCodeInt = 2
                            llGoalFinish.visibility = View.VISIBLE
                            holder.getView<RelativeLayout>(R.id.rlHealthGoalProgress).visibility = View.GONE
                            // 展示按钮 制定新的目标
                            val btGoal = holder.getView<Button>(R.id.btToGoal)
                            btGoal.visibility = View.VISIBLE
                            getShowText(
                                    "goal_new_goal",
                                    btGoal.context
                            )?.let { btGoal.text = it }

                            // The summary counts from the initial weight to the latest record's
                            // stored weight and time.
                            showGoalFinish(user, nowWeight, nowWeightTime, tvGoalFinishContent)
                            return
                        }
                    }
                }
            }
            // Reached when a time is missing, a date fails to parse, the latest record predates
            // the initial weight, or progress is below 1.
            setGoalInfo(holder, initWeightFloat, goalWeightFloat, nowWeightFloat)
        }
    }


    /**
     * 获取当前的目标设置进度
     */
    fun getGoalProgress(
            initWeightFloat: Float?,
            goalWeightFloat: Float?,
            nowWeightFloat: Float
    ): Float {
        //      根据初始体重 和目标体重计算 需要的体重 正 减 负 增
        //        根据当前体重判断当前应该完成的百分比  正 减  负 增
        info(TAG, "getGoalProgress: $initWeightFloat $goalWeightFloat $nowWeightFloat")
        // Signed fraction of the planned change achieved. subWeight is goal minus initial, and the
        // movement is measured in the goal's direction. Example: initial 80, goal 70 and now 75
        // gives 5 / 10 = 0.5. Now 82 gives -0.2. Initial 60, goal 65 and now 62 gives 0.4. A null
        // weight yields 0. Equal initial and goal weights divide by zero, giving NaN or an
        // infinity.
        var progress = 0f
        if (goalWeightFloat != null && initWeightFloat != null) {
            val subWeight = getDivValue(goalWeightFloat, initWeightFloat) //目标与初始差值
            val currentWeight = if (initWeightFloat < goalWeightFloat) {  //目前完成
                nowWeightFloat - initWeightFloat
            } else {
                initWeightFloat - nowWeightFloat
            }
            info(TAG, "getGoalProgress: $currentWeight $subWeight")
            progress = currentWeight / abs(subWeight)
        }
        return progress
    }

    /**
     * 减脂目标 完成
     */
    fun showGoalFinish(user: User, goalWeight: Int?, achieveWeightTime: String?, tvGoalFinishContent: TextView) {
        // Writes the finish summary: the total change from the initial weight and the days taken.
        // goalWeight and user.initiateWeight are stored values times ten and must be non-null. If
        // either time fails to parse, the text is cleared.
        val initWeight = user.initiateWeight

        val goalSubtractInit = getDivValue(goalWeight!!.toFloat() / 10, initWeight!!.toFloat() / 10)
        val initTime = user.initiateWeightTime ?: user.infoCompleteTime
        val beginDate = parseDateStrictOrNull(achieveWeightTime, "yyyy-MM-dd HH:mm:ss")
        val endDate = parseDateStrictOrNull(initTime, "yyyy-MM-dd HH:mm:ss")
        if (beginDate != null && endDate != null) {
            // Whole days from the initial time (or the info completion time) to achieveWeightTime,
            // truncated. Example: 36 hours gives 1, and 10 hours gives 0, which is raised to 1. A
            // negative span is kept.
            var goalDay: Long = (beginDate.time - endDate.time) / (24 * 60 * 60 * 1000)
            if (goalDay.toInt() == 0) {
                goalDay = 1
            }

            // Compares the stored values. Equal weights use the gain wording.
            val goalPrefix = if (goalWeight < initWeight) {
                getShowText("goal_cum_loss", context) ?: "累积减脂"
            } else {
                getShowText("goal_cun_gain", context) ?: "累积增重"
            }
            val show = context.getFormatLanguage("goal_days", goalDay.toString())
            tvGoalFinishContent.text =
                    "$goalPrefix${getShowWeightValue(abs(goalSubtractInit))}${getShowWeightLabel(context)},$show"
        } else {
            tvGoalFinishContent.text = ""
        }
    }

    /**
     * 初始体重、目标体重、已减少体重、未完成
     */
    fun setGoalInfo(holder: BaseViewHolder, initWeightFloat: Float?, goalWeightFloat: Float?, nowWeightFloat: Float) {
        // Fills the in-progress card: the initial and goal weights in the display unit, the change
        // still needed, and progress clamped to 0..1. Nothing is set when either weight is null.
        val tvInitWeight = holder.getView<TextView>(R.id.tvHealthGoalInitValue)
        val tvGoalWeight = holder.getView<TextView>(R.id.tvHealthGoalValue)
        val tvGoalProgressInfo = holder.getView<TextView>(R.id.tvHealthGoalTips)
        val progressBar = holder.getView<ProgressBar>(R.id.healthGoalProgress)
        val tvGoalProgress = holder.getView<TextView>(R.id.tvGoalProgress)
        if (goalWeightFloat != null && initWeightFloat != null) {

            val currentKeepWeightShow = getShowWeightString(initWeightFloat, context).toString()
            val goalWeightShow = getShowWeightString(goalWeightFloat, context).toString()
            //            获取还需变化的体重
            val goalApartShow = getShowWeightValue(getDivValue(goalWeightFloat, nowWeightFloat))
            val weightLabel = getShowWeightLabel(context)
            // A gaining goal is one with the initial weight below the goal. If getFormatLanguage
            // returns null, the fallback is the whole concatenated string, because elvis binds
            // looser than plus.
            var goalProgressInfo = if (initWeightFloat < goalWeightFloat) {
//                 变胖
                holder.itemView.context.getFormatLanguage(
                        "health_goal_still_add",
                        goalApartShow.toString()
                ) ?: "还需增重" + goalApartShow + "kg"
            } else {
//                变瘦
                holder.itemView.context.getFormatLanguage(
                        "health_goal_still_reduce",
                        abs(goalApartShow).toString()
                ) ?: "还需减脂" + abs(goalApartShow) + "kg"
            }
            // Puts the user's unit label in place of a literal "Kg" in the localized text.
            goalProgressInfo = goalProgressInfo.replace("Kg", weightLabel)
            var progress: Float = getGoalProgress(initWeightFloat, goalWeightFloat, nowWeightFloat)
            info(TAG, "drawText: progress$progress")
            // NaN fails both comparisons and passes through unclamped. (NaN * 100).toInt() is 0 in
            // Kotlin, so the bar then shows empty. Example: 0.876 fills the bar to 87.
            if (progress > 1) {
                progress = 1f
            }
            if (progress <= 0) {
                progress = 0f
            }

            tvInitWeight.text = currentKeepWeightShow
            tvGoalWeight.text = goalWeightShow
            tvGoalProgressInfo.text = goalProgressInfo
            // The BigDecimal of the Float's digits keeps 0.876 at 87.6 under DOWN rounding; NaN
            // (equal initial, goal and current weights) cannot be parsed, so it is kept as is.
            tvGoalProgress.text = "已完成" + numberFormat.format(if (progress.isNaN()) progress * 100
                else BigDecimal(progress.toString()).multiply(BigDecimal(100))) + "%"
            progressBar.progress = (progress * 100).toInt()
        }
    }


    /**
     * Fills the header: the history chart, avatar and name, the shown weight and date, a
     * level-based tip, and the change against nextHealth.
     */
    private fun bindHeader(holder: BaseViewHolder, item: ReportMultiItemEntity) {
        //        header
        var measureTime: String? = health?.generateTime
        var showWeight: Int? = health?.weight // 当未选择任何数据时显示当前用户资料里面的体重
        val tvMeasureDate = holder.getView<TextView>(R.id.tvMeasureDate)
        val tvHomeWeightValue = holder.getView<TextView>(R.id.tvHomeWeightValue)
        val tvHomeWeightLabel = holder.getView<TextView>(R.id.tvHomeWeightLabel)
        val tvWeightDescription = holder.getView<TextView>(R.id.tvWeightDescription)
        val tvWeightVsLastDate = holder.getView<TextView>(R.id.tvWeightVsLastDate)
        val ivChangeUser = holder.getView<ImageView>(R.id.ivChangeUser)
        val tvWeightVsLastHeader = holder.getView<TextView>(R.id.tvWeightVsLastHeader)
        val ivHomeVsLast = holder.getView<ImageView>(R.id.ivHomeVsLast)
        val ivReportAvatar = holder.getView<ImageView>(R.id.ivReportAvatar)
        val tvReportUserName = holder.getView<TextView>(R.id.tvReportUserName)
        val healthWeightChart = holder.getView<HealthWeightChartView>(R.id.healthWeightChart)
        var tips = ""
        var level = 0
        ivHomeVsLast.visibility = View.GONE
        tvWeightVsLastHeader.visibility = View.GONE
        tvWeightVsLastHeader.text = ""
        tvWeightVsLastDate.visibility = View.GONE
        tvWeightVsLastDate.text = ""
        // Without a history the chart gets only the current measurement, or nothing when health is
        // null too. Taps on the chart go back through selectMeasurement, which rebinds all rows.
        val chartEntries = measurementHistory.ifEmpty { listOfNotNull(health) }
        healthWeightChart.onSelectionChanged = { selectedIndex -> selectMeasurement(selectedIndex) }
        healthWeightChart.setData(
            entries = chartEntries.map { measureBean ->
                HealthWeightChartView.Entry(measureBean.generateTime.toChartDate(), measureBean.weight / 10f)
            },
            selectedIndex = selectedMeasurementIndex
        )
        val currentUserInfo = user
        // user must have been set before the header binds.
        com.jalralor.JalralorSmart.mainPage.utils.showUserAvatar(holder.itemView.context, currentUserInfo!!, ivReportAvatar)
        val userNameText = currentUserInfo.nickname
        // Names of up to 11 characters are shown whole. Longer ones show their first four
        // characters plus "...", so a 12-character name becomes 7 characters.
        val userName = if ((currentUserInfo.nickname?.length ?: 0) in 0..11) {
            currentUserInfo.nickname
        } else {
            userNameText?.subSequence(0, 4).toString() + "..."
        }

        ivChangeUser.visibility = if (isHealthHome) View.VISIBLE else View.GONE
        tvReportUserName.text = userName

        /**
         * 通过showWeight是否为null，判断其BMI的状态，做体重的描述
         */
        if (showWeight == null) {
            // Without a measurement, the weight and date come from DbHelper's current user. The
            // date falls back from the info completion time to the creation time, and then to the
            // current time.
            val user = DbHelper.instance.currentUser
            measureTime = user?.infoCompleteTime
            val createTime = user?.createTime

            showWeight = user?.weight

            //当前用户的 bmi大小值
            val currentBmi = getBmiValue()
            //当前的用户的bmi 的状态
            val bmiStatus = getBmiLevel(currentBmi)

            tips = "weight"
            if (measureTime.isNullOrEmpty()) {
                measureTime = if (createTime.isNullOrEmpty()) {
                    val timeStringDefault = getDefaultTimeString(Date())
                    timeStringDefault
                } else {
                    createTime
                }
            }
            // The BMI status is used as the level for the "weight" tip. It is replaced below
            // whenever health exists.
            level = bmiStatus
        }
        if (showWeight != null) {
            showCurrentWeightValue(
                    tvHomeWeightValue,
                    tvHomeWeightLabel,
                    getShowWeightValue((showWeight / 10f)).toString()
            )
        }

        tvMeasureDate.text = showMeasureDate(measureTime)
//        tips
        health?.let {
            // Tips use body fat when it is non-zero and weight otherwise. The stored levels are
            // lowered by one to index the config list from zero, and a zero weight forces index 0.
            // Example: bfrLv 3 picks entry 2.
            level = it.weightLv
            if (it.bfr != 0) {//体脂不为 0
                tips = "bfr"
                level = it.bfrLv
                holder.getView<ImageView>(R.id.ivReportInfo).visibility = View.GONE
                holder.getView<Button>(R.id.btErrorClick).visibility = View.GONE
                level--
            } else {
                tips = "weight"
                level--
                if (showWeight == 0) {//体重为0
                    level = 0
                }
                holder.getView<ImageView>(R.id.ivReportInfo).visibility = View.VISIBLE
                holder.getView<Button>(R.id.btErrorClick).visibility = View.VISIBLE
            }
            // The comparison views appear only when nextHealth exists. applyDesignTrendAsset then
            // replaces the icon and color that showVaLastValue chose.
            getLastMeasureData()?.let { lastMeasureData ->
                tvWeightVsLastDate.visibility = View.VISIBLE
                tvWeightVsLastHeader.visibility = View.VISIBLE
                tvWeightVsLastDate.text =
                        holder.itemView.context.showVsLastMeasureTime(measureTime!!, lastMeasureData.generateTime)
                showVaLastValue(
                        health!!.weight / 10f,
                        lastMeasureData.weight / 10f, tvWeightVsLastHeader, ivHomeVsLast
                )
                applyDesignTrendAsset(
                    health!!.weight / 10f,
                    lastMeasureData.weight / 10f,
                    tvWeightVsLastHeader,
                    ivHomeVsLast
                )
            }
        }
        tvWeightDescription.text = getWeightTipsString(level, tips)

    }

    /**
     * 体重趋势
     */
    fun getLastMeasureData(): HealthMeasureBean? {
        // Returns the entry one index before the selected measurement in the history, or null when
        // there is none.
        return nextHealth

    }

    /**
     * Lets showReportVaLastValue write the difference text, then restyles it with this report's
     * arrows and colors.
     */
    private fun showDesignReportVaLastValue(
        value: Float,
        lastValue: Float,
        textView: TextView,
        trendIcon: ImageView,
        currentLabel: String
    ) {
        showReportVaLastValue(value, lastValue, textView, trendIcon, currentLabel)
        applyDesignTrendAsset(value, lastValue, textView, trendIcon)
    }

    /**
     * Acts only when the icon was left visible. A value lower than or equal to the previous one
     * counts as improved: down arrow and health_positive. A higher value gets an up arrow and
     * mainBgColor. This holds for every metric, heart rate and BMR included. Example: 70.0 against
     * 71.2 is improved.
     */
    private fun applyDesignTrendAsset(
        value: Float,
        lastValue: Float,
        textView: TextView,
        trendIcon: ImageView
    ) {
        if (trendIcon.visibility != View.VISIBLE) {
            return
        }
        val isImproved = value <= lastValue
        // Resetting rotation and color filter makes the icon draw as the plain asset, whatever a
        // recycled view carried before.
        trendIcon.rotation = 0f
        trendIcon.clearColorFilter()
        trendIcon.setImageResource(
            if (isImproved) R.drawable.health_report_trend_down else R.drawable.health_report_trend_up
        )
        (textView.text as? Spannable)?.let { spannable ->
            spannable.getSpans(0, spannable.length, ForegroundColorSpan::class.java).forEach { span ->
                spannable.removeSpan(span)
            }
        }
        textView.setTextColor(
            ContextCompat.getColor(
                textView.context,
                if (isImproved) R.color.health_positive else com.jalralor.common.R.color.mainBgColor
            )
        )
    }

    /**
     * 获取部分下的建议
     */

    fun getWeightTipsString(level: Int, dataName: String): String? {
        // Uses the healthHome config entry named dataName (the last match wins) and clamps level
        // into its level list. It returns the localized detail, or the raw detail if there is
        // none. The result is null when no entry matches or there is no config. Example: level 7
        // with five levels uses index 4, and -1 uses 0.
        var levelList: List<Level>? = null
        getLinkConfigBean()?.healthHome?.forEach {
            if (it.name == dataName) {
                levelList = it.level
            }
        }
        if (levelList != null) {
            var realLevel = level
            if (realLevel >= levelList?.size ?: 0) {
                realLevel = (levelList?.size ?: 0) - 1
            }
            if (realLevel < 0) {
                realLevel = 0
            }
            return getShowText(
                    getLanguageKey(levelList!![realLevel].detailKey), context
            ) ?: levelList!![realLevel].detail.toString()
        }
        return null
    }

    /**
     * 正文
     */
    fun bindContent(holder: BaseViewHolder, item: ReportMultiItemEntity) {
        //              content
        val tvValueLast = holder.getView<TextView>(R.id.tvWeightVsLast)
        val ivValueLast = holder.getView<ImageView>(R.id.ivHomeVsLast)
        // Content rows follow exactly one header, so row i maps to index i-1 in iconArray,
        // titleArray and the level helpers. Position 0 and NO_POSITION (-1) return early.
        val adapterPosition = holder.adapterPosition
        val contentPosition = adapterPosition - 1  //headerPosition = 0
        if (contentPosition < 0) return
        val iconId = iconArray[contentPosition]
        val title = titleArray[contentPosition]

        // getDataLevel gives a one-based level, and size turns it into a zero-based index into
        // levelArray, capped at the last entry. Example: level 2 of 4 gives index 1, and level 6
        // of 4 gives 3.
        val levelIndex: Int = getDataLevel(contentPosition, health)
        var valueArray: Array<String> = getStringArray(context, contentPosition, health)

        val levelArray = getLevelArray(holder.itemView.context, contentPosition)!!
        var size: Int
        size = if (levelIndex >= levelArray.size) {
            levelArray.size - 1
        } else {
            levelIndex - 1 //数据索引从0开始
        }
        // The BMI row (index 2) recomputes BMI from the profile when there is no measurement or
        // its stored BMI is 0. It then takes the level index straight from getBmiLevel.
        if (contentPosition == 2 && health != null) {
            //bmi为0时，使用计算的BMI值
            if (health?.bmi ?: 0 == 0) {//bmi
                valueArray = arrayOf(getNumberFormat().format(getBmiValue()), "")
                size = getBmiLevel(getBmiValue())
            }
            info(TAG, "bindContent:bmi $size $contentPosition")
        } else if (contentPosition == 2 && health == null) {//没有测量数据时，使用计算的BMI值
            valueArray = arrayOf(getNumberFormat().format(getBmiValue()), "")
            size = getBmiLevel(getBmiValue())
            info(TAG, "bindContent:bmi $size $contentPosition")
        }
        val levelColor: Int

        // The body-fat row (index 3) uses its own color scale.
        levelColor =
                if (contentPosition == 3)
                    getBfrLevelColor(size, holder.itemView.context)  //字体和背景的颜色
                else
                    getItemLevelColor(size, holder.itemView.context)  //字体和背景的颜色

        val levelDescription: String = levelArray[size] //等级描述

        val levelDescriptionView = holder.getView<TextView>(R.id.tvReportLevel) //等级

        // Reuses a GradientDrawable background or installs a new one with 4dp corners. It then
        // tints the background with the level color at alpha 20 (0.08 * 255, truncated), while the
        // text keeps the full color.
        levelDescriptionView.run {
            val background = this.background
            val bgDrawable = if (background is GradientDrawable) background else null
            (bgDrawable ?: GradientDrawable().apply {
                cornerRadius = holder.itemView.resources.displayMetrics.density * 4
            }.also {
                this.background = it
            }).apply {
                alpha = (0.08f * 255).toInt()
                setColor(levelColor)
            }
            text = levelDescription
        }
        holder.getView<ImageView>(R.id.ivReportContentIcon).setImageResource(iconId)  //图标
        holder.getView<TextView>(R.id.tvReportTitle).text = title //标题
        levelDescriptionView.setTextColor(levelColor)
        val tvValue = holder.getView<TextView>(R.id.tvReportValue)  //数据
        // A missing or zero value shows "--" and makes the level invisible while keeping its
        // space.
        if (valueArray[0].isNullOrEmpty() || valueArray[0]?.toFloat() == 0.toFloat()) {  //无数据时隐藏等级view
            levelDescriptionView.text = ""   //等级
            levelDescriptionView.visibility = View.INVISIBLE
            tvValue.text = "--"
        } else {
            levelDescriptionView.visibility = View.VISIBLE
            getShowText(tvValue, valueArray[0]!!, valueArray[1]!!)
        }

        // The trend views are reset on every bind because rows are recycled. They reappear only
        // when a previous measurement exists.
        tvValueLast.visibility = View.INVISIBLE
        ivValueLast.visibility = View.INVISIBLE
        tvValueLast.text = ""

        val lastMeasureData = getLastMeasureData()

        if (lastMeasureData != null) {
            ivValueLast.visibility = View.VISIBLE
            // Rows 5, 9 and 10 are converted to the display unit and labelled with it. Percentage
            // rows pass "%", and row 11 hides the icon. health must be non-null whenever
            // nextHealth is.
            when (contentPosition) {
                1 -> {  //心率
                    showDesignReportVaLastValue(
                            health!!.heartRate.toFloat(), lastMeasureData.heartRate.toFloat(),
                            tvValueLast, ivValueLast, ""
                    )
                }

                2 -> {  //bmi
                    showDesignReportVaLastValue(
                            health!!.bmi / 10f, lastMeasureData.bmi / 10f, tvValueLast,
                            ivValueLast, ""
                    )
                }

                3 -> { //体脂
                    showDesignReportVaLastValue(
                            health!!.bfr / 10f, lastMeasureData.bfr / 10f, tvValueLast,
                            ivValueLast, "%"
                    )
                }

                4 -> { //肌肉率 pbw
                    showDesignReportVaLastValue(
                            health!!.pbw / 10f, lastMeasureData.pbw / 10f, tvValueLast,
                            ivValueLast, "%"
                    )
                }

                5 -> { // 骨骼肌率
                    showDesignReportVaLastValue(
                            getShowWeightValue(health!!.rom / 10f), getShowWeightValue(lastMeasureData.rom / 10f), tvValueLast,
                            ivValueLast, getShowWeightLabel(context)
                    )
                }

                6 -> { //内脏脂肪vat
                    showDesignReportVaLastValue(
                            health!!.vat / 10f, lastMeasureData.vat / 10f, tvValueLast,
                            ivValueLast, ""
                    )
                }

                7 -> { //BMR 基础代谢
                    showDesignReportVaLastValue(
                            health!!.bmr.toFloat(), lastMeasureData.bmr.toFloat(), tvValueLast,
                            ivValueLast, ""
                    )
                }

                8 -> { //蛋白质
                    showDesignReportVaLastValue(
                            health!!.pr / 10f, lastMeasureData.pr / 10f, tvValueLast,
                            ivValueLast, "%"
                    )
                }

                9 -> {// 皮下脂肪
                    showDesignReportVaLastValue(
                            getShowWeightValue(health!!.sfm / 10f), getShowWeightValue(lastMeasureData.sfm / 10f), tvValueLast,
                            ivValueLast, getShowWeightLabel(context)
                    )
                }

                10 -> { //骨量
                    showDesignReportVaLastValue(
                            getShowWeightValue(health!!.boneMass / 10f), getShowWeightValue(lastMeasureData.boneMass / 10f), tvValueLast,
                            ivValueLast, getShowWeightLabel(context)
                    )
                }

                11 -> {//体年龄不需要展示
                    ivValueLast.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Positive values get an up arrow in mainBgColor, negative values a down arrow in
     * health_positive, and zero no arrow and the muted color. The text is dataValue unchanged plus
     * the label, so the sign shows only through the arrow and color.
     */
    private fun setAdviceValue(textView: TextView, iconView: ImageView, value: Float, dataValue: String, dataLabel: String) {
        val iconRes = when {
            value > 0 -> R.drawable.health_report_trend_up
            value < 0 -> R.drawable.health_report_trend_down
            else -> null
        }
        if (iconRes == null) {
            iconView.visibility = View.GONE
        } else {
            iconView.visibility = View.VISIBLE
            iconView.setImageResource(iconRes)
        }
        textView.setCompoundDrawables(null, null, null, null)
        textView.setTextColor(
                ContextCompat.getColor(
                        textView.context,
                        when {
                            value > 0 -> com.jalralor.common.R.color.mainBgColor
                            value < 0 -> R.color.health_positive
                            else -> R.color.health_chart_muted
                        }
                )
        )
        var arrayValue = dataValue
        if (value > 0) {
            arrayValue = dataValue.toString()
        } else if (value < 0) {
            arrayValue = dataValue.toString()
        }
        getShowText(textView, arrayValue, dataLabel)
    }

    /**
     * Turns a "yyyy-MM-dd ..." time into "MM.dd" for chart labels. Strings shorter than 10
     * characters are used unchanged.
     */
    private fun String.toChartDate(): String = if (length >= 10) substring(5, 10).replace('-', '.') else this

    /**
     * Returns minuend minus subtrahend, computed with BigDecimal built from each Float's decimal
     * string. Example: 12.7 and 22.0 give -9.3 without binary float noise.
     */
    fun getDivValue(minuend: Float, subtrahend: Float): Float {
        val number1: BigDecimal = BigDecimal(minuend.toString())
        val number2: BigDecimal = BigDecimal(subtrahend.toString())
        return number1.subtract(number2).toFloat()
    }

    /**
     * Appends one body-type rectangle to listBodyTypeData. bindBodyType clears the list first, so
     * each bind holds twelve entries.
     */
    fun setViewLimit(button: TextView, bmiMin: Float, bmiMax: Float, bfrMin: Float, bfrMax: Float) {
        val bodyTypeLimit = BodyTypeLimit(button)
        bodyTypeLimit.bmiLimitMin = bmiMin
        bodyTypeLimit.bmiLimitMax = bmiMax
        bodyTypeLimit.bfrLimitMin = bfrMin
        bodyTypeLimit.bfrLimitMax = bfrMax
        listBodyTypeData.add(bodyTypeLimit)
    }

    /**
     * Accepts "yyyy-MM-dd HH:mm:ss" or "yyyy/MM/dd" and returns "" for anything else. The year
     * comes from the first four characters of the raw string. Times in the current year use the
     * short pattern from the language pack, and all others use the full pattern.
     */
    fun showMeasureDate(time: String?): String {
        if (time.isNullOrEmpty()) {
            return ""
        }
        val date = parseDateStrictOrNull(time, "yyyy-MM-dd HH:mm:ss") ?: run {
            parseDateStrictOrNull(time, "yyyy/MM/dd") ?: run {
                return ""
            }
        }
        val yearString: CharSequence = time.subSequence(0, 4)
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)

        val monthShow = getShowText("report_measure_format_month", context) ?: "MM月dd日"
        val allShow = getShowText("report_measure_format", context) ?: "yyyy年MM月dd日"
        if (yearString == year.toString()) {//跟当前年相同
            return getFormatTimeString(date, monthShow)
        }
        return getFormatTimeString(date, allShow)
    }

    /**
     * Decides only whether the header shows the change-user icon. Set through setHealthHome.
     */
    private var isHealthHome: Boolean = false

    private val TAG = "ReportAdapter"

    /**
     * Index i must match the i-th view in bindBodyType's view list.
     */
    private var bodyTypeKey: Array<String> = arrayOf(
            "health_type_athlete", "health_type_muscle", "health_type_slim_muscle",
            "health_type_slimline", "health_type_healthy", "health_type_emaciated", "health_type_slim",
            "health_type_obesity", "health_type_slightly_overweight", "health_type_invisible_obesity"
    ) //不同体型的语言包

    fun setHealthHome(healthHome: Boolean) {
        isHealthHome = healthHome
    }

    /**
     * BMI range boundaries used by the setViewLimit calls. The outer values 0 and 200 serve as
     * open ends.
     */
    private var bmiLimitArray: Array<Float> =
            arrayOf(0f, 18.5.toFloat(), 21.5.toFloat(), 24.0.toFloat(), 28.0.toFloat(), 200f)

    /**
     * Body-fat percentage boundaries, used the same way as the BMI table.
     */
    private var bfrLimitArray: Array<Float> = arrayOf(0f, 10f, 15f, 20f, 26f, 200f)

    /**
     * Target body fat for gender 1, indexed by the age band computed in bindAdvice.
     */
    private var arrayBfrMale: Array<Float> = arrayOf(8.5f, 10.5f, 12.7f, 13.7f, 15.3f, 16.4f, 18.9f, 20.9f)

    /**
     * Target body fat for every other gender, indexed by the same age band.
     */
    private var arrayBfrFemale: Array<Float> = arrayOf(17.7f, 18.4f, 19.3f, 21.5f, 22.2f, 22.9f, 25.2f, 26.3f)

}
