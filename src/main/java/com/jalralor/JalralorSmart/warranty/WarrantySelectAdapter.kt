/*
 * Lists string options and marks at most one of them as chosen by comparing each holder's adapter
 * position with selectedPosition.
 */
package com.jalralor.JalralorSmart.warranty

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.common.R.color
import com.jalralor.setting.R

class WarrantySelectAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.warranty_select_item) {
    /**
     * -1 means nothing is selected; after changing this value, the affected rows must be refreshed
     * so that convert runs again.
     */
    var selectedPosition = -1

    override fun convert(holder: BaseViewHolder, item: String) {
        val tvWarrantyContent = holder.getView<TextView>(R.id.tvWarrantyContent)
        val ivWarrantyChecked = holder.getView<ImageView>(R.id.ivWarrantyChecked)
        tvWarrantyContent.let {
            it.text = item
        }
        // The selected row shows the check icon with mainRedTextColor; other rows hide the icon
        // and use mainTextColor.
        val isSelected = selectedPosition == holder.absoluteAdapterPosition
        ivWarrantyChecked.visibility = if (isSelected) View.VISIBLE else View.GONE
        tvWarrantyContent.setTextColor(context.resources.getColor(if (isSelected) color.mainRedTextColor else color.mainTextColor))
    }
}
