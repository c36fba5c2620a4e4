/*
 * After one second, asks the shared BLE operation singleton, on the UI thread, to reconnect the
 * bound device normally.
 */
package com.jalralor.module_c300i.deviceOta

import com.jalralor.JalralorSmart.utils.BleDeviceOperation

import kotlinx.coroutines.delay

/**
 * 延时后重新发起正常连接。
 */
internal suspend fun C300IOtaActivity.reconnectAfterOtaStatus() {
    delay(1000L)
    runOnUiThread {
        // Throws if bindDeviceResultBean is null when this runs.
        BleDeviceOperation.getInstance().connectDevice(bindDeviceResultBean!!.macAddress)
    }
}
