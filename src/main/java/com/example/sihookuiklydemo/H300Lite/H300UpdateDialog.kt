/*
 * Adds a new H300UpdateDialogView to this container and applies init to it.
 */
package com.example.sihookuiklydemo.H300Lite

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.H300UpdateDialog(init: H300UpdateDialogView.() -> Unit) {
    this.addChild(H300UpdateDialogView(), init)
}
