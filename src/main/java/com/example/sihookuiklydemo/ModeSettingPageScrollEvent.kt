/*
 * Handles a horizontal scroller's scroll events and logs a desk action when the row is swiped past
 * 16 units; the caller's shared boolean reference remembers whether it was already past.
 */
package com.example.sihookuiklydemo

import com.example.sihookuiklydemo.log.logDeskAction
import com.tencent.kuikly.core.views.ScrollerEvent
import kotlin.jvm.internal.Ref

class ModeSettingPageScrollEvent(val wasDeleteButtonVisible: Ref.BooleanRef, val page: ModeSettingPage) : (ScrollerEvent) -> Unit {
    override fun invoke(event: ScrollerEvent) {
        event.scroll {
            val showDeleteEvent = it.offsetX > 16
            // Logs only on the change from not past to past, so offsets 10, 20 and 30 log once, at
            // 20.
            if (showDeleteEvent && wasDeleteButtonVisible.element != showDeleteEvent) {
                logDeskAction(page, "LeftSlideDeleteClick")
            }
            // Updated on every scroll event, so dropping back to 16 or less lets the next swipe
            // log again.
            wasDeleteButtonVisible.element = showDeleteEvent
        }
    }
}
