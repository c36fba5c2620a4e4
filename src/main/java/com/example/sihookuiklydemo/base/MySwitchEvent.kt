package com.example.sihookuiklydemo.base

import com.tencent.kuikly.core.base.ComposeEvent

class MySwitchEvent: ComposeEvent()  {

    /**
     * Set only through switchOnChanged; MySwitchView calls it on click with the new on/off
     * Boolean.
     */
    internal var switchOnChangedHandlerFn: ((Any) -> Any?)? = null
        private set
    fun switchOnChanged(handlerFn: (Any) -> Any?) {
        this.switchOnChangedHandlerFn = handlerFn
    }
}
