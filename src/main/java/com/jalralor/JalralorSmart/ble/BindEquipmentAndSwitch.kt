/*
 * Binds a device through the server API, then makes it the current device; the switch is skipped
 * when executeHttp yields null.
 */
package com.jalralor.JalralorSmart.ble

import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.BindDeviceBean

/**
 * 绑定设备并切换设备
 */
internal suspend fun JalralorDevice.bindEquipmentAndSwitch(
    bindDevice: BindDeviceBean,
    equipmentId: Int
) {
    BaseRepository().executeHttp {
        RetrofitUtils.api.bindingEquipment(bindDevice)

    }?.let {
        // A null MAC address is passed on as an empty string.
        changeCurrentDevice(
            bindDevice.macAddress ?: "",
            equipmentId
        )
    }
}
