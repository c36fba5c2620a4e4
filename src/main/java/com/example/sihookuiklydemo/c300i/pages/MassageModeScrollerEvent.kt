/*
 * Scroller event block that registers no handlers, so no scroller events are handled.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.tencent.kuikly.core.views.ScrollerEvent

internal object MassageModeScrollerEvent : ((ScrollerEvent) -> Unit) {
    override fun invoke(scrollerEvent: ScrollerEvent) {
    }

}
