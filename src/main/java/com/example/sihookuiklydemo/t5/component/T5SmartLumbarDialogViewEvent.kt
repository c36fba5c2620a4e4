/*
 * Stores the lumbar dialog's callbacks: dismissHandler fires once after the close animation, and
 * levelChangeHandler fires with the new level each time a slider drag ends.
 */
package com.example.sihookuiklydemo.t5.component

import com.tencent.kuikly.core.base.ComposeEvent

class T5SmartLumbarDialogViewEvent : ComposeEvent() {
    var dismissHandler: (() -> Unit)? = null
        private set

    var levelChangeHandler: ((Int) -> Unit)? = null
        private set

    fun onDismiss(handler: () -> Unit) {
        dismissHandler = handler
    }

    fun onLevelChange(handler: (Int) -> Unit) {
        levelChangeHandler = handler
    }
}
