/*
 * Binds a list of strings to item_voice_text rows and shows each one in tvVoiceText.
 */
package com.jalralor.JalralorSmart.dmDialog

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.equipment.R

class VoiceCtrlTextDataAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_voice_text ) {
    private var selectedPositionList = ArrayList<Any>()
    private val TAG = "MemberInfoAdapter"

    override fun convert(holder: BaseViewHolder, item: String) {
        // The text is wrapped in literal quote characters, so the item hi shows as "hi".
        holder.getView<TextView>(R.id.tvVoiceText).text = "\"$item\""
    }
}
