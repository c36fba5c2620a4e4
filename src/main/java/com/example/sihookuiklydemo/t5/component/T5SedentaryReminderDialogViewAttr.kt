/*
 * Holds the sedentary dialog's inputs. The dialog reads enabled and time once in created, clamping
 * time to 30..180, and checks isCouldPanDismiss on every sheet pan.
 */
package com.example.sihookuiklydemo.t5.component

import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.reactive.handler.observable

class T5SedentaryReminderDialogViewAttr : ComposeAttr() {
    /**
     * 对话框标题
     */
    var title: String = ""

    /**
     * 类型
     */
    var type: T5SheetType = T5SheetType.SEDENTARY

    /**
     * 开关状态
     */
    var enabled: Boolean by observable(false)

    /**
     * 当前时长
     */
    var time: Int by observable(60)

    /**
     * 是否可以通过拖动关闭弹窗（默认为 true）
     */
    var isCouldPanDismiss: Boolean = true
        private set
}
