/*
 * Collects the callbacks through which the long-sit reminder dialog reports changes to its switch,
 * interval, mode, noon-break switch and hour period. Callers register these callbacks through the
 * on-methods, and only this class can set the handler fields.
 */
package com.example.sihookuiklydemo.common

import com.example.myapplication.base.AdaptiveActionDialogEvent

/**
 * T6Pro 久坐提醒弹窗事件模型。
 */
class T6ProLongSitDialogEvent : AdaptiveActionDialogEvent() {
    /**
     * Each handler stays null until its on-method is called.
     */
    var openChangedHandler: ((Boolean) -> Unit)? = null
        private set
    var minuteChangedHandler: ((Int) -> Unit)? = null
        private set
    var modeChangedHandler: ((Int) -> Unit)? = null
        private set
    var noonBreakChangedHandler: ((Boolean) -> Unit)? = null
        private set
    var periodChangedHandler: ((Int, Int) -> Unit)? = null
        private set

    /**
     * A later registration replaces the earlier handler; it does not add a second one.
     */
    fun onOpenChanged(handler: (Boolean) -> Unit) {
        openChangedHandler = handler
    }

    fun onMinuteChanged(handler: (Int) -> Unit) {
        minuteChangedHandler = handler
    }

    fun onModeChanged(handler: (Int) -> Unit) {
        modeChangedHandler = handler
    }

    fun onNoonBreakChanged(handler: (Boolean) -> Unit) {
        noonBreakChangedHandler = handler
    }

    fun onPeriodChanged(handler: (Int, Int) -> Unit) {
        periodChangedHandler = handler
    }
}
