/*
 * Holds the cancel and confirm callbacks for a factory-reset sheet. Only onCancelClick and
 * onConfirmClick can set them, and a later registration replaces the earlier one.
 */
package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ComposeEvent

class C300iResetFactorySheetViewEvent : ComposeEvent() {
    var cancelClickHandler: (() -> Unit)? = null
        private set
    var confirmClickHandler: (() -> Unit)? = null
        private set

    fun onCancelClick(handler: () -> Unit) {
        cancelClickHandler = handler
    }
    fun onConfirmClick(handler: () -> Unit) {
        confirmClickHandler = handler
    }
}
