/*
 * Holds the switch's change handler, which MySwitchView calls with the new on/off state after each
 * tap.
 */
package com.example.sihookuiklydemo.base

import com.tencent.kuikly.core.base.ComposeEvent

class MySwitchEvent: ComposeEvent()  {

    internal var switchOnChangedHandlerFn: ((Boolean) -> Unit)? = null
        private set
    fun switchOnChanged(handlerFn: (Boolean) -> Unit) {
        this.switchOnChangedHandlerFn = handlerFn
    }
}
