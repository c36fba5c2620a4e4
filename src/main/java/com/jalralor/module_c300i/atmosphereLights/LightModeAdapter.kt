/*
 * Binds each mode name to a grid cell and shows the check mark and selected background only on the
 * cell whose adapter position equals selectedPosition. The icon for each cell comes from resArray
 * at the same position, so the name list and resArray must be in the same order.
 */
package com.jalralor.module_c300i.atmosphereLights

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.devicec300i.R
import com.jalralor.equipment.R.drawable

class LightModeAdapter : BaseQuickAdapter<String,BaseViewHolder>(R.layout.light_mode_item){
    /**
     * A value of -1 matches no position, so no cell is highlighted. convert reads this only while
     * binding, so any change needs notifyDataSetChanged before it shows.
     */
    var selectedPosition = -1
    var resArray :IntArray?=null
    override fun convert(holder: BaseViewHolder, item: String) {
        val tvLightModeName = holder.getView<TextView>(R.id.tvLightModeName)
        val ivLightCheck = holder.getView<ImageView>(R.id.ivLightCheck)
        val ivLightMode = holder.getView<ImageView>(R.id.ivLightMode)
        tvLightModeName.text = item
        val position = holder.absoluteAdapterPosition
        if (selectedPosition == position) {
            ivLightMode.setBackgroundResource(drawable.voice_selected)
        } else {
            ivLightMode.setBackgroundColor(Color.TRANSPARENT)
        }
        // getOrNull leaves the icon unchanged when the position is past the array's end or
        // resArray is null.
        resArray?.getOrNull(position)?.let {
            ivLightMode.setImageResource(it)
        }
        ivLightCheck.visibility = if (selectedPosition == position) View.VISIBLE else View.GONE
    }
}
