/*
 * Holds the exit dialog's two callbacks. Callers register them only through onDismiss and
 * onConfirm, and registering again replaces the earlier handler.
 */
package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ComposeEvent

class C300iOtaExitDialogViewEvent : ComposeEvent() {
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
