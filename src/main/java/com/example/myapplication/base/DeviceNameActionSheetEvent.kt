/*
 * Event holder with two single-slot callbacks: cancel with no arguments, and confirm receiving a
 * string. Each onX call replaces the stored handler, which can be read publicly but set only
 * through these methods.
 */
package com.example.myapplication.base

import com.tencent.kuikly.core.base.ComposeEvent

class DeviceNameActionSheetEvent : ComposeEvent() {

    companion object {}

    var cancelClickHandler: (() -> Unit)? = null
        private set

    var confirmClickHandler: ((String) -> Unit)? = null
        private set

    fun onCancelClick(handler: () -> Unit) {
        cancelClickHandler = handler
    }

    fun onConfirmClick(handler: (String) -> Unit) {
        confirmClickHandler = handler
    }
}
