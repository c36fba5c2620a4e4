/*
 * Binds one track card: a localized title, a cover loaded with Glide, and a colored container
 * behind it. A tap on the card calls the callback with that track. When isFullScreen is true, the
 * cover is cropped to fill the container with rounded corners on a transparent background.
 * Otherwise the cover is centered unscaled, shifted 6dp down, on a color parsed from the track.
 */
package com.jalralor.music.relax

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
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entity.JalralorMusic
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.common.R as CommonR
import com.jalralor.music.R

internal class MusicRelaxTrackAdapter(
    private val onTrackClick: (JalralorMusic) -> Unit
) : BaseQuickAdapter<JalralorMusic, BaseViewHolder>(R.layout.item_music_relax_track) {

    override fun convert(holder: BaseViewHolder, item: JalralorMusic) {
        holder.getView<TextView>(R.id.tvTrackTitle).text =
            getShowText(getLanguageKey(item.titleKey), context) ?: item.title ?: ""
        val holderCover = holder.getView<ImageView>(R.id.ivTrackCover)
        val coverContainer = holder.getView<FrameLayout>(R.id.trackCoverContainer)
        // Only the full-screen branch uses this radius, through RoundedCorners.
        val cornerRadius = ScreenUtils.dip2px(context, 20f)
        // mutate() gives this card's drawable its own state, so setColor does not recolor other
        // cards inflated from the same background resource. The cast throws if the layout's
        // background is not a GradientDrawable.
        val backgroundDrawable = coverContainer.background.mutate() as GradientDrawable
        // Any parse failure, such as a missing or unrecognized color string, falls back to grey_3
        // instead of crashing the bind.
        val backgroundColor = runCatching {
            Color.parseColor(item.pictureBackgroundColor)
        }.getOrElse { context.getColor(CommonR.color.grey_3) }
        // A color of 0 is fully transparent, so a full-screen image shows no tint behind it.
        backgroundDrawable.setColor(if (item.isFullScreen == true) 0 else backgroundColor)
        coverContainer.background = backgroundDrawable
        holderCover.scaleType =
            if (item.isFullScreen == true) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.CENTER_INSIDE
        holderCover.translationY =
            if (item.isFullScreen == true) 0f else ScreenUtils.dip2px(context, 6f).toFloat()

        // 全屏图裁剪并圆角, 其余保持原图
        val glideOptions = if (item.isFullScreen == true) {
             RequestOptions().transform(CenterCrop(), RoundedCorners(cornerRadius))
        } else {
             RequestOptions().dontTransform()
        }
        
        Glide.with(holderCover)
            .load(item.pictureDetail)
            .apply(glideOptions)
            .into(holderCover)
        // The listener is replaced on every bind, so a recycled card reports its current track.
        holder.itemView.setOnClickListener {
            onTrackClick(item)
        }
    }
}
