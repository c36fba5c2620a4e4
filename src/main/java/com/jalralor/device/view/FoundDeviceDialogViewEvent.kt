/*
 * Adds one selection-changed callback to the base dialog events; each onSelectionChanged call
 * replaces the earlier handler.
 */
package com.jalralor.device.view

import com.example.sihookuiklydemo.common.JalralorBaseDialogViewEvent

class FoundDeviceDialogViewEvent : JalralorBaseDialogViewEvent() {
    var selectionChangedHandler: ((Int) -> Unit)? = null
        private set

    fun onSelectionChanged(handler: (Int) -> Unit) {
        selectionChangedHandler = handler
    }
}
