/*
 * Adds a new C300iLongSitRemindDialogView to the receiver container and runs the init block on it.
 */
@file:JvmName("C300iLongSitRemindDialogViewKt")

package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ViewContainer

internal fun ViewContainer<*, *>.C300iLongSitRemindDialogView(init: C300iLongSitRemindDialogView.() -> Unit) {
    addChild(C300iLongSitRemindDialogView(), init)
}
