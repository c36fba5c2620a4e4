/*
 * Supplies the pages of a banner carousel, one page per Product in the list handed to the
 * constructor. Each page is inflated from recommend_featured_item, and its holder keeps two image
 * views: one for the picture and one for the skeleton placeholder. On bind, the product's image
 * URL goes to setSkeleton together with both views and the skeleton_feature layout. A null image
 * URL is passed as an empty string.
 */
package com.jalralor.recommend.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jalralor.JalralorSmart.entiy.Product
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.setSkeleton
import com.jalralor.recommend.R
import com.youth.banner.adapter.BannerAdapter

class FeaturedFragmentAdapter(mDatas:List<Product>) : BannerAdapter<Product, FeaturedFragmentAdapter.BannerViewHolder>(mDatas) {

    private val TAG = "FeaturedFragmentAdapter"

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.recommend_featured_item, parent, false)
        return BannerViewHolder(view)
    }

    inner class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.ivFeatured)
        val ivFeaturedSk: ImageView = view.findViewById(R.id.ivFeaturedSk)
    }

    /**
     * The library may hand over a null holder, and then only the log line runs. A non-null holder
     * gets its views filled from data, whatever position and pageSize are.
     */
    override fun onBindView(holder: BannerViewHolder?, data: Product, position: Int, pageSize: Int) {
        info(TAG, "onBindView:Featured $data")
        holder?.let {
            val options = RequestOptions().transform(RoundedCorners(ScreenUtils.dip2px(holder.imageView.context, 20f)))
            setSkeleton(data.image ?: "", holder.ivFeaturedSk, holder.imageView, R.layout.skeleton_feature)
        }
    }
}
