/*
 * Binds each CategoryType to a button and shows the position held in selectedPosition as the
 * chosen one. The label is the localized text looked up from categoryKey, and the highlight and
 * text colour both come from comparing selectedPosition with the holder's position.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.widget.Button
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.CategoryType
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.equipment.R

// 设备类别适配器
class AddDeviceTypeAdapter :
    BaseQuickAdapter<CategoryType, BaseViewHolder>(R.layout.adddevice_type_item) {
    /**
     * The value -1 matches no adapter position, so no button is highlighted until a caller sets a
     * real index.
     */
    var selectedPosition = -1
    private val TAG : String = "AddDeviceTypeAdapter"
    override fun convert(holder: BaseViewHolder, item: CategoryType) {
        val button = holder.getView<Button>(R.id.tvDeviceTypeName)
        val strKey = getLanguageKey(item.categoryKey)
        info(TAG,"convert: ${getShowText(strKey,context)}")
        // When getShowText yields null, the raw categoryKey is shown instead; a found text is
        // trimmed of surrounding whitespace.
        button.text =
           getShowText(strKey,context)?.trim() ?: item.categoryKey
        // Selection state and text colour use the same comparison, so the chosen button gets bg_2
        // and every other button gets mainTextColor.
        button.isSelected = selectedPosition == holder.absoluteAdapterPosition
        button.setTextColor(
            context.resources.getColor(
                if (selectedPosition == holder.absoluteAdapterPosition) com.jalralor.common.R.color.bg_2 else com.jalralor.common.R.color.mainTextColor
            )
        )
    }
}
