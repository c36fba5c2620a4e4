/*
 * Adds a new LampMsgDialogView toast to any container, configured by init.
 */
package com.example.sihookuiklydemo.lamp

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.LampToastDialog(init: LampMsgDialogView.() -> Unit) {
    addChild(LampMsgDialogView(), init)
}
