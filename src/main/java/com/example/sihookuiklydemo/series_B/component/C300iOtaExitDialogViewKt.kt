/*
 * Adds a new dialog as a child of any container and applies the caller's init block to it.
 */
package com.example.sihookuiklydemo.series_B.component

import com.tencent.kuikly.core.base.ViewContainer

/**
 * 展示设备升级的dialog
 */
fun ViewContainer<*,*>.C300iOtaExitDialog(init: C300iOtaExitDialogView.() -> Unit) {
    addChild(C300iOtaExitDialogView(), init)
}
