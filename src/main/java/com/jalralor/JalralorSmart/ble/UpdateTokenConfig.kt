package com.jalralor.JalralorSmart.ble

import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.UpdateUserEquipmentConfig

/**
 * 上传设备Token
 */
internal suspend fun updateTokenConfig(
    loginToken: String?,
    userId: Int,
    equipmentId: Int,
    content: String
) = RetrofitUtils.api.updateUserEquipmentConfig(
    UpdateUserEquipmentConfig(
        loginToken,
        userId,
        equipmentId,
        "PAIR_TOKEN",
        content
    )
)
