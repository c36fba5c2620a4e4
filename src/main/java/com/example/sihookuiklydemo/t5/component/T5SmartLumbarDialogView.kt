package com.example.sihookuiklydemo.t5.component

import com.tencent.kuikly.core.base.ViewContainer

/**
 * 智能腰靠弹窗组件
 */
fun ViewContainer<*, *>.T5SmartLumbarDialogView(init: T5SmartLumbarDialogView.() -> Unit) {
    // Each call adds a new dialog to this container, configured by init.
    addChild(T5SmartLumbarDialogView(), init)
}
