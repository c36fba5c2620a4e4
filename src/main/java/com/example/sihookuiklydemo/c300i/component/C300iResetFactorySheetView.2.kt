package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ViewContainer

/**
 * Adds a new reset-factory sheet as a child, then applies init to it.
 */
fun ViewContainer<*, *>.C300iResetFactorySheetView(init: C300iResetFactorySheetView.() -> Unit) {
    addChild(C300iResetFactorySheetView(), init)
}
