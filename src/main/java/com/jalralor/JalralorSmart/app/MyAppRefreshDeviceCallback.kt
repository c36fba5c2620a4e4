package com.jalralor.JalralorSmart.app

/**
 * Only forwards to refreshDevice.
 */
private fun MyApp.refreshDeviceCallback() {
    refreshDevice()
}
