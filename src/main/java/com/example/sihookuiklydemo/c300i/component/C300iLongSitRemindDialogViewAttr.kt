/*
 * Holds the long-sit reminder dialog's reactive state: an on/off flag, the chosen reminder-type
 * index and the reminder time, starting at false, 0 and 0; pan dismissal is fixed true.
 */
package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable

class C300iLongSitRemindDialogViewAttr : ComposeAttr() {

    //是否自定义弹窗的 是否需要 滑动消失
    val isCouldPanDismiss: Boolean = true

    //是否打开长坐提醒
    var isOpen: Boolean by observable(ObservableThreadSafetyMode.NONE, false)

    //当前选择提醒方式的位置
    var currentRemidTypeIndex: Int by observable(ObservableThreadSafetyMode.NONE, 0)

    //当前选择长坐提醒的时间
    var currentgSitRemindTime: Int by observable(ObservableThreadSafetyMode.NONE, 0)

}
