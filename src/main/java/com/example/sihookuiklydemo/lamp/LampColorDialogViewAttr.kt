/*
 * Observable state of the lamp color dialog, so views reading these fields re-render when they
 * change.
 */
package com.example.sihookuiklydemo.lamp

import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.reactive.handler.observable

class LampColorDialogViewAttr : ComposeAttr() {
    var colorLightEnable by observable(false)
    var currentLampColor by observable(-1L)
    var modeSelectedPosition by observable(4)
}
