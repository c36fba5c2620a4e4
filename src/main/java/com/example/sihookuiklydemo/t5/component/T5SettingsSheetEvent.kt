/*
 * Stores the sheet's callbacks. changeHandler runs after every control change, and after the close
 * animation the sheet calls either confirmHandler with the final values or cancelHandler.
 */
package com.example.sihookuiklydemo.t5.component

import com.tencent.kuikly.core.base.ComposeEvent

class T5SettingsSheetEvent : ComposeEvent() {
    var cancelHandler: (() -> Unit)? = null
        private set

    var confirmHandler: ((Boolean, Int, Int, Int) -> Unit)? = null
        private set

    var changeHandler: ((Boolean, Int, Int, Int) -> Unit)? = null
        private set

    fun onCancel(handler: () -> Unit) {
        cancelHandler = handler
    }

    fun onConfirm(handler: (Boolean, Int, Int, Int) -> Unit) {
        confirmHandler = handler
    }

    fun onChange(handler: (Boolean, Int, Int, Int) -> Unit) {
        changeHandler = handler
    }
}
