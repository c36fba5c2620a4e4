/*
 * Shows each MedalInfoItem's enabled picture in a share grid and hides the image when there is no
 * picture URL.
 */
package com.jalralor.JalralorSmart.medal

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.MedalInfoItem
import com.jalralor.JalralorSmart.utils.loadPic
import com.jalralor.medal.R

class MedalWallShareAdapter :
    BaseQuickAdapter<MedalInfoItem, BaseViewHolder>(R.layout.item_medal_shall_wall) {
    private val TAG = "MedalShareAdapter"
    override fun convert(holder: BaseViewHolder, item: MedalInfoItem) {
        val ivMedal = holder.getView<ImageView>(R.id.ivMedal)
        item.createTime
        var url =item.pictureEnabled
        loadPic(ivMedal, url, R.drawable.ic_no_medal)
        // A null or empty URL sets GONE, so the view takes no space. loadPic is still called first
        // with ic_no_medal as the fallback.
        ivMedal.visibility = if (!TextUtils.isEmpty(url)){
            View.VISIBLE
        }else{
            View.GONE
        }

    }

}
