/*
 * Holds the two callbacks the dialog invokes, which the caller registers through onDismiss and
 * onConfirm.
 */
package com.example.sihookuiklydemo.series_B.component

import com.tencent.kuikly.core.base.ComposeEvent

class C300iOtaExitDialogViewEvent : ComposeEvent() {

    /**
     * Private setters mean only the register methods assign these; a second registration replaces
     * the first, and unset ones stay null.
     */
    var cancelClickHandler: (() -> Unit)? = null
        private set
    var confirmClickHandler: (() -> Unit)? = null
        private set

    fun onDismiss(handler: () -> Unit) {
        cancelClickHandler = handler
    }

    fun onConfirm(handler: () -> Unit) {
        confirmClickHandler = handler
    }
}
