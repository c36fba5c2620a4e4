/*
 * Reactive state for the MassaAdjust dialog: the selected index, starting at 0, and a pan-dismiss
 * flag that is always true.
 */
package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable

class C300iMassaAdjustDialogViewAttr : ComposeAttr() {
    //是否自定义弹窗的 是否需要 滑动消失
    val isCouldPanDismiss: Boolean = true

    //选中的索引
    var currentIndex: Int by observable(ObservableThreadSafetyMode.NONE, 0)

}
