/*
 * Binds each sound setting name to a list row, loads the image at the same position in resArray
 * with a center crop and 20dp rounded corners, and shows a check mark only on the row at
 * selectedPosition. Pad devices get no image padding and other devices get 1dp.
 */
package com.jalralor.JalralorSmart.deviceManager.voiceCtrl

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.equipment.R

class SoundSettingAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_sound_setting) {
    private val TAG: String = "SoundSettingAdapter"
    /**
     * -1 means no row shows the check mark. Changing this value redraws nothing by itself; a row
     * only updates when it is bound again.
     */
    var selectedPosition =-1
    /**
     * Indexed by adapter position in convert, so it must be set and at least as long as the data
     * before any row is bound, or the !! or the index throws.
     */
    var resArray: IntArray? = null

    override fun convert(holder: BaseViewHolder, item: String) {

        val ivSoundSetting = holder.getView<ImageView>(R.id.ivSoundSetting)
        val context =  holder.itemView.context
        // Assumes the row's context is a BaseActivity; any other context makes this cast throw.
        val padding = if((holder.itemView.context as BaseActivity<*>).isPad(holder.itemView.context)) 0 else ScreenUtils.dip2px(context, 1F)
        ivSoundSetting.setPadding(padding,padding,padding,padding)
        // One position selects both the image from resArray and whether the check mark is shown.
        val adapterPosition = holder.adapterPosition

        val requestOptions= RequestOptions()
            .transform(CenterCrop(), RoundedCorners(ScreenUtils.dip2px(context, 20F)))
        Glide.with(ivSoundSetting)
            .load(resArray!![adapterPosition])
            .apply(requestOptions)
            .into(ivSoundSetting)
        holder.getView<TextView>(R.id.tvSoundSettingName).text = item
        info(TAG, "convert: $item")

        holder.getView<ImageView>(R.id.ivSoundSettingSelected).visibility = if(selectedPosition == holder.adapterPosition) View.VISIBLE else View.GONE
    }


}
