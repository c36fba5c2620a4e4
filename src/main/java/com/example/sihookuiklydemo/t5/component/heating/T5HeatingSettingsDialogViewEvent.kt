package com.example.sihookuiklydemo.t5.component.heating

import com.tencent.kuikly.core.base.ComposeEvent

/**
 * Each kind of handler holds one slot. Registering again replaces the earlier handler, and a
 * getter returns null until its on-method has been called.
 */
class T5HeatingSettingsDialogViewEvent : ComposeEvent() {
    private var cancelHandler: (() -> Unit)? = null
    private var confirmHandler: ((Any?, Any?) -> Unit)? = null
    private var changeHandler: ((Any?, Any?) -> Unit)? = null
    private var zoneChangeHandler: ((Any?, Any?, Any?) -> Unit)? = null

    fun getCancelHandler(): (() -> Unit)? = cancelHandler
    fun getConfirmHandler(): ((Any?, Any?) -> Unit)? = confirmHandler
    fun getChangeHandler(): ((Any?, Any?) -> Unit)? = changeHandler
    fun getZoneChangeHandler(): ((Any?, Any?, Any?) -> Unit)? = zoneChangeHandler

    fun onCancel(handler: () -> Unit) {
        cancelHandler = handler
    }

    fun onConfirm(handler: (Any?, Any?) -> Unit) {
        confirmHandler = handler
    }

    fun onChange(handler: (Any?, Any?) -> Unit) {
        changeHandler = handler
    }

    fun onZoneChange(handler: (Any?, Any?, Any?) -> Unit) {
        zoneChangeHandler = handler
    }
}
