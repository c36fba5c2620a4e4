package com.example.sihookuiklydemo.t5.component

import com.tencent.kuikly.core.base.ComposeEvent

/**
 * Each slot holds one handler and a new registration replaces it. Confirm and change both pass
 * four untyped values.
 */
class T5SettingsSheetEvent : ComposeEvent() {
    var cancelHandler: (() -> Unit)? = null
        private set

    var confirmHandler: ((Any, Any, Any, Any) -> Unit)? = null
        private set

    var changeHandler: ((Any, Any, Any, Any) -> Unit)? = null
        private set

    fun onCancel(handler: () -> Unit) {
        cancelHandler = handler
    }

    fun onConfirm(handler: (Any, Any, Any, Any) -> Unit) {
        confirmHandler = handler
    }

    fun onChange(handler: (Any, Any, Any, Any) -> Unit) {
        changeHandler = handler
    }
}
