package com.jalralor.JalralorSmart.ble

import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.DeviceUpdateConfirm
import com.jalralor.JalralorSmart.entiy.User

/**
 * 查询设备所有用户数量
 */
internal suspend fun queryAllUserNum(user: User, currentDevice: BindDeviceResultBean) =
    RetrofitUtils.api.queryEquipmentAllUserNum(
        DeviceUpdateConfirm(
            user.token,
            user.userId,
            currentDevice.equipmentId
        )
    )
