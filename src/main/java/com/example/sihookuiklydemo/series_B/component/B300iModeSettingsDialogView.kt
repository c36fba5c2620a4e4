package com.example.sihookuiklydemo.series_B.component

import com.tencent.kuikly.core.base.ViewContainer

/**
 * 创建并添加模式设置弹窗
 */
fun ViewContainer<*, *>.B300iModeSettingsDialog(init: B300iModeSettingsDialogView.() -> Unit) {
    // Each call adds a new dialog instance to this container.
    addChild(B300iModeSettingsDialogView(), init)
}
