/*
 * Binds each ProductType row of a selectable product list: it picks the picture for the item's
 * current color, shows a localized name, and highlights the row whose position equals
 * selectedPosition.
 */
package com.jalralor.module_c300i

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.ProductType
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.loadPic
import com.jalralor.devicec300i.R

class AssembleDeviceAdapter : BaseQuickAdapter<ProductType, BaseViewHolder>(R.layout.item_assemble) {

    /**
     * -1 marks no row as selected, because no adapter position equals it.
     */
    var selectedPosition: Int = -1

    override fun convert(holder: BaseViewHolder, item: ProductType) {
        val color = item.color
        var pic = item.pic
        // The last multiColor entry whose color equals item.color wins; with no match or a null
        // list, item.pic is kept.
        item.multiColor?.forEach {
            if (it.color == color) pic = it.picLink
        }
        var assembleName: String? = getLanguageKey(item.deviceNameKey)
        // The key lookup result stays in place when getShowText returns null.
        getShowText(assembleName, context)?.let {
            assembleName = it
        }

        val productPicView = holder.getView<ImageView>(R.id.ivAssemblePrd)
        val ivCheckView = holder.getView<ImageView>(R.id.ivAssembleSelected)
        val ivBgView = holder.getView<ImageView>(R.id.ivSelectedBg)
        val nameTextView = holder.getView<TextView>(R.id.btAssembleName)
        assembleName?.let { nameTextView.text = it }
        // Only the row at selectedPosition gets the check state and the visible background.
        val isSelected = holder.absoluteAdapterPosition == selectedPosition
        ivCheckView.isSelected = isSelected
        ivBgView.visibility = if (isSelected) View.VISIBLE else View.GONE
        loadPic(productPicView, pic)
    }
}
