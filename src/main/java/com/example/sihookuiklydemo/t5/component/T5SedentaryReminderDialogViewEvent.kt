/*
 * Holds the sedentary dialog's callbacks. The dialog calls confirmHandler and dismissHandler once
 * after its close animation, and changeHandler and legacyChangeHandler on each change. onConfirm
 * and onChange register the four-argument handlers.
 */
package com.example.sihookuiklydemo.t5.component

import com.tencent.kuikly.core.base.ComposeEvent

class T5SedentaryReminderDialogViewEvent : ComposeEvent() {
    var dismissHandler: (() -> Unit)? = null
        private set

    var changeHandler: ((Boolean, Int) -> Unit)? = null
        private set

    var confirmHandler: ((Boolean, Int, Int, Int) -> Unit)? = null
        private set

    var legacyChangeHandler: ((Boolean, Int, Int, Int) -> Unit)? = null
        private set

    fun onCancel(handler: () -> Unit) {
        cancelHandler = handler
    }

    fun onConfirm(handler: (Boolean, Int, Int, Int) -> Unit) {
        confirmHandler = handler
    }

    fun onChange(handler: (Boolean, Int, Int, Int) -> Unit) {
        legacyChangeHandler = handler
    }

    private var cancelHandler: (() -> Unit)? = null
}
