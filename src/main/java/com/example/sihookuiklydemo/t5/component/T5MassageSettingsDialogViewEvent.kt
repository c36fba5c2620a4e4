/*
 * Stores the callbacks a caller registers for dismissal, strength changes and mode changes. Each
 * on* method replaces any handler set before, and each getter returns null until a handler is
 * registered.
 */
package com.example.sihookuiklydemo.t5.component

import com.tencent.kuikly.core.base.ComposeEvent

class T5MassageSettingsDialogViewEvent : ComposeEvent() {
    var dismissHandler: (() -> Unit)? = null
        private set

    var strengthChangeHandler: ((Int) -> Unit)? = null
        private set

    var modeChangeHandler: ((Int) -> Unit)? = null
        private set

    fun onDismiss(handler: () -> Unit) {
        dismissHandler = handler
    }

    fun onStrengthChange(handler: (Int) -> Unit) {
        strengthChangeHandler = handler
    }

    fun onModeChange(handler: (Int) -> Unit) {
        modeChangeHandler = handler
    }
}
