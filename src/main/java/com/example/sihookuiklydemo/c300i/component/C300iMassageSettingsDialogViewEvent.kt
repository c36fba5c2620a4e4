package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ComposeEvent

/**
 * C300i 按摩设置弹窗事件
 */
class C300iMassageSettingsDialogViewEvent : ComposeEvent() {

    /**
     * Each handler stays null until registered. Registering again replaces the earlier handler, so
     * only one callback is kept per event.
     */
    private var onDismissHandler: (() -> Unit)? = null
    private var onLevelChangedHandler: ((Any?) -> Unit)? = null
    private var onModeChangedHandler: ((Any?) -> Unit)? = null

    fun getOnDismissHandler(): (() -> Unit)? = onDismissHandler
    fun getOnLevelChangedHandler(): ((Any?) -> Unit)? = onLevelChangedHandler
    fun getOnModeChangedHandler(): ((Any?) -> Unit)? = onModeChangedHandler

    fun onDismiss(handler: () -> Unit) {
        this.onDismissHandler = handler
    }

    fun onLevelChanged(handler: (Any?) -> Unit) {
        this.onLevelChangedHandler = handler
    }

    fun onModeChanged(handler: (Any?) -> Unit) {
        this.onModeChangedHandler = handler
    }
}
