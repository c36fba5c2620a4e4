/*
 * Adds a new C300iMassaAdjustDialogView to the receiver container and applies the init block to
 * it.
 */
@file:JvmName("C300iMassaAdjustDialogViewKt")

package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.C300iMassaAdjustDialogView(init: C300iMassaAdjustDialogView.() -> Unit) {
    addChild(C300iMassaAdjustDialogView(), init)
}
