/*
 * Binds the single home-screen health report card. It sets localized title, subtitle and button
 * text, shows an update-time line taken from the newest stored activity record, and wires a
 * debounced button that opens the activity history screen. bindActivityData queries the database
 * through getLastAcTime on every bind. A tap goes through toActivity, which passes the current
 * bound device as JSON in the route parameter.
 */
package com.jalralor.JalralorSmart.mainPage.homePage.adapter

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ralravan.common.router.CommonRouterManger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.HistoryEquipmentInfo
import com.jalralor.JalralorSmart.utils.getFormatTimeString
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.parseDateStrictOrNull
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.homepage.R

class HomeActivityDataAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.home_health_report_item) {
    var currentEquipment: HistoryEquipmentInfo? = null
    private var acDatalist: Array<Int?> = arrayOf(0, 0, 0, 0, 0)
    private val TAG = "HomeActivityDataAdapter"
    override fun convert(viewHolder: BaseViewHolder, item: String) {
        bindActivityData(viewHolder, item)
    }

    /**
     * Returns the time of the first stored record that has either equipment list set, in the order
     * loadAllHealth returns them. It is null when the dao is missing or no record matches.
     */
    fun getLastAcTime(): String? {
        val updateTime = DbHelper.getInstance().activityCalendarDao?.loadAllHealth()?.filter { it.historyEquipmentInfoList != null || it.todayEquipmentInfoList != null }
        return updateTime?.takeIf { it.isNotEmpty() }?.get(0)?.time
    }

    fun bindActivityData(viewHolder: BaseViewHolder, item: String) {
        val btToDetail: Button = viewHolder.getView(R.id.btToSittingReport)
        val timeView: View = viewHolder.getView(R.id.tvHomeReportTime)
        val reportTitle: TextView = viewHolder.getView(R.id.tvHomeReportTitle)
        val reportSub: TextView = viewHolder.getView(R.id.tvHomeReportSub)
        getShowText("sitting_healthy_report", reportTitle.context)?.let { reportTitle.text = it }
        getShowText("sitting_healthy_home_sub", reportSub.context)?.let { reportSub.text = it }
        getShowText("sitting_healthy_go_detail", btToDetail.context)?.let { btToDetail.text = it }

        // When no record time exists, the time view is not written and keeps whatever text it
        // already had.
        val lastAcTime = getLastAcTime()
        if (lastAcTime != null) {
            val timeLabel = getShowText("sitting_healthy_update_time", context) ?: "报告更新时间"
            val formatRaw = getShowText("activity_day_format", context) ?: "MM月dd日"
            info(TAG, "bindActivityData: $formatRaw")
            // Lower-cases DD so the day follows the dd form of Java date patterns, where
            // upper-case D is day of year; "MM月DD日" becomes "MM月dd日".
            val format = formatRaw.replace("DD", "dd")
            // A time that does not match yyyy-MM-dd HH:mm:ss gives null, and the label is cleared
            // instead.
            val date = lastAcTime.parseDateStrictOrNull("yyyy-MM-dd HH:mm:ss")
            if( date==null ){
                (timeView as TextView).text = ""
            }else{
                (timeView as TextView).text = "$timeLabel ${getFormatTimeString(date, format)}"
            }


        }
        // Ignore repeated taps arriving within 400 ms of the last accepted one
        var lastClick = 0L
        btToDetail.setOnClickListener {
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, as when the clock moves back, counts as 400 and the tap is accepted.
            // lastClick is local to this bind, so each rebind starts a fresh window.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            // Only a view tag containing T6 sends an event, named by the whole tag string.
            // Navigation happens either way.
            if (it.tag!=null&& it.tag.toString().contains("T6")){
                pushEvent(it.context, it.tag.toString())
            }
            toActivity(viewHolder)
        }
    }

    fun toActivity(viewHolder: BaseViewHolder) {
        val curDevicePro = DbHelper.getInstance().bindEquipmentInfoDao?.getCurrentDevice()?.let { Gson().toJson(it) }
        CommonRouterManger.getInstance().navigationActivityParams("/module_healthdata/ActivityHistoryActivity", Pair("CurDevice",curDevicePro))
    }
}
