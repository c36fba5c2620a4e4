/*
 * Listens for colorChanged events and decodes each raw payload into ColorChangedParams before
 * calling the handler.
 */
package com.example.sihookuiklydemo.lamp

import com.tencent.kuikly.core.base.event.Event

class ColorPickViewEvent : Event() {
    fun colorChanged(handler: (ColorChangedParams)-> Unit) {
        register("colorChanged") { obj ->
            val params = ColorChangedParams.decode(obj)
            handler(params)
        }
    }

    companion object
}
