/*
 * Adds a new NotFoundDeviceDialogView to this container and configures it with init.
 */
package com.jalralor.device.view

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.NotFoundDeviceDialog(init: NotFoundDeviceDialogView.() -> Unit) {
    addChild(NotFoundDeviceDialogView(), init)
}
