package com.example.sihookuiklydemo.t5.component

import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.reactive.handler.observable

class T5MassageSettingsDialogViewAttr : ComposeAttr() {
    /**
     * 当前强度等级
     */
    var currentStrength: Int by observable(1)
    
    /**
     * 当前模式
     */
    var currentMode: Int by observable(1)

    /**
     * 是否可以通过拖动关闭弹窗（默认为 true）
     */
    var isCouldPanDismiss: Boolean = true
        /**
         * Callers may set this to false to turn pan-to-dismiss off.
         */
        set
}
