/*
 * Adds a new C300iLampColorDialogView to the receiver container and applies the init block.
 */
@file:JvmName("C300iLampColorDialogViewKt")

package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.C300iLampColorDialogView(init: C300iLampColorDialogView.() -> Unit) {
    addChild(C300iLampColorDialogView(), init)
}
