/*
 * Stores the OTA dialog's two callbacks. onDismiss sets the cancel handler, which the dialog
 * invokes after a non-forced, unconfirmed close. onConfirm sets the handler run when the update
 * button is tapped. Handlers that were never set read back as null.
 */
package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ComposeEvent

/**
 * C300i OTA 升级弹窗事件
 */
class C300iOtaDialogViewEvent : ComposeEvent() {
    private var cancelClickHandler: (() -> Unit)? = null
    private var confirmClickHandler: (() -> Unit)? = null

    fun getCancelClickHandler(): (() -> Unit)? = cancelClickHandler
    fun getConfirmClickHandler(): (() -> Unit)? = confirmClickHandler

    fun onDismiss(handler: () -> Unit) {
        this.cancelClickHandler = handler
    }

    fun onConfirm(handler: () -> Unit) {
        this.confirmClickHandler = handler
    }
}
