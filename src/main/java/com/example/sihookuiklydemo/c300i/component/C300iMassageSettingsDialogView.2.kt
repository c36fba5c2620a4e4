package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ViewContainer

/**
 * C300i 按摩设置弹窗视图容器
 */
fun ViewContainer<*, *>.C300iMassageSettingsDialogView(
    init: C300iMassageSettingsDialogView.() -> Unit
) {
    // Each call adds a fresh dialog instance configured by init.
    addChild(C300iMassageSettingsDialogView(), init)
}
