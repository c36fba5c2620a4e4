/*
 * Stores the area and strength change listeners. Only the register methods can set them, and the
 * dialog calls them with the newly stored value.
 */
package com.example.sihookuiklydemo.common

import com.example.myapplication.base.AdaptiveActionDialogEvent

class T6MassageSettingsDialogEvent : AdaptiveActionDialogEvent() {
    var areaChangedHandler: ((Int) -> Unit)? = null
        private set
    var strengthChangedHandler: ((Int) -> Unit)? = null
        private set

    fun onAreaChanged(handler: (Int) -> Unit) {
        areaChangedHandler = handler
    }

    fun onStrengthChanged(handler: (Int) -> Unit) {
        strengthChangedHandler = handler
    }
}
