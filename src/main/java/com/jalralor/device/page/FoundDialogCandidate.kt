/*
 * Pairs a string key with a resource-strategy list item and the scanned BLE device behind it.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.DeviceResStrategy.DeviceListItem
import com.jalralor.device.FoundBleDevice

internal data class FoundDialogCandidate(
    val key: String,
    val item: DeviceListItem,
    val device: FoundBleDevice,
)
