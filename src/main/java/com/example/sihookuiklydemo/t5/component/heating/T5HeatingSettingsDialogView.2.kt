package com.example.sihookuiklydemo.t5.component.heating

import com.tencent.kuikly.core.base.ViewContainer

/**
 * Each call adds a new dialog instance to this container, configured by init.
 */
fun ViewContainer.T5HeatingSettingsDialogView(init: T5HeatingSettingsDialogView.() -> Unit) {
    addChild(T5HeatingSettingsDialogView(), init)
}
