/*
 * Holds the lumbar dialog's single dismiss callback; onDismiss sets it, and the dialog calls it
 * after closing.
 */
package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ComposeEvent

class C300iSupineLumbarSupportDialogViewEvent : ComposeEvent() {
    var cancelClickHandler: (() -> Unit)? = null
        private set

    fun onDismiss(handler: () -> Unit) {
        this.cancelClickHandler = handler
    }
}
