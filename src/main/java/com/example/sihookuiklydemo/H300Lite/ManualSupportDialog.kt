/*
 * Adds a new ManualSupportDialogView to this container and configures it with init.
 */
package com.example.sihookuiklydemo.H300Lite

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.ManualSupportDialog(init: ManualSupportDialogView.() -> Unit) {
    this.addChild(ManualSupportDialogView(), init)
}
