/*
 * Lists bound devices by showing each item's name in a single text view per row.
 */
package com.jalralor.JalralorSmart.activityHistory.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.HistoryEquipmentInfo
import com.jalralor.health_data.R

class DeviceBindShowAdapter : BaseQuickAdapter<HistoryEquipmentInfo, BaseViewHolder>(
    R.layout.item_ac_bind_device, null
){
    private val TAG = "HistoryDataAdapter"
    override fun convert(holder: BaseViewHolder, item: HistoryEquipmentInfo) {
        val bindName=item.name
        // The device name is shown as-is.
        holder.getView<TextView>(R.id.tvBindDeviceName).text =bindName
    }


}
