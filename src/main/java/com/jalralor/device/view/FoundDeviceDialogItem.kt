/*
 * Display values for one row of the found-device dialog; imageUrl may be null.
 */
package com.jalralor.device.view

data class FoundDeviceDialogItem(
    val deviceName: String,
    val scanName: String,
    val imageUrl: String?,
    val fallbackBadge: String,
)
