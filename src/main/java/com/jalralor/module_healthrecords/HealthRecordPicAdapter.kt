/*
 * Binds each picture string to the item's ImageView through showRecordPic, passing 20 and false.
 */
package com.jalralor.module_healthrecords

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.mainPage.utils.showRecordPic
import com.jalralor.JalralorSmart.utils.info

class HealthRecordPicAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_healthrecord_pic, null) {
    private val TAG = "HealthRecordPicAdapter"
    override fun convert(holder: BaseViewHolder, item: String) {
        val imageView = holder.getView<ImageView>(R.id.ivRecords)
        info(TAG, "convert: $item")
        // Square brackets are stripped from the string before it is passed on.
        showRecordPic(item.replace("[", "").replace("]", ""), imageView, 20, false)
    }

}
