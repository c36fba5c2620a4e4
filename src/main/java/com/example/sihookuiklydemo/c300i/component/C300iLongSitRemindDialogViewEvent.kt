/*
 * Keeps a confirm callback that receives the open flag and a dismiss callback; each registration
 * method overwrites the earlier handler, and both stay null until registered.
 */
package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ComposeEvent

class C300iLongSitRemindDialogViewEvent constructor() : ComposeEvent() {
    // 确认事件回调
    var confirmClickHandler: ((open: Boolean) -> Unit)? = null
        private set

    // 取消事件回调
    var cancelClickHandler: (() -> Any?)? = null
        private set

    // 确认事件注册
    fun onConfirmClick(handler: (open: Boolean) -> Unit) {
        confirmClickHandler = handler
    }

    // 取消事件注册
    fun onDismiss(handler: () -> Any?) {
        cancelClickHandler = handler
    }
}
