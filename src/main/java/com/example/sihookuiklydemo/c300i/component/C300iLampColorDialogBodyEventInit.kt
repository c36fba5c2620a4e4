/*
 * Wires the backdrop's events: a click calls removeCallback, and when an animation finishes while
 * animated is false, the registered cancel handler fires.
 */
package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.event.Event

internal class C300iLampColorDialogBodyEventInit(private val view: C300iLampColorDialogView) :
    ((Event) -> Unit) {
    override fun invoke(event: Event) {
        event.click {
            view.removeCallback()
        }
        event.animationCompletion {
            if (!view.animated) {
                view.viewEvent.cancelClickHandler?.invoke()
            }
        }
    }
}
