package com.example.myapplication.base

import com.tencent.kuikly.core.base.ViewContainer

/**
 * Adds a new DeviceNameActionSheetView child to this container, then runs init on it.
 */
fun ViewContainer<*, *>.DeviceNameActionSheetEvent(init: DeviceNameActionSheetView.() -> Unit) {
    addChild(DeviceNameActionSheetView(), init)
}
