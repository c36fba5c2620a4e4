/*
 * Binds the home-screen health record card. Its three labels are filled from localized text, a
 * debounced tap pushes analytics events and notifies an optional listener, and the stored record
 * count is shown as styled text. The count is read from DbHelper every time a holder is bound.
 */
package com.jalralor.JalralorSmart.mainPage.homePage.adapter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getHomeControlTag
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.common.R.color
import com.jalralor.homepage.R

class HomeHealthRecordAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.home_health_record) {

    interface HealthRecordItemClickListener {
        fun onHealthRecord() {}//健康报告
    }

    /**
     * Called after the click events are pushed; when null, a tap only records events.
     */
    var healthGoalItemClickListener: HealthRecordItemClickListener? = null


    override fun convert(holder: BaseViewHolder, item: String) {
        val rlHealthGoal = holder.getView<RelativeLayout>(R.id.rlHealthGoal)
        val tvHomeHealthRecords = holder.getView<TextView>(R.id.tvHomeHealthRecords)
        // Each label keeps its layout text when getShowText returns null for its key.
        getShowText("records_title", tvHomeHealthRecords.context)
            ?.let {
                tvHomeHealthRecords.text = it
            }

        val tvRecordTips = holder.getView<TextView>(R.id.tvRecordTips)
        getShowText("record_sub", tvRecordTips.context)
            ?.let {
                tvRecordTips.text = it
            }

        val tvMore = holder.getView<TextView>(R.id.tvMore)
        getShowText("common_show_more", tvMore.context)
            ?.let {
                tvMore.text = it
            }

        // Debounce state belongs to this bind: each convert call creates a fresh timestamp for its
        // own click lambda, so rebinding resets it.
        var lastClick = 0L
        rlHealthGoal.setOnClickListener {
            // Ignore clicks that follow the previous one within 400 ms
            val tmpTime = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $tmpTime ${400}")
            // A negative gap, from the clock moving backwards, counts as exactly 400 ms and lets
            // the click through. Ignored clicks leave lastClick unchanged. With clicks at 1000,
            // 1300 and 1450 ms, the second (gap 300) is dropped and the third (gap 450) is
            // accepted.
            val time: Long = if (tmpTime < 0) {
                400
            } else {
                tmpTime
            }
            if (time < 400) {
                return@setOnClickListener
            } else {
                lastClick = System.currentTimeMillis()
            }
            // The tag event fires only when the view's tag contains "T6". The HealthFileClick
            // event is pushed on every accepted click.
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            pushEvent(context, getHomeControlTag("HealthFileClick"))
            healthGoalItemClickListener?.onHealthRecord()
        }
        showRecordCount(holder)
    }
    private fun showRecordCount(holder: BaseViewHolder) {
        val healthRecordsDao = DbHelper.getInstance().healthRecordsDao
        // A missing DAO or record list shows 0. The whole list is loaded only to take its size.
        val count = healthRecordsDao?.allHealthRecords?.size ?: 0
        // The "{$}" placeholder is removed and the text trimmed, because the number is drawn
        // separately in front of it. A null or blank result falls back to the built-in suffix.
        var countNeme = getShowText("records_home_count", context)?.replace("{$}", "")?.trim() ?: "" //份报告
        if (countNeme.isBlank()){
            countNeme = "份报告"
        }

        val countTv = holder.getView<TextView>(R.id.tvRecordSize)

        val spannableStringBuilder = SpannableStringBuilder()
        val arrayOf = arrayOf<Any>(
            ForegroundColorSpan(context.getColor(color.mainBgColor)),
            AbsoluteSizeSpan(36, true)
        )
        val start = spannableStringBuilder.length
        // The count gets three spans over the same range: bold here, then colour and a 36 dp size
        // in the loop. INCLUSIVE_EXCLUSIVE keeps the space and suffix appended later outside these
        // spans.
        spannableStringBuilder.append(count.toString()).setSpan(
            StyleSpan(Typeface.BOLD),
            start,
            spannableStringBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        for (i in arrayOf.indices) {
            spannableStringBuilder.setSpan(
                arrayOf[i],
                start,
                spannableStringBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        spannableStringBuilder.append(" ") // 添加空格分隔字符串

        val suffix = countNeme
        val secondArray = arrayOf<Any>(
            ForegroundColorSpan(context.getColor(color.activity_history_date_color)),
            AbsoluteSizeSpan(14, true)
        )
        // The suffix starts after the space, so the space carries no style. A count of 3 renders
        // as a large bold "3", a plain space, then the 14 dp suffix.
        val secondStart = spannableStringBuilder.length
        spannableStringBuilder.append(suffix)
        for (i in secondArray.indices) {
            spannableStringBuilder.setSpan(
                secondArray[i],
                secondStart,
                spannableStringBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        countTv.text = SpannedString(spannableStringBuilder)

    }
}
