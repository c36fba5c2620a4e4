/*
 * Binds plain strings into the quick-region index list. The row whose adapter position equals
 * selectedPosition is colored red and all others get the normal color. The selection is read and
 * written from outside the adapter.
 */
package com.jalralor.JalralorSmart.language

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.setting.R

class RegionQuickAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.region_quick_item) {

    /**
     * -1 means no row is highlighted.
     */
    private var selectedPosition = -1

    override fun convert(holder: BaseViewHolder, item: String) {
        val regionNameView = holder.getView<TextView>(R.id.tvRegionName)
        val isSelect = selectedPosition == holder.absoluteAdapterPosition
        regionNameView.text = item

        regionNameView.setTextColor(
            context.resources.getColor(
                if (isSelect) com.jalralor.common.R.color.mainRedTextColor
                else com.jalralor.common.R.color.mainTextColor
            )
        )
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Only stores the index; colors change when each row is bound again.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

}
