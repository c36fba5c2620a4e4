/*
 * Room entity for one bound device, storing connection flags, name, address, battery and a sort
 * position.
 */
package com.jalralor.JalralorSmart.entiy

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class BindDeviceInfo {
    /**
     * Room treats the default of 0 as unset and assigns a new id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0
    var isWifiConnected = false
    var isBleConnected = false
    var deviceName: String = ""
    var deviceAddress: String = ""
    var battery = 0
    var sortId = 0 //显示位置
}
