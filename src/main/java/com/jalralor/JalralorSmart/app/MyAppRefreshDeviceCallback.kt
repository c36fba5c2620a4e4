/*
 * Forwards MyApp's refresh callback straight to its refreshDevice method.
 */
package com.jalralor.JalralorSmart.app

internal fun MyApp.refreshDeviceCallback() {
    refreshDevice()
}
