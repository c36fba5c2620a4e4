/*
 * Adds a new LampColorDialogView child to any container, configured by init.
 */
package com.example.sihookuiklydemo.lamp

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.LampColorDialog(init: LampColorDialogView.() -> Unit) {
    addChild(LampColorDialogView(), init)
}
