/*
 * Fills one recommend_best_item row from a Product: title, subtitle, a ranking badge and the
 * product image. The badge drawable is found by name at run time from the row's adapter position,
 * and the image is loaded through Glide with corners rounded by 14.
 */
package com.jalralor.recommend

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.Product

class RecommendBestAdapter : BaseQuickAdapter<Product, BaseViewHolder>(R.layout.recommend_best_item) {

    override fun convert(holder: BaseViewHolder, item: Product) {
        item.run {
            val title = this.title
            val sub = this.subtitle
            val pic = this.image
            val tvTitle: TextView = holder.getView(R.id.tvRecommendTitle)
            val tvSub: TextView = holder.getView(R.id.tvRecommendSub)
            val ivProduct: ImageView = holder.getView(R.id.ivProduct)
            val ivProductSk: ImageView = holder.getView(R.id.ivProductSk)
            val ivMask: ImageView = holder.getView(R.id.ivMask)
            // Ranking badge drawable picked by position: product_ranking_top1_img, top2, ...
            ivMask.setImageResource(
                context.resources.getIdentifier(
                    "product_ranking_top${holder.absoluteAdapterPosition + 1}_img",
                    "drawable",
                    context.packageName
                )
            )
            tvTitle.text = title
            tvSub.text = sub
            // Loading into the view this way also replaces any earlier request on a recycled
            // holder.
            Glide.with(ivProduct)
                .load(pic)
                .apply(RequestOptions().transform(RoundedCorners(14)))
                .into(ivProduct)
        }


    }
}
