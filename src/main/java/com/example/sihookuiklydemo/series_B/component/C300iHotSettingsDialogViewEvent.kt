/*
 * Stores the heating dialog's callbacks: cancelClickHandler runs after the closing animation, and
 * selectClickHadler after switch-on or a level tap.
 */
package com.example.sihookuiklydemo.series_B.component

import com.tencent.kuikly.core.base.ComposeEvent

class C300iHotSettingsDialogViewEvent : ComposeEvent() {

    var cancelClickHandler: (() -> Unit)? = null
        private set

    fun onDismiss(handler: () -> Unit) {
        cancelClickHandler = handler
    }

    var selectClickHadler: (() -> Unit)? = null
        private set

    fun selectClick(handler: () -> Unit) {
        selectClickHadler = handler
    }
}
