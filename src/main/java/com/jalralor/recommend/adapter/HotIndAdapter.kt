/*
 * Draws indicator dots for a list of Ints. The item value is ignored, and a dot is selected only
 * when its adapter position equals selectedPosition.
 */
package com.jalralor.recommend.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.recommend.R

class HotIndAdapter :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.recommend_hot_ind_adapter) {
    var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.getView<ImageView>(R.id.ivHotInd).isSelected =
            holder.absoluteAdapterPosition == selectedPosition
    }
}
