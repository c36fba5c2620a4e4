package com.example.sihookuiklydemo.t5.component

import com.tencent.kuikly.core.base.ViewContainer

/**
 * 按摩设置对话框组件
 */
fun ViewContainer<*, *>.T5MassageSettingsDialogView(init: T5MassageSettingsDialogView.() -> Unit) {
    // Each call adds a new dialog to this container, configured by init.
    addChild(T5MassageSettingsDialogView(), init)
}
