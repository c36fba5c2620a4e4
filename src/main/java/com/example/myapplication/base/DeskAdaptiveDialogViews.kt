/*
 * Container DSL helpers that add a DeskClockDialogView or DeskLanguageDialogView as a child and
 * apply the given init block to it.
 */
package com.example.myapplication.base

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.DeskClockDialog(init: DeskClockDialogView.() -> Unit) {
    addChild(DeskClockDialogView(), init)
}

fun ViewContainer<*, *>.DeskLanguageDialog(init: DeskLanguageDialogView.() -> Unit) {
    addChild(DeskLanguageDialogView(), init)
}
