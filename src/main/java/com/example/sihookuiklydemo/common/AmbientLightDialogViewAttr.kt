/*
 * Holds the dialog's inputs: initial power state, brightness, color and mode, the starting
 * swatches, the layout choice and the device name used in log text. AmbientLightDialogView copies
 * these into its own state once, in created, and does not read them again.
 */
package com.example.sihookuiklydemo.common

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable

class AmbientLightDialogViewAttr : ComposeAttr() {
    val isCouldPanDismiss: Boolean = true
    var enabled: Boolean by observable(ObservableThreadSafetyMode.NONE, false)
    var brightness: Int by observable(ObservableThreadSafetyMode.NONE, 50)
    var color: Color by observable(ObservableThreadSafetyMode.NONE, Color(0xFFFF1D0F))
    var mode: Int by observable(ObservableThreadSafetyMode.NONE, 1)
    var inlineModeSelector: Boolean = false
    var initialColors: List<Color> = emptyList()
    var logDeviceName: String = "设备"
}
