/*
 * Waits five seconds, then drops the GATT connection if one exists.
 */
package com.jalralor.module_c300i.deviceOta

import kotlinx.coroutines.delay

/**
 * 延时 5 秒后断开 GATT 连接。
 */
internal suspend fun C300IOtaActivity.disconnectAfterOtaStatus() {
    delay(5000L)
    mGattConnection?.disconnect()
}
