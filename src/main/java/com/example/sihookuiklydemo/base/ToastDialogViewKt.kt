/*
 * Adds a new ToastDialogView to the receiving container and applies init to it.
 */
@file:JvmName("ToastDialogViewKt")

package com.example.sihookuiklydemo.base

import com.tencent.kuikly.core.base.ViewContainer

public fun ViewContainer<*, *>.ToastDialog(init: ToastDialogView.() -> Unit) {
    addChild(ToastDialogView(), init)
}
