/*
 * Binds each medal to a single image view, loading either its enabled or its disabled picture and
 * falling back to ic_no_medal.
 */
package com.jalralor.JalralorSmart.medal

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.MedalInfoItem
import com.jalralor.JalralorSmart.utils.loadPic
import com.jalralor.medal.R

class MedalWallShowAdapter :
    BaseQuickAdapter<MedalInfoItem, BaseViewHolder>(R.layout.item_medalwall_info) {
    override fun convert(holder: BaseViewHolder, item: MedalInfoItem) {
        val imageView = holder.getView<ImageView>(R.id.ivMedal)
        // A null or empty createTime selects pictureDisabled; any other value selects
        // pictureEnabled.
        imageView.loadPic(if (!item.createTime.isNullOrEmpty()) item.pictureEnabled else item.pictureDisabled, R.drawable.ic_no_medal)
    }


}
