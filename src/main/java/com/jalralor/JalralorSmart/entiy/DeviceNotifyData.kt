/*
 * Pairs an integer value and its data type with a MAC address.
 */
package com.jalralor.JalralorSmart.entiy

data class DeviceNotifyData(
    val dataType: Int?,
    val dataValue: Int?,
    val macAddress: String?
)
