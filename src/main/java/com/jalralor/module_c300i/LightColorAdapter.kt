/*
 * Shows a list of colour swatches, one per `Int` colour item, each with a check mark. The check
 * mark is shown only on the selected row, and it is hidden whenever the attached device reports
 * its light as disabled.
 */
package com.jalralor.module_c300i

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.ble.C300IDevice
import com.jalralor.devicec300i.R

class LightColorAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.mode_light_item) {
    /**
     * -1 matches no adapter position, so no check mark is shown.
     */
    var selectedPosition = -1
    var jalralorDevice: C300IDevice? = null

    override fun convert(holder: BaseViewHolder, item: Int) {
        val imageView = holder.getView<ImageView>(R.id.ivLightColor)
        val imageViewCheck = holder.getView<View>(R.id.ivLightColorCheck)
        // `mutate()` keeps the colour change from spreading to other swatches that share the same
        // drawable state; the cast throws if the layout's image is not a `GradientDrawable`.
        val drawable = imageView.drawable.mutate() as GradientDrawable
        drawable.setColor(item)
        imageViewCheck.visibility = if (selectedPosition == holder.absoluteAdapterPosition) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Applied after the selection check, so a disabled light overrides the selection.
        jalralorDevice?.let {
            if (!it.lightEnable) {
                imageViewCheck.visibility = View.GONE
            }
        }
    }
}
