/*
 * Mutable device status; batteryLevel starts at -1, the other numbers at 0.
 */
package com.jalralor.JalralorSmart.ble

class CommonDeviceState {
    var temperature: Int = 0
    var batteryLevel: Int = -1
    var isCharging: Boolean = false
    var wifiState: Int = 0
    var firmwareVersion: String = ""
}
