/*
 * Holds the massage settings dialog's three optional callbacks. Each setter stores one handler,
 * and calling it again replaces the earlier one. Code holding this event reads the handlers back
 * through the getters, which return null until a handler is set.
 */
package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ComposeEvent

/**
 * C300i 按摩设置弹窗事件
 */
class C300iMassageSettingsDialogViewEvent : ComposeEvent() {

    /**
     * All three handlers start as null, so callers must invoke them with a null-safe call.
     */
    private var onDismissHandler: (() -> Unit)? = null
    private var onLevelChangedHandler: ((Int) -> Unit)? = null
    private var onModeChangedHandler: ((Int) -> Unit)? = null

    fun getOnDismissHandler(): (() -> Unit)? = onDismissHandler
    fun getOnLevelChangedHandler(): ((Int) -> Unit)? = onLevelChangedHandler
    fun getOnModeChangedHandler(): ((Int) -> Unit)? = onModeChangedHandler

    fun onDismiss(handler: () -> Unit) {
        this.onDismissHandler = handler
    }

    fun onLevelChanged(handler: (Int) -> Unit) {
        this.onLevelChangedHandler = handler
    }

    fun onModeChanged(handler: (Int) -> Unit) {
        this.onModeChangedHandler = handler
    }
}
