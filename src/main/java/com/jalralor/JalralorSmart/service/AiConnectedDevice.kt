/*
 * Describes one connected device for the bridge, including the actions it accepts.
 */
package com.jalralor.JalralorSmart.service

data class AiConnectedDevice(
    val equipmentId: String,
    val productKey: String?,
    val deviceName: String,
    val productName: String,
    val bluetoothName: String?,
    val macAddress: String,
    val sn: String?,
    val supportedActions: List<String>
)
