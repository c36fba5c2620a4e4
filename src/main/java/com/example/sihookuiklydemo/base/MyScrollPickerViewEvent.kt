/*
 * Stores one callback for when the picker stops scrolling and passes it the centred value and
 * index. Dispatches made before any callback is bound are dropped, and only the first of them is
 * logged.
 */
package com.example.sihookuiklydemo.base

import com.tencent.kuikly.core.base.ComposeEvent
import com.tencent.kuikly.core.log.KLog

class MyScrollPickerViewEvent: ComposeEvent() {

    private var dragEndEvent: ((String, Int) -> Any?)? = null
    /**
     * Set on the first dispatch that finds no callback, so later dispatches return without
     * logging.
     */
    private var hasLoggedMissingDragEndEvent = false

    /**
     * scrollPicker滚动停止后
     */
    fun dragEndEvent(event: ((centerValue: String, centerIndex: Int) -> Any?)) {
        this.dragEndEvent = event
        hasLoggedMissingDragEndEvent = false
    }

    fun dispatchDragEndEvent(centerValue: String, centerIndex: Int) {
        val callback = dragEndEvent
        if (callback == null) {
            if (!hasLoggedMissingDragEndEvent) {
                hasLoggedMissingDragEndEvent = true
                KLog.i("MyScrollPicker", "选中项回调尚未绑定，已忽略本次通知，索引：$centerIndex")
            }
            return
        }
        callback(centerValue, centerIndex)
    }
}
