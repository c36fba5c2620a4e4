/*
 * Shows one button per HistoryEquipmentInfo with its name. The text is red when its equipmentId
 * matches selectedDevice and grey otherwise, and is reset on every bind because holders are
 * reused.
 */
package com.jalralor.JalralorSmart.view

import android.graphics.Color
import android.widget.Button
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.HistoryEquipmentInfo
import com.jalralor.common.R

class ActivityDeviceAdapter : BaseQuickAdapter<HistoryEquipmentInfo, BaseViewHolder> {
    constructor() : super(R.layout.item_feedback_device) {     }
    /**
     * Changing this doesn't redraw rows by itself.
     */
    var selectedDevice: HistoryEquipmentInfo? = null

    override fun convert(holder: BaseViewHolder, item: HistoryEquipmentInfo) {
        val tv = holder.getView<Button>(R.id.btDeviceName)
        tv.setTextColor(Color.parseColor("#454E56"))
        if ((selectedDevice != null) && (selectedDevice?.equipmentId == item.equipmentId)) {
            tv.setTextColor(Color.parseColor("#E64B38"))
        }
        tv.text = item.name
    }
}
