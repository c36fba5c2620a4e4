package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ComposeEvent

class C300iSwitchModeDialogViewEvent : ComposeEvent() {
    var cancelClickHandler: (() -> Unit)? = null
        private set
    var confirmClickHandler: ((String) -> Unit)? = null
        private set

    fun onDismiss(handler: () -> Unit) {
        this.cancelClickHandler = handler
    }

    /**
     * The confirm handler receives a String; calling again replaces the earlier handler.
     */
    fun onConfirmClick(handler: (String) -> Unit) {
        this.confirmClickHandler = handler
    }
}
