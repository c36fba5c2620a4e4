/*
 * Stores an optional back-click handler, and when one is set the nav bar runs it instead of
 * closing the page.
 */
package com.example.myapplication.base

import com.tencent.kuikly.core.base.ComposeEvent

class H300NavBarViewEvent : ComposeEvent() {
    // finish
    var finishClickHandler: (() -> Unit)? = null

    fun onClick(handler: () -> Unit) {
        finishClickHandler = handler
    }
}
