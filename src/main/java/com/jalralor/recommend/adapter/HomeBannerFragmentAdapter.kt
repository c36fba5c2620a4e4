/*
 * Feeds the home banner carousel with one page per BannerActivity. Each page is inflated from
 * recommend_banner_home_item and holds a picture view and a skeleton view. On bind, loadPic first
 * puts the activity image into the picture view. Then setSkeleton receives the same URL, both
 * views and the skeleton_feature layout. A null activityImage becomes an empty string in both
 * calls.
 */
package com.jalralor.recommend.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.jalralor.JalralorSmart.entiy.BannerActivity
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.loadPic
import com.jalralor.JalralorSmart.utils.setSkeleton
import com.jalralor.recommend.R
import com.youth.banner.adapter.BannerAdapter

class HomeBannerFragmentAdapter(mDatas:List<BannerActivity>) : BannerAdapter<BannerActivity, HomeBannerFragmentAdapter.BannerViewHolder>(mDatas) {

    private val TAG = "FeaturedFragmentAdapter"

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.recommend_banner_home_item, parent, false)
        return BannerViewHolder(view)
    }

    inner class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.ivFeatured)
        val ivFeaturedSk: ImageView = view.findViewById(R.id.ivFeaturedSk)
    }

    override fun onBindView(holder: BannerViewHolder?, data: BannerActivity, position: Int, pageSize: Int) {
        info(TAG, "onBindView:home $data")
        // With a null holder nothing but the log line runs.
        holder?.let {
            loadPic(it.imageView, data.activityImage ?: "")
            setSkeleton(data.activityImage ?: "", holder.ivFeaturedSk, holder.imageView, R.layout.skeleton_feature)
        }
    }
}
