/*
 * Binds each JalralorMusic to a list row, showing a localized title with the raw title as
 * fallback. It picks one of two picture layouts by isFullScreen. Full-screen items load
 * pictureDetail into the main image with center crop and 20dp rounded corners, clear its
 * background and hide the secondary image. Other items clear the main image, tint its
 * GradientDrawable background with pictureBackgroundColor and load the picture plainly into the
 * secondary image.
 */
package com.jalralor.music.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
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
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.music.R

class MusicInfoAdapter :BaseQuickAdapter<JalralorMusic,BaseViewHolder>(R.layout.music_info_item) {
    private val TAG = "MusicInfoAdapter"

    override fun convert(holder: BaseViewHolder, item: JalralorMusic) {
        val imageView = holder.getView<ImageView>(R.id.ivDialogMusicPic)
        val textView = holder.getView<TextView>(R.id.tvDialogMusicName)
        val ivMusicPic2 = holder.getView<ImageView>(R.id.ivMusicPic2)
        val languageKey = item.titleKey.getLanguageKey()
        val musicName = languageKey.getShowText(context)
        // If the title key has no localized text, the plain title is shown instead.
        textView.text = musicName ?: item.title

        holder.itemView.width
        ScreenUtils.getScreenWidth(holder.itemView.context)
        val fullScreen = item.isFullScreen
        info(TAG,"convert: $fullScreen $item ${languageKey.getShowText(context)} ${item.title}")
        // A null flag counts as not full screen, since only exactly true takes this branch.
        if(fullScreen == true) {
            val options =
                RequestOptions().transform(CenterCrop(), RoundedCorners(ScreenUtils.dip2px(holder.itemView.context,20f)))
            Glide.with(imageView)
                .load(item.pictureDetail)
                .apply(options)
                .into(imageView)
            (imageView.background as GradientDrawable).setColor(Color.TRANSPARENT)
            // Rows are recycled, so each branch resets the text color, background tint and
            // secondary visibility that the other branch changes.
            textView.setTextColor(Color.WHITE)
            ivMusicPic2.visibility = View.GONE
        } else {
            // Shown again because a recycled full-screen row may have left it GONE.
            ivMusicPic2.visibility = View.VISIBLE
            // Clears any full-screen picture left in this recycled view, so only the tinted
            // background shows.
            imageView.setImageDrawable(ColorDrawable(Color.TRANSPARENT))
            (imageView.background as GradientDrawable).setColor(Color.parseColor(item.pictureBackgroundColor))
            // pictureBackgroundColor must be a string Color.parseColor accepts, such as #FF8800,
            // or binding throws.
            Glide.with(ivMusicPic2)
                .load(item.pictureDetail)
                .into(ivMusicPic2)
        }


    }
}
