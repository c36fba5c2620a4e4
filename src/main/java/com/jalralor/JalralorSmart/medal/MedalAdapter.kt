/*
 * Binds one medal per grid cell: a display name derived from the medal's name key, a level label,
 * and an image chosen by how far the medal has been earned. The image starts as the disabled
 * picture. It is then replaced by the enabled picture of the highest finished level, by the first
 * level's disabled picture when no level is finished, or, for medals without levels, by the
 * enabled picture when a medal is attached. Cells with no name key hide both the image and the
 * name.
 */
package com.jalralor.JalralorSmart.medal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.MedalInfo
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.loadPic
import com.jalralor.medal.R

class MedalAdapter() :
    BaseQuickAdapter<MedalInfo, BaseViewHolder>(R.layout.item_medal_info) {
    private val TAG = "MedalAdapter"
    override fun convert(holder: BaseViewHolder, item: MedalInfo) {
        val medalName: CharSequence? = item.nameKey
        val tvName = holder.getView<TextView>(R.id.tvMedalName)
        val tvLevel = holder.getView<TextView>(R.id.tvMedalLevel)
        if (medalName != null && medalName.length >= 3) {
            // Drops the first two characters and the last one before the lookup; a 10-character
            // key yields the 7 characters at indices 2 to 8.
            val subSequence = medalName.subSequence(2, medalName.length - 1).toString()
            info(TAG, "convert: $subSequence ${item.levelArray}")
            getShowText(subSequence, tvName.context)?.let { tvName.text = it }
        }

        info(TAG, "convert:levelArray ${item.levelArray}")
        val ivMedal = holder.getView<ImageView>(R.id.ivMedal)
        // Visibility is reset on every bind because a recycled holder may still be hidden from an
        // earlier item that had no name.
        ivMedal.visibility = View.VISIBLE
        tvName.visibility = View.VISIBLE

        var imgUrl: String? = item.pictureDisabled

        if (item.levelArray != null && item.levelArray!!.isNotEmpty()) {
            tvLevel.visibility = View.VISIBLE
            // Only levels with a non-null medalFinish count as earned, and sorting by level in
            // descending order puts the highest one first; for example, finished levels 1 and 3
            // give "Lv.3" and level 3's enabled picture.
            val levelInfoList = item.levelArray?.filter {
                it.medalFinish != null
            }?.sortedByDescending {
                it.level
            }
            if (levelInfoList != null && levelInfoList.isNotEmpty()) {
                imgUrl = levelInfoList[0].pictureEnabled
                val indexOf = item.levelArray!!.indexOf(levelInfoList[0])
                tvLevel.text = "Lv.${levelInfoList[0].level}"
            } else {
                // When no level is finished, the first level's disabled picture is shown.
                imgUrl = item.levelArray!![0].pictureDisabled
            }


        } else {
            tvLevel.visibility = View.GONE
            item.medal?.let {
                imgUrl = item.pictureEnabled
            }
        }

        ivMedal.loadPic(imgUrl,R.drawable.ic_no_medal)
        if (medalName.isNullOrEmpty()) {
            ivMedal.visibility = View.GONE
            tvName.visibility = View.GONE
        }
    }

}
