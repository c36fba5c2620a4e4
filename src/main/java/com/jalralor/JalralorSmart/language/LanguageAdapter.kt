/*
 * Binds LangType rows to a name label and a check icon. Only the row whose adapter position equals
 * selectedPosition shows the icon and uses the red text colour. The default of -1 matches no row.
 * setSelectedPosition does not refresh anything, so callers must notify the adapter themselves.
 */
package com.jalralor.JalralorSmart.language

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.LangType
import com.jalralor.common.R.color
import com.jalralor.setting.R

class LanguageAdapter : BaseQuickAdapter<LangType, BaseViewHolder>(R.layout.language_item) {

    private var selectedPosition = -1

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }

    override fun convert(holder: BaseViewHolder, item: LangType) {
        val title = holder.getView<TextView>(R.id.tvRegionName)
        val itemIcon = holder.getView<ImageView>(R.id.ivLanguageSelected)
        val selected = selectedPosition == holder.absoluteAdapterPosition
        itemIcon.visibility = if (selected) View.VISIBLE else View.GONE
        // When displayName is null, the label keeps whatever text the recycled view already had.
        item.displayName?.let {
            title.text = it
        }
        title.setTextColor(
            context.resources.getColor(if (selected) color.mainRedTextColor else color.mainTextColor)
        )
    }
}
