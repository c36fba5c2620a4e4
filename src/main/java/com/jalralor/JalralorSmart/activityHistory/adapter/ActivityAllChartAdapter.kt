/*
 * Binds a single chart row that shows localized level labels, an activity chart and a service-days
 * count. All inputs come from the public properties, which callers set before the row is bound.
 * When startCalendar is set, the chart view receives the start date, five month labels and the
 * activity list, and is then redrawn. After that, the adapter counts activities per sitting level
 * and logs the counts. The day count is shown in full below 1,000 and as a shortened figure with a
 * smaller suffix from 1,000 up.
 */
package com.jalralor.JalralorSmart.activityHistory.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.activityHistory.ActivityAllChartView
import com.jalralor.JalralorSmart.activityHistory.SittingDurationLevelResolver
import com.jalralor.JalralorSmart.entiy.RecentActivity
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.health_data.R
import java.util.Calendar
import kotlin.collections.eachCount

class ActivityAllChartAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_acall_chart) {

    private val tag = "ActivityAllChartAdapter"


    /**
     * When null, the whole chart block is skipped and only the labels and the day count are filled
     * in.
     */
    var startCalendar: Calendar? = null
    var recentActivityList: ArrayList<RecentActivity>? = null
    var showDeviceList: ArrayList<*>? = null
    /**
     * Count shown in tvDays; null leaves the placeholder dashes.
     */
    var guardDays: Int? = null

    override fun convert(holder: BaseViewHolder, item: String) {
        val tvAllLow = holder.getView<TextView>(R.id.tvAllLow)
        val tvAllMedium = holder.getView<TextView>(R.id.tvAllMedium)
        val tvAllHigh = holder.getView<TextView>(R.id.tvAllHigh)
        val tvAllFully = holder.getView<TextView>(R.id.tvAllFully)
        // Each label is replaced only when getShowText returns non-null text; otherwise the
        // layout's own text stays.
        getShowText("device_c300i_voice_low", tvAllLow.context)?.let {
            tvAllLow.text = it
        }
        getShowText("device_c300i_voice_middle", tvAllMedium.context)?.let {
            tvAllMedium.text = it
        }
        getShowText("device_c300i_voice_high", tvAllHigh.context)?.let {
            tvAllHigh.text = it
        }
        getShowText("activity_level_very_high", tvAllFully.context)?.let {
            tvAllFully.text = it
        }

        startCalendar?.let {
            holder.getView<ActivityAllChartView>(R.id.activityDayChartView).run {
                startCalendar = this@ActivityAllChartAdapter.startCalendar
                val currentMonth = it.get(Calendar.MONTH)

                // Builds five consecutive month labels from the start month. Calendar.MONTH is
                // zero-based, so November is 10, and i = 2 gives (10 + 2) % 12 + 1 = 1.
                val currentMonthLabels = ArrayList<String>().apply {
                    for (i in 0..4) {
                        // Wrap around after December
                        add("${(currentMonth + i) % 12 + 1}月")
                    }
                }
                monthArray = currentMonthLabels
                recentActivityList = this@ActivityAllChartAdapter.recentActivityList

                // Redraws only after the start date, months and list are all assigned, so the
                // chart paints with the new data.
                invalidate()
                // Maps each intensity to a level and counts occurrences per level. Entries with
                // null intensity are dropped, and a null list yields an empty map. The result is
                // used only in the log below.
                val levelCount = this@ActivityAllChartAdapter.recentActivityList
                    ?.mapNotNull { activity ->
                        activity.intensity?.let { intensity ->
                            SittingDurationLevelResolver.INSTANCE.resolve(intensity.toInt())
                        }
                    }
                    ?.groupingBy { it }
                    ?.eachCount()
                    ?: emptyMap()
                info(
                    this@ActivityAllChartAdapter.tag,
                    "全部活动坐时分级完成：数据量=${this@ActivityAllChartAdapter.recentActivityList?.size ?: 0}，分级统计=$levelCount"
                )
            }
        }
        getShowText("activity_service_days_label", holder.getView<TextView>(R.id.tvAllTitle).context)?.let {
            holder.getView<TextView>(R.id.tvAllTitle).text = it
        }
        // Reset first so that a recycled holder does not keep an earlier count when guardDays is
        // null.
        holder.getView<TextView>(R.id.tvDays).text = "--"
        guardDays?.let { days ->
            holder.getView<TextView>(R.id.tvDays).text = when (days) {
                in 0..999 -> {
                    days.toString()
                }

                in 1_000..9_999 -> {
                    // Thousands are truncated: 4567 becomes 4 followed by K+, and only the suffix
                    // is drawn at 28dp converted to pixels.
                    SpannableStringBuilder().run {
                        append((days / 1_000).toString())

                        val unit1Size = ScreenUtils.dip2px(holder.itemView.context, 28f)
                        val unit1Span = AbsoluteSizeSpan(unit1Size)

                        val start1 = length
                        append("K+")
                        setSpan(unit1Span, start1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                        // Immutable copy of the built text, handed to the TextView.
                        SpannedString(this)
                    }
                }

                else -> {
                    SpannableStringBuilder().run {
                        // Values from 10,000 up are divided by 10,000 and truncated, so 23456
                        // gives 2 followed by the W+ suffix.
                        append((days / 10_000).toString())

                        val unit1Size = ScreenUtils.dip2px(holder.itemView.context, 28f)
                        val unit1Span = AbsoluteSizeSpan(unit1Size)

                        val start1 = length
                        append("W+")
                        setSpan(unit1Span, start1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                        SpannedString(this)
                    }
                }
            }
        }
    }
}
