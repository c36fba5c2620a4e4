/*
 * Shows a month-grouped calendar grid in which type-0 items are month headers and type-1 items are
 * day cells. Day cells dim and disable future dates, highlight the selected cell and mark days
 * that have data. Clicking a day reports its date to dateSelectedListener and stores the cell's
 * position as selected. It then rebinds every item so the highlight moves.
 */
package com.jalralor.JalralorSmart.activityHistory.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.AcCalendar
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.health_data.R
import java.util.Date

class ActivityCalendarAdapter(data: MutableList<AcCalendar>) :
    BaseMultiItemQuickAdapter<AcCalendar, BaseViewHolder>(data) {


    private val TAG = "ActivityCalendarAdapter"

    /**
     * -1 means no cell is selected; during binding this is compared with each holder's adapter
     * position.
     */
    private var selectedPosition: Int = -1

    init {
        // 0 is for month headers and 1 is for day cells, matching the branches in convert.
        addItemType(0, R.layout.item_ac_calendar_month)
        addItemType(1, R.layout.item_ac_calendar)
    }


    override fun convert(holder: BaseViewHolder, acCalendar: AcCalendar) {
        when (acCalendar.itemType) {
            0 -> showTitle(holder, acCalendar)
            1 -> showCalendar(holder, acCalendar)
        }
    }

    private fun showTitle(holder: BaseViewHolder, acCalendar: AcCalendar) {
        acCalendar.title?.let {
            holder.getView<TextView>(R.id.tvMonth).text = it
        }
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    private fun showCalendar(holder: BaseViewHolder, acCalendar: AcCalendar) {
        val calendar = acCalendar.calendar
        val position = holder.adapterPosition
        val tvDate = holder.getView<TextView>(R.id.tvDate)
        tvDate.text = acCalendar.title
        val date = calendar?.time
        // Disabled by default, so a cell without a date stays disabled; dates up to now are
        // re-enabled below.
        holder.itemView.isEnabled = false
        date?.let {
            val today = Date()
            // Future dates get a more transparent tint than today and earlier dates.
            tvDate.setTextColor(Color.parseColor(if (it.after(today)) "#404B4C4D" else "#b24B4C4D"))
            holder.itemView.isEnabled = !it.after(today)
        }
        // The selected state overrides both the tint and the has-data background.
        if (selectedPosition == position) {
            tvDate.setTextColor(Color.WHITE)
            tvDate.setBackgroundResource(R.drawable.cal_date_selected)
        } else {
            if (acCalendar.hasData == true) {
                tvDate.setBackgroundResource(R.drawable.cal_date_hasdata)
            } else {
                tvDate.setBackgroundColor(Color.TRANSPARENT)
            }
        }
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            var lastClick = 0L
            override fun onClick(view: View?) {
                view?.let {
                    // Clicks within 400 ms of the last accepted click are ignored. A negative gap,
                    // from the clock moving back, is treated as 400 so the click goes through.
                    var gap = System.currentTimeMillis() - lastClick
                    info("FragmentUtils", "setSafeListener:gapss ${gap} 400")
                    gap = if (gap < 0) 400 else gap
                    if (gap < 400) {
                        return
                    }
                    lastClick = System.currentTimeMillis()
                    if (view.tag != null && view.tag.toString().contains("T6")) {
                        pushEvent(view.context, it.tag.toString())
                    }
                    // date is derived from calendar, so it is non-null whenever calendar is.
                    dateSelectedListener?.let { listener ->
                        calendar?.let { listener.onDateSelected(date!!) }
                    }
                    // position was captured at bind time. The full refresh rebinds every cell so
                    // the previous selection loses its highlight.
                    setSelectedPosition(position)
                    this@ActivityCalendarAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    interface OnDateSelectedListener {
        fun onDateSelected(date: Date)
    }

    var dateSelectedListener: OnDateSelectedListener? = null
}
