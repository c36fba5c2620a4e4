package com.example.sihookuiklydemo.series_B.component

import com.tencent.kuikly.core.base.ViewContainer

/**
 * 创建并添加加热设置弹窗
 */
fun ViewContainer<*, *>.B300iHotSettingsDialog(init: C300iHotSettingsDialogView.() -> Unit) {
    // Despite the B300i name, this adds a C300iHotSettingsDialogView instance.
    addChild(C300iHotSettingsDialogView(), init)
}
