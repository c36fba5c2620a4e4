/*
 * DSL builder that adds a new dialog to this container and configures it with init.
 */
package com.example.sihookuiklydemo.common

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.T6MassageSettingsDialog(init: T6MassageSettingsDialog.() -> Unit) {
    addChild(T6MassageSettingsDialog(), init)
}
