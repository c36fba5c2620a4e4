/*
 * Binds a list of mode names to rows. Each row shows the name, a selected mark and a rounded mode
 * image. The image is picked in two steps: modePositionArray maps the row position to an index
 * into modeImageArray. selectedPosition marks one row with a visible check and a highlight
 * background. Neither setter refreshes the list, so callers must notify the adapter after changing
 * them.
 */
package com.jalralor.module_c300i.dialog

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.devicec300i.R

/**
 * <pre>
 *     desc   : 模式适配器
 * </pre>
 */
class C300ModeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.c300_mode_item) {

    /**
     * -1 matches no row, so nothing shows as selected. The value is compared with
     * absoluteAdapterPosition.
     */
    internal var selectedPosition: Int = -1

    //应用中的模式图片资源
    val modeImageArray: Array<Int>
        get() = arrayOf(
            R.drawable.home_paradigm_girdle_img,
            R.drawable.home_paradigm_siesta_img,
            R.drawable.home_paradigm_kraft_img,
            R.drawable.home_paradigm_mild_img,
            R.drawable.home_paradigm_tilpasning_img
        )

    //每个位置对应的模式图片下标
    internal var modePositionArray: Array<Int>? = null


    /**
     * Only stores the value. Rows update on the next bind.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    /**
     * A null array means no row loads an image.
     */
    fun setModePositionArray(modePositionArray: Array<Int>?) {
        this.modePositionArray = modePositionArray
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val ivModeTitle = holder.getView<TextView>(R.id.tvModeName)
        val ivModeIcon = holder.getView<View>(R.id.ivMode)
        val ivModeSelectedIcon = holder.getView<ImageView>(R.id.ivModeSelected)
        ivModeTitle.text = item
        // The same position drives both the selection check and the image lookup.
        val absoluteAdapterPosition = holder.absoluteAdapterPosition
        ivModeSelectedIcon.visibility =
            if (selectedPosition == absoluteAdapterPosition) View.VISIBLE else View.GONE
        // The view's current drawable serves as the placeholder. Corners are 20 dp, converted to
        // px.
        val requestOptions = RequestOptions().placeholder((ivModeIcon as ImageView).drawable)
            .transform(CenterCrop(), RoundedCorners(ScreenUtils.dip2px(context, 20f)))
        // With modePositionArray [2, 0], row 0 gets index 2, which is the third drawable. A row
        // past the array's end gets null and skips loading.
        val pais = modePositionArray?.getOrNull(absoluteAdapterPosition)
        if (pais != null) {
            Glide.with(ivModeIcon).load(modeImageArray.getOrNull(pais))
                .apply(requestOptions)
                .into(ivModeIcon)
        }
        // The background is set in both branches because recycled rows may still carry the
        // previous row's highlight.
        if (selectedPosition == absoluteAdapterPosition) {
            ivModeIcon.setBackgroundResource(com.jalralor.equipment.R.drawable.voice_selected)
        } else {
            ivModeIcon.setBackgroundColor(Color.TRANSPARENT)
        }
    }
}
