package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ViewContainer

/**
 * Creates a new switch-mode dialog, adds it as a child, then runs init.
 */
fun ViewContainer<*, *>.C300iSwitchModeDialogView(init: C300iSwitchModeDialogView.() -> Unit) {
    addChild(C300iSwitchModeDialogView(), init)
}
