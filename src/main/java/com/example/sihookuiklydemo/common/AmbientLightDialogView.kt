package com.example.sihookuiklydemo.common

import com.tencent.kuikly.core.base.ViewContainer

/**
 * DSL builder that adds a new dialog as a child of this container, configured by init.
 */
fun ViewContainer<*, *>.AmbientLightDialogView(init: AmbientLightDialogView.() -> Unit) {
    addChild(AmbientLightDialogView(), init)
}
