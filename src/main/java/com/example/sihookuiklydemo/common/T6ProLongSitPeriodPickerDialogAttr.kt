/*
 * Configurable values for the period dialog: observable start and end hours, defaulting to 8 and
 * 22, which the dialog clamps to 0..23. Also sets a 360-unit design height, a default title and a
 * divider line.
 */
package com.example.sihookuiklydemo.common

import com.example.myapplication.base.AdaptiveActionDialogAttr
import com.example.sihookuiklydemo.base.getHdp
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable

internal class T6ProLongSitPeriodPickerDialogAttr : AdaptiveActionDialogAttr() {
    /** 默认开始时间。 */
    var startHour: Int by observable(ObservableThreadSafetyMode.NONE, 8)

    /** 默认结束时间，必须晚于开始时间。 */
    var endHour: Int by observable(ObservableThreadSafetyMode.NONE, 22)

    init {
        designHeight = 360f
        dialogHeight = getHdp(360)
        titleName = "提醒时间段"
        showLine = true
    }
}
