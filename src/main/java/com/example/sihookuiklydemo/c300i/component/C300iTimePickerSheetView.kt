package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ViewContainer

/**
 * Adds a new time picker sheet view as a child and configures it with init.
 */
fun ViewContainer<*, *>.C300iTimePickerSheetEvent(init: C300iTimePickerSheetView.() -> Unit) {
    addChild(C300iTimePickerSheetView(), init)
}
