/*
 * Suspends the calling coroutine for 500 ms before calling getDeviceMassageInfo.
 */
package com.jalralor.b100i

import kotlinx.coroutines.delay

internal suspend fun HomeB100iFragment.delayedGetDeviceMassageInfo() {
    delay(500)
    getDeviceMassageInfo()
}
