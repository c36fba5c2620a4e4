/*
 * Builds the unbind request body for one device and sends it to the server.
 */
package com.jalralor.JalralorSmart.ble

import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.UnBindDeviceBean

internal suspend fun unBindEquipmentRequest(currentDevice: BindDeviceResultBean,token: String?,userId: Int) = RetrofitUtils.api.unBindEquipment(
    UnBindDeviceBean(
        currentDevice.equipmentId,
        true,
        token,userId
    ).apply {
        // Assigned after construction, so this value wins over anything the constructor set.
        isPull = false
    })
