/*
 * Shows each feedback category string as a button and highlights the one whose adapter position
 * equals selectedPosition.
 */
package com.jalralor.JalralorSmart.support

import android.util.Log
import android.widget.Button
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.setting.R

class FeedbackDataAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feedback) {
    private val TAG = FeedbackDataAdapter::class.java.simpleName

    /**
     * -1 means no row is selected.
     */
    private var selectedPosition = -1
    override fun convert(holder: BaseViewHolder, item: String) {
        val btFeedBackName = holder.getView<Button>(R.id.btFeedBackName)
        btFeedBackName.text = item
        Log.i(TAG,"convert: ${holder.adapterPosition} $selectedPosition")
        btFeedBackName.isSelected = holder.adapterPosition == selectedPosition
    }

    /**
     * Only stores the index; highlights change as rows are next bound.
     */
    fun setSelectedPosition(position: Int){
        selectedPosition = position
    }
}
