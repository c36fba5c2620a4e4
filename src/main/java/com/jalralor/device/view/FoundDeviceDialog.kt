/*
 * Adds a new FoundDeviceDialogView to this container and configures it with init.
 */
package com.jalralor.device.view

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.FoundDeviceDialog(init: FoundDeviceDialogView.() -> Unit) {
    addChild(FoundDeviceDialogView(), init)
}
