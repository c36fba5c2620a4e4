/*
 * Holds the color dialog's reactive state: a color selection index and a mode selection index,
 * both starting at -1, plus a light-enabled flag starting false; pan dismissal is fixed false.
 */
package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable

class C300IColorDialogViewAttr : ComposeAttr() {

    // 是否允许拖拽消失
    val isCouldPanDismiss: Boolean = false

    // 颜色选中索引
    var colorSelectedPosition: Int by observable(ObservableThreadSafetyMode.NONE, -1)//mode和color是选中状态的索引
    var modeSelectedPosition: Int by observable(ObservableThreadSafetyMode.NONE, -1)

    //灯光是否是开着的，初始值是false
    var colorLightEnable: Boolean by observable(ObservableThreadSafetyMode.NONE, false)

}
