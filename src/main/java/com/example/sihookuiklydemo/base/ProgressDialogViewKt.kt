/*
 * Adds a new ProgressDialogView to the receiving container and configures it with init.
 */
@file:JvmName("ProgressDialogViewKt")

package com.example.sihookuiklydemo.base

import com.tencent.kuikly.core.base.ViewContainer

public fun ViewContainer<*, *>.ProgressDialog(init: ProgressDialogView.() -> Unit) {
    addChild(ProgressDialogView(), init)
}
