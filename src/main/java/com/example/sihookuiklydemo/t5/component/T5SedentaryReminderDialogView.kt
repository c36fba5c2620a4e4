package com.example.sihookuiklydemo.t5.component

import com.tencent.kuikly.core.base.ViewContainer

/**
 * 久坐提醒弹窗组件
 */
fun ViewContainer<*, *>.T5SedentaryReminderDialogView(init: T5SedentaryReminderDialogView.() -> Unit) {
    // Each call adds a new dialog to this container, configured by init.
    addChild(T5SedentaryReminderDialogView(), init)
}
