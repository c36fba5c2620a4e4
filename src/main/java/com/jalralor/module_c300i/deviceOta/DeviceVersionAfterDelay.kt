/*
 * Suspends 200 ms, then requests the device version from the OTA activity.
 */
package com.jalralor.module_c300i.deviceOta

import kotlinx.coroutines.delay

suspend fun C300IOtaActivity.getDeviceVersionAfterDelay() {
    delay(200)
    getDeviceVersion()
}
