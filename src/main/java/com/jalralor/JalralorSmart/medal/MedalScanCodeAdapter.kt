/*
 * Shows a list of strings as images: each row's ImageView gets its item through loadPic, together
 * with the ic_download_scancode drawable.
 */
package com.jalralor.JalralorSmart.medal

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.utils.loadPic
import com.jalralor.medal.R

class MedalScanCodeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_medal_scancode){
    private val TAG = "MedalAdapter"
    override fun convert(holder: BaseViewHolder, item: String) {
       // Called per bound row, so a recycled view is reloaded with its new item.
       holder.getView<ImageView>(R.id.ivDownloadScanCode).loadPic(item,R.drawable.ic_download_scancode)
    }
}
