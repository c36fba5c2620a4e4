/*
 * Registers the cancel and confirm callbacks. The confirm handler can be read by the dialog but
 * set only through onConfirmPeriod, and it receives the start hour and then the end hour.
 */
package com.example.sihookuiklydemo.common

import com.example.myapplication.base.AdaptiveActionDialogEvent

internal class T6ProLongSitPeriodPickerDialogEvent : AdaptiveActionDialogEvent() {
    var confirmPeriodHandler: ((Int, Int) -> Unit)? = null
        private set

    fun onCancel(handler: () -> Unit) {
        cancelClickHandler = handler
    }

    fun onConfirmPeriod(handler: (Int, Int) -> Unit) {
        confirmPeriodHandler = handler
    }
}
