/*
 * Holds the callbacks for a heating-settings dialog: the caller registers them through the on
 * methods, and the dialog code reads them back through the getters to fire them. Registering again
 * replaces the earlier handler, and a handler that was never set stays null.
 */
package com.example.sihookuiklydemo.t5.component.heating

import com.tencent.kuikly.core.base.ComposeEvent

class T5HeatingSettingsDialogViewEvent : ComposeEvent() {
    private var cancelHandler: (() -> Unit)? = null
    private var confirmHandler: ((Boolean, Int) -> Unit)? = null
    private var changeHandler: ((Boolean, Int) -> Unit)? = null
    /**
     * The zone variant passes a String before the same Boolean and Int that confirm and change
     * pass.
     */
    private var zoneChangeHandler: ((String, Boolean, Int) -> Unit)? = null

    fun getCancelHandler(): (() -> Unit)? = cancelHandler
    fun getConfirmHandler(): ((Boolean, Int) -> Unit)? = confirmHandler
    fun getChangeHandler(): ((Boolean, Int) -> Unit)? = changeHandler
    fun getZoneChangeHandler(): ((String, Boolean, Int) -> Unit)? = zoneChangeHandler

    fun onCancel(handler: () -> Unit) {
        cancelHandler = handler
    }

    fun onConfirm(handler: (Boolean, Int) -> Unit) {
        confirmHandler = handler
    }

    fun onChange(handler: (Boolean, Int) -> Unit) {
        changeHandler = handler
    }

    fun onZoneChange(handler: (String, Boolean, Int) -> Unit) {
        zoneChangeHandler = handler
    }
}
