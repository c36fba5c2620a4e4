package com.example.sihookuiklydemo.t5.component

import com.tencent.kuikly.core.base.ComposeEvent

/**
 * Each on* call replaces the earlier handler in its slot; a slot stays null until it is
 * registered.
 */
class T5MassageSettingsDialogViewEvent : ComposeEvent() {
    var dismissHandler: (() -> Unit)? = null
        private set

    var strengthChangeHandler: ((Any) -> Unit)? = null
        private set

    var modeChangeHandler: ((Any) -> Unit)? = null
        private set

    fun onDismiss(handler: () -> Unit) {
        dismissHandler = handler
    }

    fun onStrengthChange(handler: (Any) -> Unit) {
        strengthChangeHandler = handler
    }

    fun onModeChange(handler: (Any) -> Unit) {
        modeChangeHandler = handler
    }
}
