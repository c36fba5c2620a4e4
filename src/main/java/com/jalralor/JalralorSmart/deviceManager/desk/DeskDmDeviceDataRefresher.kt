/*
 * Asks the activity to re-read desk info half a second later, either as a fire-and-forget
 * coroutine or as a suspend call.
 */
package com.jalralor.JalralorSmart.deviceManager.desk

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeskDmDeviceDataRefresher(private val activity: DeskDmActivity) {
    fun refresh() {
        // The read is launched on the IO dispatcher in lifecycleScope, so it is cancelled if the
        // activity is destroyed first.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            delay(500)
            activity.getDeskInfo()
        }
    }
}

/**
 * Waits 500 ms, then reads the desk info again.
 */
internal suspend fun refreshDeviceData(activity: DeskDmActivity) {
    delay(500)
    activity.getDeskInfo()
}
