/*
 * Pairs an int array and its data type with a MAC address; equals compares the array by reference.
 */
package com.jalralor.JalralorSmart.entiy

data class DeviceNotifyDataArray(
    val dataType: Int?,
    val dataArray: IntArray?,
    val macAddress: String?
)
