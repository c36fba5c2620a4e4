/*
 * Supplies the pages of a medal detail banner: each page inflates the detail layout and shows one
 * medal's image, using the enabled picture when a medal is attached to the info and the disabled
 * one otherwise.
 */
package com.jalralor.JalralorSmart.medal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jalralor.JalralorSmart.entiy.MedalInfo
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.loadPic
import com.jalralor.medal.R
import com.youth.banner.adapter.BannerAdapter

class MedalDetailBannerAdapter protected constructor() :
    BannerAdapter<MedalInfo?, MedalDetailBannerAdapter.BannerViewHolder?>(null) {
    private var TAG: String? = null

    override fun onCreateHolder(groupView: ViewGroup?, viewType: Int): BannerViewHolder {
        // The group is passed only for layout params and the view is not attached, since the
        // RecyclerView adds the holder's view itself.
        val view = LayoutInflater.from(groupView!!.context).inflate(R.layout.fragment_medal_detail, groupView, false)
        return BannerViewHolder(view)
    }

    override fun onBindView(holder: BannerViewHolder?, info: MedalInfo?, position: Int, size: Int) {
        // Same rule as the grid adapter uses for medals without levels; level data is not
        // consulted here.
        var picUrl = if (info!!.medal == null) {
            info.pictureDisabled
        }else {
            info.pictureEnabled
        }
        info(TAG.orEmpty(),"onBindView: ${info.medal} $picUrl")
        holder!!.imageView.loadPic(picUrl)
    }

    inner class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.ivMedalDetail)
    }
}
