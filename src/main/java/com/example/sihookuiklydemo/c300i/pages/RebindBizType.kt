package com.example.sihookuiklydemo.c300i.pages

/**
 * Trigger sources that a device page hands to the bridge's updatePopup when the binding changes.
 */
object RebindBizType {
    // 设备已被解绑
    const val REMOVE = "REMOVE"
}
