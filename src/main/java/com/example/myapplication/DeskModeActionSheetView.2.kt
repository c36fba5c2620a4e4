package com.example.myapplication

import com.tencent.kuikly.core.base.ViewContainer

/**
 * Adds a new DeskModeActionSheetView as a child, then applies init to it.
 */
fun ViewContainer<*, *>.DeskModeActionSheetViewEvent(init: DeskModeActionSheetView.() -> Unit) {
    addChild(DeskModeActionSheetView(), init)
}
