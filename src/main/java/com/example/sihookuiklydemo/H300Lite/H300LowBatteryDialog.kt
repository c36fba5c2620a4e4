/*
 * Adds a new H300LowBatteryDialogView as a child of this container, configured by init.
 */
package com.example.sihookuiklydemo.H300Lite

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.H300LowBatteryDialog(init: H300LowBatteryDialogView.() -> Unit) {
     addChild(H300LowBatteryDialogView(), init)
}
