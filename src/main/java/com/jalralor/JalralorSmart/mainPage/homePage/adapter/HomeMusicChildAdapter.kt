/*
 * Binds one track card in the home music row: its title, a colored cover background and the cover
 * image. Whether isFullScreen is true decides between a full-bleed rounded image and a centered
 * image over a colored backdrop. The title falls back to the raw title when getShowText returns
 * null.
 */
package com.jalralor.JalralorSmart.mainPage.homePage.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entity.JalralorMusic
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.common.R.color
import com.jalralor.homepage.R

class HomeMusicChildAdapter :
    BaseQuickAdapter<JalralorMusic, BaseViewHolder>(R.layout.home_music_child_item), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: JalralorMusic) {

        val ivMusicPic: ImageView = holder.getView(R.id.ivMusicPic)
        val musicCoverContainer: FrameLayout = holder.getView(R.id.musicCoverContainer)
        val tvMusicName: TextView = holder.getView(R.id.tvMusicName)
        tvMusicName.text = getShowText(getLanguageKey(item.titleKey), context) ?: item.title

        // 20 dp converted to pixels, used only for the full-screen corner rounding.
        val radiusPx = ScreenUtils.dip2px(context, 20f)
        // mutate gives this view its own drawable state, so setColor does not recolor other views
        // whose background shares the same resource. The background must be a GradientDrawable, or
        // the cast throws.
        val drawable = musicCoverContainer.background.mutate() as GradientDrawable
        // An unparsable or null color string falls back to grey_3.
        val bg =
            runCatching { Color.parseColor(item.pictureBackgroundColor) }.getOrDefault(context.getColor(color.grey_3))
        drawable.setColor(if (item.isFullScreen == true) Color.TRANSPARENT else bg)
        musicCoverContainer.background = drawable

        // Full-screen covers fill the container with no backdrop. Other covers sit centered,
        // shifted 6 dp down, over the colored backdrop.
        ivMusicPic.scaleType =
            if (item.isFullScreen == true) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.CENTER_INSIDE
        ivMusicPic.translationY =
            if (item.isFullScreen == true) 0f else ScreenUtils.dip2px(context, 6f).toFloat()

        val options = if (item.isFullScreen == true) {
            // 同时应用圆角和CenterCrop
            RequestOptions().transform(
                CenterCrop(), RoundedCorners(radiusPx)
            )
        } else {
            // Glide applies no transformation here, so the image keeps its own shape under
            // CENTER_INSIDE.
            RequestOptions().dontTransform()
        }
        Glide.with(ivMusicPic).load(item.pictureDetail).apply(options).into(ivMusicPic)
    }
}
