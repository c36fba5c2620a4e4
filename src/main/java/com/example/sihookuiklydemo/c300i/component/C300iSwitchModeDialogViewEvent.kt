/*
 * Stores the mode dialog's two callbacks: a cancel handler run after the closing animation, and a
 * confirm handler that receives the tapped card position.
 */
package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ComposeEvent

class C300iSwitchModeDialogViewEvent : ComposeEvent() {
    private var cancelClickHandler: (() -> Unit)? = null
    /**
     * cancelClick and onDismiss write the same field, so whichever is called last wins;
     * cancelClick also accepts null to clear it.
     */
    fun cancelClick(cancelClickHandler: (() -> Unit)?) {
        this.cancelClickHandler = cancelClickHandler
    }

    fun getCancelClickHandler () = cancelClickHandler

    fun onDismiss(handler: () -> Unit) {
        this.cancelClickHandler = handler
    }

    private var confirmClickHandler: ((index: Int) -> Unit)? = null
    fun confirmClick(confirmClickHandler: ((index: Int) -> Unit)?) {
        this.confirmClickHandler = confirmClickHandler
    }

    fun getConfirmClickHandler () = confirmClickHandler

    /**
     * The confirm handler receives the chosen position; calling again replaces the earlier handler.
     */
    fun onConfirmClick(handler: (Int) -> Unit) {
        this.confirmClickHandler = handler
    }
}
