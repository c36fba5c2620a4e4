/*
 * Stores the massage dialog's callbacks, set through onDismiss and selectClick. The dialog runs
 * cancelClickHandler after closing and selectClickHadler after user choices.
 */
package com.example.sihookuiklydemo.series_B.component

import com.tencent.kuikly.core.base.ComposeEvent

class B300iModeSettingsDialogViewEvent : ComposeEvent() {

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
