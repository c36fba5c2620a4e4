/*
 * Waits two seconds, then calls the activity's connectOtaDevice.
 */
package com.jalralor.b100i

internal class OtaReconnectDelay(private val activity: BSeriesOtaActivity) {
    suspend fun execute() {
        kotlinx.coroutines.delay(2000)
        activity.connectOtaDevice()
    }
}
