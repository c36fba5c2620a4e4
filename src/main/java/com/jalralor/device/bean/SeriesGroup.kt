package com.jalralor.device.bean

import com.example.sihookuiklydemo.DeviceResStrategy.DeviceListItem

/**
 * Groups device items under one header title, and items keep the order given.
 */
data class SeriesGroup(
    val headerTitle: String,
    val items: List<DeviceListItem>
)
