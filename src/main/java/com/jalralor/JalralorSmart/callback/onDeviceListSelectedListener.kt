/*
 * Lets a device-selection dialog hand the chosen HistoryEquipmentInfo back to its caller.
 */
package com.jalralor.JalralorSmart.callback

import com.jalralor.JalralorSmart.entiy.HistoryEquipmentInfo

/**
 * 设备选择弹窗的回调：选中某台设备
 */
interface onDeviceListSelectedListener {
    fun onItemSelected(device: HistoryEquipmentInfo)
}
