/*
 * Waits 500 ms, logs, then starts OTA for the device at the activity's current otaIdPosition.
 */
package com.jalralor.module_c300i.deviceOta

import com.jalralor.JalralorSmart.utils.info

import kotlinx.coroutines.delay

/**
 * 延迟 500ms 后开始 OTA。
 */
internal suspend fun C300IOtaActivity.startOtaAfterNotify() {
    delay(500L)
    info(TAG, "onNotify: startOta")
    // The position is read after the delay, so a change made during the wait is used.
    otaWithSalveId(otaIdPosition)
}
