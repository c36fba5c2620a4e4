/*
 * After half a second, restarts OTA at the activity's current otaIdPosition.
 */
package com.jalralor.b100i

internal class OtaRestartAfterDelay(private val activity: BSeriesOtaActivity) {
    suspend fun execute() {
        kotlinx.coroutines.delay(500)
        activity.otaWithSalveId(activity.otaIdPosition)
    }
}
