/*
 * Supplies banner pages, each a full-size, centre-cropped ImageView that shows one LevelArray's
 * pictureEnabled image.
 */
package com.jalralor.JalralorSmart.medal

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jalralor.JalralorSmart.entiy.LevelArray
import com.youth.banner.adapter.BannerAdapter

class MedalWallBannerAdapter: BannerAdapter<LevelArray, MedalWallBannerAdapter.BannerViewHolder> {
    constructor(mDatas: MutableList<LevelArray>) : super(mDatas) {
    }

    /**
     * Pages are built in code rather than inflated, and parent must be non-null.
     */
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent!!.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // CENTER_CROP scales the image to cover the whole page and cuts off what overflows.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerViewHolder(imageView)
    }

    override fun onBindView(
        holder: BannerViewHolder,
        data: LevelArray?,
        position: Int,
        size: Int
    ) {
        // data must be non-null. Glide ties the request to the view, so a rebound page replaces
        // the earlier load.
        Glide.with(holder.itemView.context)
            .load(data!!.pictureEnabled)
            .into(holder.imageView)
    }

    /**
     * Keeps a typed reference to the root ImageView, so onBindView needs no cast.
     */
    inner class BannerViewHolder(imageView:ImageView):RecyclerView.ViewHolder(imageView){
        val imageView = imageView
    }

}
