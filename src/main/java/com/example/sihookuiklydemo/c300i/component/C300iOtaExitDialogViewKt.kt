/*
 * Adds a new OTA exit dialog as a child of any container and runs init on it, where callers
 * register its handlers.
 */
package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.C300iOtaExitDialog(init: C300iOtaExitDialogView.() -> Unit) {
    addChild(C300iOtaExitDialogView(), init)
}
