/*
 * Adds an AlertDialogView to any container, then applies init to it.
 */
package com.example.sihookuiklydemo.base

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.MsgDialog(init: AlertDialogView.() -> Unit) {
    return addChild(AlertDialogView(), init)
}
