/*
 * Adds an OtaLowBatteryDialogView child to the container and applies init to it.
 */
package com.example.sihookuiklydemo.common

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.OtaLowBatteryDialog(init: OtaLowBatteryDialogView.() -> Unit) {
    addChild(OtaLowBatteryDialogView(), init)
}
