/*
 * Adds a new C300iOtaDialogView to this container, configured by init.
 */
package com.example.sihookuiklydemo.series_B.component

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.B300iOtaDialog(init: C300iOtaDialogView.() -> Unit) {
    addChild(C300iOtaDialogView(), init)
}
