/*
 * Waits half a second, disconnects the OTA manager's connected device, then reports OTA success to
 * the activity.
 */
package com.jalralor.b100i

internal class OtaStopDisconnect(private val activity: BSeriesOtaActivity) {
    suspend fun execute() {
        kotlinx.coroutines.delay(500)
        com.jieli.otasdk.tool.bluetooth.BluetoothHelper.getInstance().disconnectDevice(activity.otaManager?.connectedDevice)
        activity.otaSuccess()
    }
}
