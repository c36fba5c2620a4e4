/*
 * Adds an H300ResetDialogView to this container, configured by init.
 */
package com.example.sihookuiklydemo.H300Lite

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.H300ResetDialog(init: H300ResetDialogView.() -> Unit) {
    addChild(H300ResetDialogView(), init)
}
