package com.example.sihookuiklydemo.H300Lite

import com.example.sihookuiklydemo.common.JalralorBaseDialogViewAttr
import com.tencent.kuikly.core.reactive.handler.observable

/**
 * The firmware update dialog's attr: the version the device runs now.
 */
class OtaDialogViewAttr : JalralorBaseDialogViewAttr() {
    var currentVersion: String? by observable(null)
}
