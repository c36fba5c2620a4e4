/*
 * Draws each page's dot as a 16-pixel oval drawable made in code, white for the selected position
 * and gray for the rest.
 */
package com.jalralor.JalralorSmart.deviceGuide

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.equipment.R

/**
 * 引导页底部指示点：每页一个点，当前页高亮
 */
class GuideIndAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.guideind_item) {

    private var selectedPosition = 0

    /**
     * This only stores the index, so dots already on screen keep their colour until they are bound
     * again.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun setData(list: List<String>) {
        setList(list)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        // The test uses the holder's position, so the item string plays no part.
        val selected = holder.bindingAdapterPosition == selectedPosition
        (holder.itemView as ImageView).setImageDrawable(GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(if (selected) Color.WHITE else Color.GRAY)
            setSize(16, 16)
        })
    }
}
