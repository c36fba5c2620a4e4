/*
 * Keeps one dismiss callback; each onDismiss call replaces the last, and only this class sets it.
 */
package com.example.sihookuiklydemo.lamp

import com.tencent.kuikly.core.base.ComposeEvent

class LampColorDialogViewEvent : ComposeEvent() {
    fun onDismiss(handler: () -> Unit) {
        cancelClickHandler = handler
    }

    var cancelClickHandler: (() -> Unit)? = null
        private set

}
