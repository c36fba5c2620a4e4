/*
 * Stores a dismiss callback and a selection callback, each null until registered and set only
 * through its registration method.
 */
package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ComposeEvent

class C300iHotSettingsDialogViewEvent constructor(): ComposeEvent() {

    var cancelClickHandler: (() -> Any?)? = null//闭包
        private set

    var selectClickHadler: (() -> Any?)? = null//闭包
        private set

    // 注册 cancel 回调
    fun onDismiss(handler: () -> Any?) {
        cancelClickHandler = handler
    }
    /**
     * Replaces any previously registered selection handler.
     */
    fun selectClick(handler: () -> Any?) {
        selectClickHadler = handler
    }
}
