/*
 * Holds the selected minute, defaulting to 60, and sets the dialog's height, title and divider
 * line at construction.
 */
package com.example.sihookuiklydemo.common

import com.example.myapplication.base.AdaptiveActionDialogAttr
import com.example.sihookuiklydemo.base.getHdp
import com.tencent.kuikly.core.reactive.handler.observable

internal class T6ProLongSitMinutePickerDialogAttr : AdaptiveActionDialogAttr() {

    var minute: Int by observable(60)

    init {
        designHeight = 360f
        dialogHeight = getHdp(360)
        titleName = "久坐提醒时间"
        showLine = true
    }
}
