/*
 * Holds the long-sit reminder dialog's settings as observable properties, on top of the adaptive
 * action dialog attributes. Every property uses ObservableThreadSafetyMode.NONE and starts with a
 * fixed default.
 */
package com.example.sihookuiklydemo.common

import com.example.myapplication.base.AdaptiveActionDialogAttr
import com.example.sihookuiklydemo.base.getHdp
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable

/**
 * T6Pro 久坐提醒弹窗数据模型。
 */
class T6ProLongSitDialogAttr: AdaptiveActionDialogAttr() {
    /** 是否开启久坐提醒。 */
    var isOpen by observable(ObservableThreadSafetyMode.NONE, true)
    /** 久坐提醒间隔分钟数。 */
    var minute by observable(ObservableThreadSafetyMode.NONE, 60)
    /** 提醒模式。 */
    var remindMode by observable(ObservableThreadSafetyMode.NONE, 0)
    /** 是否开启午休免打扰。 */
    var noonBreakOpen by observable(ObservableThreadSafetyMode.NONE, false)
    /** 提醒开始小时。 */
    var startHour by observable(ObservableThreadSafetyMode.NONE, 8)
    /** 提醒结束小时。 */
    var endHour by observable(ObservableThreadSafetyMode.NONE, 22)

    /**
     * Runs on construction, so each instance starts with the 494 figure as its design height and,
     * passed through getHdp, as its dialog height. It also sets the title and turns on
     * setShowLine.
     */
    init {
        setDesignHeight(494f)
        setDialogHeight(getHdp(494))
        setTitleName("久坐提醒")
        setShowLine(true)
    }
}
