/*
 * Collects the callbacks a host registers for dialog events. Each onX function stores a single
 * handler and replaces any earlier one; the stored properties can only be set through these
 * functions. AmbientLightDialogView invokes them with safe calls, so any handler left null is
 * skipped.
 */
package com.example.sihookuiklydemo.common

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeEvent

class AmbientLightDialogViewEvent : ComposeEvent() {
    /**
     * Called once, after the closing animation has finished.
     */
    var dismissHandler: (() -> Unit)? = null
        private set
    var enableChangeHandler: ((Boolean) -> Unit)? = null
        private set
    var brightnessChangeHandler: ((Int) -> Unit)? = null
        private set
    var colorChangeHandler: ((Color) -> Unit)? = null
        private set
    var colorPickerSelectHandler: ((Color) -> Unit)? = null
        private set
    var recentColorSelectHandler: ((Color) -> Unit)? = null
        private set
    var modeChangeHandler: ((Int) -> Unit)? = null
        private set
    var tabChangeHandler: ((Int) -> Unit)? = null
        private set
    /**
     * Receives the restored enable flag, brightness, color and mode, in that order, after a reset.
     */
    var resetHandler: ((Boolean, Int, Color, Int) -> Unit)? = null
        private set

    fun onDismiss(handler: () -> Unit) {
        dismissHandler = handler
    }

    fun onEnableChange(handler: (Boolean) -> Unit) {
        enableChangeHandler = handler
    }

    fun onBrightnessChange(handler: (Int) -> Unit) {
        brightnessChangeHandler = handler
    }

    fun onColorChange(handler: (Color) -> Unit) {
        colorChangeHandler = handler
    }

    fun onColorPickerSelect(handler: (Color) -> Unit) {
        colorPickerSelectHandler = handler
    }

    fun onRecentColorSelect(handler: (Color) -> Unit) {
        recentColorSelectHandler = handler
    }

    fun onModeChange(handler: (Int) -> Unit) {
        modeChangeHandler = handler
    }

    fun onTabChange(handler: (Int) -> Unit) {
        tabChangeHandler = handler
    }

    fun onReset(handler: (Boolean, Int, Color, Int) -> Unit) {
        resetHandler = handler
    }
}
