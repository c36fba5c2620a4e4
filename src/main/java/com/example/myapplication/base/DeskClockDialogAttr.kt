/*
 * Adds an observable minute value to the adaptive dialog attr.
 */
package com.example.myapplication.base

import com.tencent.kuikly.core.reactive.handler.observable

/**
 * 升降桌闹钟弹窗属性：当前闹钟分钟值，0 表示关闭
 */
class DeskClockDialogAttr : AdaptiveActionDialogAttr() {
    var currentClockValue: Int by observable(0)

    /**
     * Renamed for the JVM because the property's own setter already takes the name
     * setCurrentClockValue(int).
     */
    @JvmName("currentClockValueOf")
    fun setCurrentClockValue(minute: Int) {
        currentClockValue = minute
    }
}
