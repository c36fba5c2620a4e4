package com.jalralor.device.bean

import com.example.sihookuiklydemo.DeviceResStrategy.DeviceResStrategy

/**
 * Groups strategies under one header title, and items keep the order given.
 */
data class SeriesGroup(
    val headerTitle: String,
    val items: List<DeviceResStrategy>
)
