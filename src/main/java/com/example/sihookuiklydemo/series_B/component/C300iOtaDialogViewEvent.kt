/*
 * Stores the Ota dialog's dismiss and confirm callbacks, set through onDismiss and onConfirm; each
 * stays null until registered.
 */
package com.example.sihookuiklydemo.series_B.component

import com.tencent.kuikly.core.base.ComposeEvent

class C300iOtaDialogViewEvent : ComposeEvent() {

    var cancelClickHandler: (() -> Unit)? = null
        private set

    fun onDismiss(handler: () -> Unit) {
        cancelClickHandler = handler
    }

    var confirmClickHandler: (() -> Unit)? = null
        private set

    fun onConfirm(handler: () -> Unit) {
        confirmClickHandler = handler
    }
}
