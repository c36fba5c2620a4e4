/*
 * Holds the sheet's cancel handler, run after the closing animation, and its confirm handler,
 * which receives the chosen text and its position.
 */
package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ComposeEvent

class LanguageActionSheetEvent : ComposeEvent() {
    var cancelClickHandler: (() -> Unit)? = null
        private set
    var confirmClickHandler: ((String, Int) -> Unit)? = null
        private set

    fun onCancelClick(handler: (() -> Unit)) {
        cancelClickHandler = handler
    }
    fun onConfirmClick(handler: ((String, Int) -> Unit)) {
        confirmClickHandler = handler
    }
}
