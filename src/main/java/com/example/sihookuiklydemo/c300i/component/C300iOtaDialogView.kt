package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ViewContainer

/**
 * C300i OTA 升级弹窗视图容器
 */
fun ViewContainer<*, *>.C300iOtaDialog(
    init: C300iOtaDialogView.() -> Unit
) {
    // Each call adds a new OTA dialog instance configured by init.
    addChild(C300iOtaDialogView(), init)
}
