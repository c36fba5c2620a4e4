/*
 * Holds the dialog's settings: an observable message, plus base-dialog options fixed when the
 * object is built.
 */
package com.jalralor.device.view

import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.common.JalralorBaseDialogViewAttr
import com.tencent.kuikly.core.reactive.handler.observable

class NotFoundDeviceDialogViewAttr : JalralorBaseDialogViewAttr() {

    /**
     * Because the message is observable, changing it updates the text bound in diyView.
     */
    var message: String by observable("Please keep Bluetooth on, move closer to the device, and make sure it is not connected elsewhere.")

    /**
     * These values override the base dialog's defaults.
     */
    init {
        showLine = false
        centerOnLargeScreen = true
        wrapContentHeight = true
        titleFontSize = getWsp(22)
        titleMarginTop = getHdp(18)
        maskOpacity = 0.25f
    }
}
