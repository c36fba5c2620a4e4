/*
 * Uploads a device token through the HTTP wrapper, and the response is not used.
 */
package com.jalralor.JalralorSmart.ble

import com.zallelin.jclife.NetWork.BaseRepository

/**
 * 请求上传设备Token接口
 * @param token 设备token
 */
internal suspend fun updateTokenToServiceRequest(
    loginToken: String?,
    userId: Int,
    equipmentId: Int,
    token: String
) {
    BaseRepository().executeHttp {
        // The token goes out as the content of the PAIR_TOKEN config entry.
        updateTokenConfig(loginToken, userId, equipmentId, token)
    }
}
