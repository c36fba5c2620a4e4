/*
 * Unbinds one device on the server, then switches the current device to another one, bindDevice,
 * with the separately passed equipmentId. The switch happens only when executeHttp returns
 * non-null.
 */
package com.jalralor.JalralorSmart.ble

import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.UnBindDeviceBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean

/**
 * 解绑设备并切换设备
 */
internal suspend fun JalralorDevice.unbindEquipmentAndSwitch(
    unbindDevice: BindDeviceResultBean,
    loginResult: UserTokenBean?,
    bindDevice: BindDeviceResultBean,
    equipmentId: Int
) {
    BaseRepository().executeHttp {
        // The request takes unbindDevice's id with a fixed true flag. loginResult must be
        // non-null, or the !! throws NullPointerException inside the block.
        val unBindDevice = UnBindDeviceBean(
            unbindDevice.equipmentId,
            true,
            loginResult!!.token,
            loginResult.userId
        )
        RetrofitUtils.api.unBindEquipment(
            unBindDevice
        )

    }?.let {
        // bindDevice's MAC must be non-null here, unlike the empty-string fallback when binding.
        changeCurrentDevice(
            bindDevice.macAddress!!,
            equipmentId
        )
    }
}
