/*
 * Binds one home-page card that shows weight-goal progress and a weight trend chart for the user
 * that DbHelper reports as current. Each bind of convert reads that user and picks one of three
 * goal displays: the finished-goal text from showGoalFinish, the progress view filled by
 * setGoalInfo, or a goal-not-set prompt. It then either shows a no-data placeholder or plots
 * historyDataList through initLineChartData. historyDataList is shared state that the caller
 * assigns before binding, and initLineChartData sorts it in place.
 */
package com.jalralor.JalralorSmart.mainPage.homePage.adapter

import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.mainPage.view.HomeGoalView
import com.jalralor.JalralorSmart.utils.getFormatTimeString
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.parseDateStrictOrNull
import com.jalralor.homepage.R

import java.math.BigDecimal
import java.util.Date
import kotlin.math.abs

class HomeHealthTrendAdapter : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.item_home_health
) {

    /**
     * Feeds both the chart and setGoalInfo; null and empty are both treated as having no data.
     */
    var historyDataList: ArrayList<HealthMeasureBean>? = null
    private var goal: Int? = 80
    private val TAG = "HomeHealthTrendAdapter"

    override fun convert(holder: BaseViewHolder, item: String) {
        val lineChartView = holder.getView<LineChart>(R.id.homeLineChart)
        val noHealthDataImage = holder.getView<ImageView>(R.id.iv_noHealthData)
        val tvNoData = holder.getView<TextView>(R.id.tvNoData)
        val rlHealthTrend = holder.getView<RelativeLayout>(R.id.rlHealthTrend)
        val rlHealthGoal = holder.getView<RelativeLayout>(R.id.rlHealthGoal)
        val home_goal_view = holder.getView<HomeGoalView>(R.id.homeGoalView)
        val tvGoalNotSet = holder.getView<RelativeLayout>(R.id.llGoalNotSet)
        val llGoalFinish = holder.getView<LinearLayout>(R.id.llGoalFinish)
        val tvGoalFinishContent = holder.getView<TextView>(R.id.tvGoalFinishContent)
        val currentUser = DbHelper.getInstance().currentUser
        val goalWeight = currentUser?.goalWeight

        // The goal panel is clickable, with a ripple background, only once a goal weight exists.
        if (goalWeight == null) {
            rlHealthGoal.isEnabled = false
            rlHealthGoal.setBackgroundResource(com.jalralor.common.R.drawable.bg_round_white)
        } else {
            rlHealthGoal.isEnabled = true
            rlHealthGoal.setBackgroundResource(com.jalralor.common.R.drawable.bg_ripple)
        }

        // currentUser may be null here, so the reads below are null-safe.
        val user = currentUser
        val achieveWeight = user?.achieveWeight
        var goalStartWeight = user?.initiateWeight
        if (goalStartWeight == null) goalStartWeight = user?.weight
        info(TAG, "convert: ${achieveWeight}")

        // A stored achieved weight takes priority: the finished summary replaces the progress
        // view, and setGoalInfo is not called.
        if (user != null && achieveWeight != null) {
            llGoalFinish.visibility = View.VISIBLE
            home_goal_view.visibility = View.GONE
            var goalFinishTime = user.achieveWeightTime
            if (goalFinishTime == null) {
                // With no stored achievement time, the current time is used, so the day count runs
                // up to now.
                goalFinishTime = getFormatTimeString(Date(), "yyyy-MM-dd HH:mm:ss")
            }
            showGoalFinish(user, achieveWeight, goalFinishTime, tvGoalFinishContent)
        } else {
            llGoalFinish.visibility = View.GONE
            home_goal_view.visibility = View.VISIBLE
            // With no goal, the progress view is made visible but is not updated in this bind.
            goalWeight?.let {
                setGoalInfo(home_goal_view, tvGoalFinishContent, llGoalFinish)
            }
        }

        tvGoalNotSet.isEnabled = goalWeight == null
        tvGoalNotSet.visibility = if (goalWeight == null) View.VISIBLE else View.GONE

        // 设置折线图的样式和功能
        val mContext = holder.itemView.resources
        // The chart is made visible again inside initLineChartData.
        if (historyDataList.isNullOrEmpty()) {
            lineChartView.visibility = View.GONE
            noHealthDataImage.visibility = View.VISIBLE
            tvNoData.visibility = View.VISIBLE
        } else {
            noHealthDataImage.visibility = View.GONE
            tvNoData.visibility = View.GONE
            initLineChartData(lineChartView, mContext)
        }
    }

    /**
     * Writes the change from the start weight to achieveWeight in kg and the whole days from the
     * start time to goalFinishTime. The start time is initiateWeightTime, or infoCompleteTime when
     * that is null. If either time fails to parse, the text is cleared.
     */
    fun showGoalFinish(
        user: User,
        achieveWeight: Int?,
        goalFinishTime: String?,
        textView: TextView
    ) {
        val goalStartWeight = user.initiateWeight ?: user.weight
        // Weights are stored in tenths of a kilogram. achieveWeight must be non-null here; a
        // missing initial weight falls back to the current weight.
        val divValue = getDivValue(achieveWeight!! / 10.0f, goalStartWeight!! / 10.0f)
        var goalStartTime = user.initiateWeightTime
        if (goalStartTime == null) {
            goalStartTime = user.infoCompleteTime
        }
        val goalEndDate = parseDateStrictOrNull(goalFinishTime, "yyyy-MM-dd HH:mm:ss")
        val goalStartDate = parseDateStrictOrNull(goalStartTime, "yyyy-MM-dd HH:mm:ss")
        if (goalEndDate != null && goalStartDate != null) {
            // Integer division floors the span, so 2 days 23 hours gives 2. Anything under a day
            // gives 0, which is raised to 1.
            var days = (goalEndDate.time - goalStartDate.time) / (1000 * 60 * 60 * 24)
            if (days.toInt() == 0) {
                days = 1
            }
            // Equal weights take the gain wording, and the amount is printed unsigned. Example:
            // start 700 and achieved 653 give 65.3 − 70.0 = −4.7, shown as 累积减脂4.7kg.
            val weightStatus = if (achieveWeight < goalStartWeight) {
                "累积减脂"
            } else {
                "累积增重"
            }
            textView.text = "${weightStatus}${abs(divValue)}kg,持续${days}天"
        } else {
            textView.text = ""
        }
    }

    /**
     * BigDecimal built from each float's decimal string keeps the printed digits, so 65.3 − 70.0
     * is exactly −4.7 before the conversion back to Float.
     */
    fun getDivValue(minuend: Float, subtrahend: Float): Float {
        val bd1 = BigDecimal(minuend.toString())
        val bd2 = BigDecimal(subtrahend.toString())
        return bd1.subtract(bd2).toFloat()
    }

    /**设置目标设置信息
     *初始weight  weight1
     *目标weight  homeGoalView.goalEnd
     *最新测量时间  weightFirstDate
     *最新测量体重 historyWeight
     */
    fun setGoalInfo(
        homeGoalView: HomeGoalView,
        textView: TextView,
        llGoalFinish: LinearLayout
    ) {
        // Sets goalStart from initiateWeight, or from weight when that is null, and goalEnd from
        // goalWeight. currentValue comes from the latest measurement when history exists,
        // otherwise from the stored weight. Needs a non-null weight whenever initiateWeight is
        // null.
        val user = DbHelper.getInstance().currentUser
        if (user != null) {
            val weight = if (user.initiateWeight == null) user.weight!! else user.initiateWeight!!
            val weight1: Float = weight / 10.0f
            val goalWeight = user.goalWeight
            goalWeight?.let {
                homeGoalView.goalEnd = goalWeight / 10.0f
            }
            info(TAG, "setGoalInfo: $weight1")
            var weightTrackingStartTime = user.initiateWeightTime
            homeGoalView.goalStart = weight1

            val historyDataList = historyDataList

            val weightFirstDate: String?
            val historyWeight: Int?
            if (!historyDataList.isNullOrEmpty()) {
                val healthHistoryDao = DbHelper.getInstance().healthHistoryDao
                // The record from getLastDataRealTime gives the current value, its time and its
                // weight. With no tracking start time, it also becomes the start value and start
                // time.
                val healthMeasureBean =
                    healthHistoryDao!!.getLastDataRealTime(user.userId)
                weightFirstDate = healthMeasureBean.generateTime
                homeGoalView.currentValue = (healthMeasureBean.weight / 10.0f)
                if (weightTrackingStartTime == null) {
                    homeGoalView.goalStart = (healthMeasureBean.weight / 10.0f)
                    weightTrackingStartTime = weightFirstDate
                }
                historyWeight = healthMeasureBean.weight
            } else {
                // Without history, the account's createTime is used as the measurement time.
                weightFirstDate = user.createTime
                val weight2 = user.weight!!
                homeGoalView.currentValue = (weight2 / 10.0f)
                historyWeight = user.weight
            }
            if (weightTrackingStartTime != null) {
                val weightTrackingStartDate =
                    parseDateStrictOrNull(weightFirstDate, "yyyy-MM-dd HH:mm:ss")
                val weightSetTrackStartDate =
                    parseDateStrictOrNull(weightTrackingStartTime, "yyyy-MM-dd HH:mm:ss")
                if (weightTrackingStartDate != null && weightSetTrackStartDate != null) {
                    // A measurement older than the tracking start is ignored, and the initial
                    // weight is shown as current instead.
                    if (weightTrackingStartDate.before(weightSetTrackStartDate)) {
                        if (user.initiateWeight != null) {
                            homeGoalView.currentValue = (user.initiateWeight!! / 10.0f)
                        }
                    } else {
                        if (weightTrackingStartDate != null && weightSetTrackStartDate != null) {
                            // Otherwise a progress of 1.0 or more shows the finished panel, using
                            // this measurement's weight and time. This branch is always reached
                            // when the start time was taken from the measurement, because the two
                            // dates are then equal.
                            if (homeGoalView.getGoalProgress() >= 1.0f) {
                                llGoalFinish.visibility = View.VISIBLE
                                showGoalFinish(user, historyWeight, weightFirstDate, textView)
                            }
                        }
                    }
                }
            }
        }
        // The redraw is posted even with no current user.
        homeGoalView.postInvalidate()
    }

    /**
     * 根据历史测量数据初始化折线图的显示效果。
     */
    fun initLineChartData(lineChart: LineChart, resources: Resources) {
        lineChart.visibility = View.VISIBLE
        val data: ArrayList<Entry> = ArrayList()
        // Add data points to the chart.
        var min = 100000f
        var max = 0f
        // Sorts the shared list itself in ascending generateTime, so the new order persists.
        // take(7) then plots the seven earliest entries at x positions 0 to 6.
        if (!historyDataList.isNullOrEmpty() && historyDataList!!.size > 1) {
            historyDataList!!.sortWith { bean1, bean2 -> compareValues(bean1.generateTime, bean2.generateTime) }
        }
        if (historyDataList != null) {
            for ((index, value) in historyDataList!!.take(7).withIndex()) {
                max = max.coerceAtLeast(value.weight / 10.0f)
                min = min.coerceAtMost(value.weight / 10.0f)
                data.add(Entry(index.toFloat(), (value.weight / 10.0f)))
            }
        }

        // Set the data for the line chart.
        val dataSet = LineDataSet(data, "Weight")
        dataSet.color = Color.parseColor("#3599FF")
        dataSet.setCircleHoleColor(Color.parseColor("#3599FF"))
        dataSet.setCircleColor(Color.WHITE)
        dataSet.lineWidth = 1f
        dataSet.circleRadius = 2.5f
        dataSet.circleHoleRadius = 1.5f
        dataSet.setDrawValues(false)
        dataSet.setDrawFilled(true)
        dataSet.fillAlpha = 255
        dataSet.fillDrawable = lineChart.context.getDrawable(R.drawable.fill_home_health)
        dataSet.setDrawHighlightIndicators(false)
        dataSet.mode = LineDataSet.Mode.CUBIC_BEZIER
        val lineData = LineData(dataSet)

        // Set other properties of the chart.
        lineChart.axisLeft.axisMaximum = max * 1.2f
        // The left axis spans −10 up to 1.2 times the highest plotted weight, so a 70.0 kg peak
        // gives a top of 84.0.
        lineChart.axisLeft.axisMinimum = -10f
        lineChart.xAxis.setDrawGridLines(false)
        lineChart.xAxis.isEnabled = false
        lineChart.description.isEnabled = false
        lineChart.axisRight.isEnabled = false
        lineChart.axisLeft.setDrawAxisLine(false)
        lineChart.axisLeft.isEnabled = false
        lineChart.minOffset = 0f
        lineChart.legend.isEnabled = false
        lineChart.setScaleEnabled(false)
        lineChart.setTouchEnabled(false)
        lineChart.isClickable = false

        // Set the data for the line chart.
        lineChart.data = lineData

        // Disable the ability to interact with the chart.
        lineChart.isEnabled = false
    }

    /**
     * Always one card, whatever the item list holds; convert never reads the String item.
     */
    override fun getItemCount(): Int {
        return 1
    }

}
