/*
 * Holds the cancel and confirm callbacks that a desk mode action sheet's owner registers; the
 * confirm callback receives the chosen CustomDeskModeJson together with an Int.
 */
package com.example.myapplication

import com.example.sihookuiklydemo.bean.CustomDeskModeJson
import com.tencent.kuikly.core.base.ComposeEvent

class DeskModeActionSheetViewEvent : ComposeEvent() {

    var cancelClickHandler: (() -> Any?)? = null
        private set

    var confirmClickHandler: ((CustomDeskModeJson, Int) -> Unit)? = null
        private set

    fun onCancelClick(handler: () -> Any?) {
        cancelClickHandler = handler
    }

    fun onConfirmClick(handler: (CustomDeskModeJson, Int) -> Unit) {
        confirmClickHandler = handler
    }
}
