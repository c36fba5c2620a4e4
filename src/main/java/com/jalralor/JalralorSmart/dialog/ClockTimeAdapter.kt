/*
 * Lists minute values as rows and marks as selected the row whose adapter position equals
 * selectedPosition.
 */
package com.jalralor.JalralorSmart.dialog

import android.util.Log
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.desk.R

class ClockTimeAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.clock_time_item) {

    private var selectedPosition = -1
    private val TAG = "FeedbackDataAdapter"

    override fun convert(holder: BaseViewHolder, data: Int) {
        val feedBackName = holder.getView<TextView>(R.id.btFeedBackName)
        val minute = getShowText("common_minute", context)
        // Appends the localized minute word, or a fixed literal when getShowText returns null, so
        // 15 shows as 15 followed by that word.
        feedBackName.text = "$data${minute ?: "分钟"}"
        Log.i(TAG, "convert: ${holder.adapterPosition} ${selectedPosition}")
        feedBackName.isSelected = holder.adapterPosition == selectedPosition
    }

    /**
     * Only stores the index, so rows change their selected state when they are next bound. A value
     * of -1 selects none.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }
}
