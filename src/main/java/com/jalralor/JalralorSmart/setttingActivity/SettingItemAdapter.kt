/*
 * Fills each setting_item row from a SettingItem: the title, the content text with a color chosen
 * by the placeholder flag, an optional trailing arrow, and a zero height for rows at one position.
 * BaseQuickAdapter calls convert for each row it binds, and holders are reused, so every optional
 * part is either set or cleared on each bind.
 */
package com.jalralor.JalralorSmart.setttingActivity

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.SettingItem
import com.jalralor.JalralorSmart.entiy.SettingItemPosition
import com.jalralor.setting.R

class SettingItemAdapter : BaseQuickAdapter<SettingItem, BaseViewHolder>(R.layout.setting_item) {
    private val TAG : String = "SettingItemAdapter"
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun convert(holder: BaseViewHolder, item: SettingItem) {
        val btSettingTitle = holder.getView<TextView>(R.id.btSettingTitle)
        val btSettingContent = holder.getView<TextView>(R.id.btSettingContent)
        val title = item.title
        val content = item.content
        val showPlaceholderString = item.showPlaceholderString

        // A null title leaves whatever text the view already holds.
        if (title != null) {
            btSettingTitle.text = title
        }

        // The flag is a nullable Boolean, so null behaves like false and uses mainTextColor; only
        // true uses fg_3.
        if (showPlaceholderString == true) {
            btSettingContent.setTextColor(ContextCompat.getColor(holder.itemView.context, com.jalralor.common.R.color.fg_3))
        } else {
            btSettingContent.setTextColor(ContextCompat.getColor(holder.itemView.context, com.jalralor.common.R.color.mainTextColor))
        }
        btSettingContent.text = content

        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first.
        val drawable: Drawable = context.resources.getDrawable(R.drawable.ic_setting_arrow)!!
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        var resDrawable : Drawable? = null
        if (item.showArrow == true){
            resDrawable = drawable
        }

        // Passing null when showArrow is not true removes an arrow that a reused holder may still
        // show.
        btSettingContent.setCompoundDrawables(null,null,resDrawable,null)
        // A row whose position equals the SETTING_Ai ordinal stays in the list but is collapsed to
        // zero height. Every other row is reset to WRAP_CONTENT, so a reused holder does not stay
        // collapsed.
        if (item.settingItemPosition != null && item.settingItemPosition == SettingItemPosition.SETTING_Ai.ordinal){
            holder.itemView.layoutParams.height = 0
        }else{
            holder.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }
}
