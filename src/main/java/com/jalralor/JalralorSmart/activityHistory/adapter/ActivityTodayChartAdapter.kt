/*
 * Renders one day's activity summary in a single-layout list: score gauge, health-index label and
 * statistics chart. The list items are strings that convert ignores. Every row instead reads score
 * and statistics from adapter fields, which the caller must set before refreshing. A "no data"
 * label is shown when every tracked sum is empty.
 */
package com.jalralor.JalralorSmart.activityHistory.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.activityHistory.DailyStatisticsView
import com.jalralor.JalralorSmart.activityHistory.HealthScoreGaugeView
import com.jalralor.JalralorSmart.entiy.Duration
import com.jalralor.JalralorSmart.entiy.SingleDayStatistics
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.health_data.R

class ActivityTodayChartAdapter : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.item_actoday_chart, null
) {
    var startTime: String? = null
    var endTime: String? = null
    /**
     * A null score shows "--" in the text and is passed unchanged to the gauge.
     */
    var score: Int? = null
    var scorePercent: Int? = null
    var statistics: SingleDayStatistics? = null

    var isMDevice = false
    var hashMap: HashMap<String, List<Duration>?>? = HashMap()
    private val TAG = "ActivityTodayChartAdapt"

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: String) {
        info(TAG, "convert: $startTime")
        val activityDayChartView = holder.getView<DailyStatisticsView>(R.id.activityDayChartView)
        val tvAcNoData = holder.getView<TextView>(R.id.tvAcNoData)
        val tvScore = holder.getView<TextView>(R.id.tvScore)
        val scorePercent = holder.getView<TextView>(R.id.scorePercent)
        val tvSitHealthTitle = holder.getView<TextView>(R.id.tvSitHealthTitle)
        val statisticsTitle = holder.getView<TextView>(R.id.statisticsTitle)
        val healthScoreGauge = holder.getView<HealthScoreGaugeView>(R.id.healthScoreGauge)
        getShowText("health_trend_empty_data", tvAcNoData.context)?.let {
            tvAcNoData.text = it
        }
        getShowText("activity_statistics", statisticsTitle.context)?.let {
            statisticsTitle.text = it
        }
        // A fixed fallback is used when no localized text exists; a leading "Sitting " is stripped
        // from whichever text is shown.
        tvSitHealthTitle.text =
            (getShowText("activity_health_report", context) ?: "健康报告").removePrefix("Sitting ")
        tvScore.text = "--"
        scorePercent.text = "--"
        // Overwrites the "--" placeholders just set; only a non-null score replaces the dash.
        tvScore.text = score?.toString() ?: "--"
        scorePercent.text = getShowText("activity_health_index", context) ?: "Health Index"
        healthScoreGauge.setEndpointLabels(
            getShowText("health_trend_lowest", context) ?: context.getString(R.string.min),
            getShowText("health_trend_highest", context) ?: context.getString(R.string.max)
        )
        healthScoreGauge.score = score
        activityDayChartView.statistics = statistics
        info(TAG, "convert: $statistics")
        // Treats null as 0, so a statistics object of all nulls or zeros, or a null statistics,
        // shows the no-data label; one positive sum hides it.
        if (listOf(
                statistics?.waistSupportSum,
                statistics?.offSeatSum,
                statistics?.onSeatSum,
                statistics?.massageSum,
                statistics?.musicSum
            ).none { (it ?: 0) > 0 }
        ) {
            tvAcNoData.visibility = View.VISIBLE
        } else {
            tvAcNoData.visibility = View.GONE
        }
        // Requests a redraw so the chart draws the statistics assigned above.
        activityDayChartView.postInvalidate()
    }
}
