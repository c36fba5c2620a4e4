package com.jalralor.JalralorSmart.activityHistory.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.health_data.R

/**
 * The calendar's weekday header: one short day name per cell, drawn like a day cell.
 */
class ActivityCalendarWeekAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_ac_calendar, null) {

    fun setData(week: List<String>) {
        setList(week)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<TextView>(R.id.tvDate).text = item
    }
}
