/*
 * Suspends for 500 ms, then calls getDeviceMassageInfo, so it can only be called from a coroutine.
 */
package com.jalralor.module_c300i.home

import kotlinx.coroutines.delay

internal suspend fun HomeC300iFragment.loadDeviceMassageAfterDelay() {
    delay(500)
    getDeviceMassageInfo()
}
