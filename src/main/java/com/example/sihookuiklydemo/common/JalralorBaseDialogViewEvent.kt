/*
 * Stores the dialog's dismiss and confirm callbacks. Each registration replaces the earlier
 * handler. Outside code can set the confirm handler only through onConfirm.
 */
package com.example.sihookuiklydemo.common

import com.tencent.kuikly.core.base.ComposeEvent

open class JalralorBaseDialogViewEvent : ComposeEvent() {
    open var cancelClickHandler: (() -> Unit)? = null
    var confirmClickHandler: ((Any?) -> Unit)? = null
        private set

    fun onDismiss(handler: () -> Unit) {
        cancelClickHandler = handler
    }

    fun onConfirm(handler: (Any?) -> Unit) {
        confirmClickHandler = handler
    }

}
