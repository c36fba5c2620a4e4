package com.example.sihookuiklydemo.t5.component

import com.tencent.kuikly.core.base.ComposeEvent

/**
 * One handler per slot; a later onDismiss or onLevelChange replaces the earlier one.
 */
class T5SmartLumbarDialogViewEvent : ComposeEvent() {
    var dismissHandler: (() -> Unit)? = null
        private set

    var levelChangeHandler: ((Any) -> Unit)? = null
        private set

    fun onDismiss(handler: () -> Unit) {
        dismissHandler = handler
    }

    fun onLevelChange(handler: (Any) -> Unit) {
        levelChangeHandler = handler
    }
}
