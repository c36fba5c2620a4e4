/*
 * Fills a share-target row from an SnsPlatform: mShowWord becomes the label, and mIcon is treated
 * as the name of a drawable resource and shown in the icon view.
 */
package com.jalralor.JalralorSmart.medal

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.SnsPlatform
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.medal.R

class MedalShareAdapter : BaseQuickAdapter<SnsPlatform, BaseViewHolder>(R.layout.item_medal_share) {
    private val TAG = "MedalShareAdapter"
    override fun convert(holder: BaseViewHolder, item: SnsPlatform) {
        val context = holder.itemView.context
        val elementName = item.mShowWord
        holder.getView<TextView>(R.id.tvMedalName).text = elementName
        val ivMedal = holder.getView<ImageView>(R.id.ivMedal)
        val res = context.resources
        info(TAG, "convert: " + item.mIcon)
        // getIdentifier looks the name up at runtime among this app's drawables and returns 0 when
        // no drawable has that name.
        val resId = res.getIdentifier(item.mIcon, "drawable", context.packageName)
        ivMedal.setImageResource(resId)
    }

}
