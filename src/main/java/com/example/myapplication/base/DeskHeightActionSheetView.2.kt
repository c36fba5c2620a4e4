package com.example.myapplication.base

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.DeskHeightActionSheetEvent(
    init: DeskHeightActionSheetView.() -> Unit
) {
    // Each call adds a new DeskHeightActionSheetView to this container and configures it with
    // init.
    addChild(DeskHeightActionSheetView(), init)
}
