/*
 * Waits three seconds, then builds a fresh GATT connection and OTA controller for the scanned
 * device on the UI thread and starts connecting. It sets otaStart and wires both callbacks before
 * progress is reset.
 */
package com.jalralor.module_c300i.deviceOta

import android.bluetooth.BluetoothAdapter

import com.telink.ota.ble.GattConnection
import com.telink.ota.ble.OtaController

import kotlinx.coroutines.delay

/**
 * 扫描到 OTA 设备后延时建立 GATT 连接。
 */
internal suspend fun C300IOtaActivity.connectOtaAfterDelay(macAddress: String?) {
    // Cancelling the calling coroutine during this wait skips the whole connect.
    delay(3000L)
    runOnUiThread {
        // A null or malformed address makes getRemoteDevice throw IllegalArgumentException.
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress)
        recordOtaLog("connectOtaDevice", "扫描到OTA设备,开始连接")
        otaStart = true
        mGattConnection = GattConnection(this@connectOtaAfterDelay)
        mGattConnection?.setConnectionCallback(CONN_CB)
        mGattConnection?.connect(device)
        // The controller wraps the connection just created, so it must follow the mGattConnection
        // assignment.
        mOtaController = OtaController(mGattConnection)
        mOtaController?.setOtaCallback(OTA_CB)
        // Resets to 0 so the new upload's progress starts from zero.
        lastUploadProgress = 0
    }
}
