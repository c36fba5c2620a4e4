/*
 * Stores one dismiss callback. Each onDissMiss call replaces the last one, and the getter returns
 * null until one is set.
 */
package com.example.sihookuiklydemo.base

import com.tencent.kuikly.core.base.ComposeEvent

public class ToastDialogEvent: ComposeEvent() {
    private var disMissHandler: (() -> Unit)? = null

    public fun onDissMiss(handler: (() -> Unit)) {
        disMissHandler = handler
    }

    public fun getDisMissHandler(): (() -> Unit)? {
        return disMissHandler
    }
}
