/*
 * Keeps one dismiss callback; each onDissMiss call replaces the last, and only this class sets it.
 */
package com.example.sihookuiklydemo.lamp

import com.tencent.kuikly.core.base.ComposeEvent

class LampMsgDialogViewEvent : ComposeEvent() {
    fun onDissMiss(handler: () -> Unit) {
        disMissHandler = handler
    }

    var disMissHandler: (() -> Unit)? = null
        private set
}
