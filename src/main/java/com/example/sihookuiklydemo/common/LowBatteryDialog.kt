/*
 * Adds a LowBatteryDialogView child to the container, configured by init.
 */
package com.example.sihookuiklydemo.common

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.LowBatteryDialog(init: LowBatteryDialogView.() -> Unit) {
    addChild(LowBatteryDialogView(), init)
}
