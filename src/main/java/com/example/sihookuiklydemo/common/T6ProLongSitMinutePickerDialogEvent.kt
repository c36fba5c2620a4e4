/*
 * Stores the cancel and confirm callbacks the dialog invokes; confirmMinuteHandler can only be set
 * through onConfirmMinute.
 */
package com.example.sihookuiklydemo.common

import com.example.myapplication.base.AdaptiveActionDialogEvent

internal class T6ProLongSitMinutePickerDialogEvent : AdaptiveActionDialogEvent() {

    var confirmMinuteHandler: ((Int) -> Unit)? = null
        private set

    fun onCancel(handler: () -> Unit) {
        cancelClickHandler = handler
    }

    fun onConfirmMinute(handler: (Int) -> Unit) {
        confirmMinuteHandler = handler
    }
}
