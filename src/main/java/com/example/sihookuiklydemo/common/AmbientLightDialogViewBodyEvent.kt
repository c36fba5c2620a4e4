package com.example.sihookuiklydemo.common

import com.tencent.kuikly.core.base.event.Event

@Suppress("unused")
private class AmbientLightDialogViewBodyEvent(
    private val view: AmbientLightDialogView
) : (Event) -> Unit {
    override fun invoke(event: Event) {
        event.click {
            view.dismissWithAnimation()
        }

        event.animationCompletion {
            // Only a finished hide animation notifies. dismissNotified makes dismissHandler fire
            // at most once.
            if (!view.animated && !view.dismissNotified) {
                view.dismissNotified = true
                view.event.dismissHandler?.invoke()
            }
        }
    }
}
