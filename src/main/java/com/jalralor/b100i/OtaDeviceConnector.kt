/*
 * After a three-second pause, connects over Bluetooth to the device whose MAC address the shared
 * ref holds. On the UI thread it marks OTA as started and resets upload progress before the
 * connection is requested.
 */
package com.jalralor.b100i

import kotlin.jvm.internal.Ref

internal class OtaDeviceConnector(
    private val activity: BSeriesOtaActivity,
    private val macAddress: Ref.ObjectRef<String?>,
) {
    suspend fun execute() {
        kotlinx.coroutines.delay(3000)
        activity.runOnUiThread {
            // 连接mac地址对应的设备
            val device = android.bluetooth.BluetoothAdapter.getDefaultAdapter()
                .getRemoteDevice(macAddress.element)
            activity.otaStart = true
            activity.lastUploadProgress = 0

            com.jieli.otasdk.tool.bluetooth.BluetoothHelper.getInstance()
                .apply {
                    // Removing the callback and adding it again keeps it from being registered
                    // twice when this connect runs more than once.
                    this.unregisterCallback(activity.bleCallBack)
                    this.registerCallback(activity.bleCallBack)
                    this.connectDevice(device)
                }
            activity.recordOtaLog("connectOtaDevice", "发起OTA设备连接")
        }
    }
}
