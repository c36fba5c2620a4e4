package com.example.sihookuiklydemo.t5.component

import com.tencent.kuikly.core.base.ComposeEvent

class T5SedentaryReminderDialogViewEvent : ComposeEvent() {
    var dismissHandler: (() -> Unit)? = null
        private set

    var changeHandler: ((Any, Any) -> Unit)? = null
        private set

    var confirmHandler: ((Any, Any, Any, Any) -> Unit)? = null
        private set

    var legacyChangeHandler: ((Any, Any, Any, Any) -> Unit)? = null
        private set

    fun onCancel(handler: () -> Unit) {
        cancelHandler = handler
    }

    /**
     * Only the most recent confirm callback is kept.
     */
    fun onConfirm(handler: (Any, Any, Any, Any) -> Unit) {
        confirmHandler = handler
    }

    /**
     * The four-argument change callback is stored in legacyChangeHandler; a later onChange call
     * replaces it.
     */
    fun onChange(handler: (Any, Any, Any, Any) -> Unit) {
        legacyChangeHandler = handler
    }

    private var cancelHandler: (() -> Unit)? = null
}
