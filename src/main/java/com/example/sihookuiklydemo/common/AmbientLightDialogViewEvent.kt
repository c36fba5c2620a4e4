package com.example.sihookuiklydemo.common

import com.tencent.kuikly.core.base.ComposeEvent

/**
 * Each on* call replaces any handler set before, so only one handler per event is kept. The
 * setters are private, so registration only goes through these methods.
 */
class AmbientLightDialogViewEvent : ComposeEvent() {
    /**
     * Every handler stays null until it is registered, so code that invokes one must use a safe
     * call, as the dismiss path does.
     */
    var dismissHandler: (() -> Unit)? = null
        private set
    var enableChangeHandler: ((Any?) -> Unit)? = null
        private set
    var brightnessChangeHandler: ((Any?) -> Unit)? = null
        private set
    var colorChangeHandler: ((Any?) -> Unit)? = null
        private set
    var colorPickerSelectHandler: ((Any?) -> Unit)? = null
        private set
    var recentColorSelectHandler: ((Any?) -> Unit)? = null
        private set
    var modeChangeHandler: ((Any?) -> Unit)? = null
        private set
    var tabChangeHandler: ((Any?) -> Unit)? = null
        private set
    var resetHandler: ((Any?, Any?, Any?, Any?) -> Unit)? = null
        private set

    fun onDismiss(handler: () -> Unit) {
        dismissHandler = handler
    }

    fun onEnableChange(handler: (Any?) -> Unit) {
        enableChangeHandler = handler
    }

    fun onBrightnessChange(handler: (Any?) -> Unit) {
        brightnessChangeHandler = handler
    }

    fun onColorChange(handler: (Any?) -> Unit) {
        colorChangeHandler = handler
    }

    fun onColorPickerSelect(handler: (Any?) -> Unit) {
        colorPickerSelectHandler = handler
    }

    fun onRecentColorSelect(handler: (Any?) -> Unit) {
        recentColorSelectHandler = handler
    }

    fun onModeChange(handler: (Any?) -> Unit) {
        modeChangeHandler = handler
    }

    fun onTabChange(handler: (Any?) -> Unit) {
        tabChangeHandler = handler
    }

    fun onReset(handler: (Any?, Any?, Any?, Any?) -> Unit) {
        resetHandler = handler
    }
}
