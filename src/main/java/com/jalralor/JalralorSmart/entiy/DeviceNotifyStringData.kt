/*
 * Pairs a string value and its data type with a MAC address.
 */
package com.jalralor.JalralorSmart.entiy

data class DeviceNotifyStringData(
    val dataType: Int?,
    val dataValue: String?,
    val macAddress: String?
)
