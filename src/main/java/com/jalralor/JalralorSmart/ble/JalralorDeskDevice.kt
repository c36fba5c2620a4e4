/*
 * Desk variant of JalralorDevice whose getDeviceInfo only writes a log line under its tag.
 */
package com.jalralor.JalralorSmart.ble

import com.jalralor.JalralorSmart.utils.info

/**
 * desk baseData
 */
open class JalralorDeskDevice(macAddress: String) : JalralorDevice(macAddress) {
    private val TAG = "JalralorDeskDevice";
    override fun getDeviceInfo() {
        info(TAG, "getDeviceInfo: ");
    }
}
