/*
 * Adds a fresh C300iHotSettingsDialogView to the receiver container and configures it with the
 * init block.
 */
@file:JvmName("C300iHotSettingsDialogViewKt")

package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ViewContainer

internal fun ViewContainer<*, *>.C300iHotSettingsDialog(init: C300iHotSettingsDialogView.() -> Unit) {
    addChild(C300iHotSettingsDialogView(), init)
}
