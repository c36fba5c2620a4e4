package com.example.sihookuiklydemo.DeviceResStrategy

/**
 * The kind of device a product code belongs to: a chair, a desk, or anything else.
 */
enum class DeviceCategoryType {
    CHAIR,
    DESK,
    OTHER
}
