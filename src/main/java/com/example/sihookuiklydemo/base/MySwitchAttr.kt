package com.example.sihookuiklydemo.base

import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.reactive.handler.observable

/**
 * isOn is observable, so a click that flips it redraws the switch image. Null image paths keep
 * MySwitchView's bundled images, and a null size keeps its 64 by 24 default.
 */
class MySwitchAttr : ComposeAttr() {
    var isOn by observable(false)
    var onImgPath: String? = null
    var offImgPath: String? = null
    var size: Float? = null
    var thumbMargin = 0f

    fun isOn(isOn: Boolean) {
        this.isOn = isOn
    }
}
