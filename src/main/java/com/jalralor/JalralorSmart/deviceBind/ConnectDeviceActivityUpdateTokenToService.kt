/*
 * Sends a device's pairing token to the server as a user equipment config entry with the key
 * "PAIR_TOKEN".
 */
package com.jalralor.JalralorSmart.deviceBind

import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.entiy.UpdateUserEquipmentConfig
import kotlin.jvm.internal.Ref

suspend fun updateTokenToService(token: Ref.ObjectRef<String?>, userId: Ref.IntRef, equipmentId: Int, tokenValue: String) {
    val result = BaseRepository().executeHttp {
        RetrofitUtils.getApi().updateUserEquipmentConfig(
            UpdateUserEquipmentConfig(
                token.element!!,
                userId.element,
                equipmentId,
                "PAIR_TOKEN",
                tokenValue
            )
        )
    }
}
