/*
 * Scroller event block: a click on the scroller calls dissMissTempAndBright on the owning pager.
 */
package com.example.sihookuiklydemo.lamp

import com.tencent.kuikly.core.views.ScrollerEvent

internal class LampManangerPagerScrollerEvent(private val pager: LampManangerPager): (ScrollerEvent) -> Unit {
    override fun invoke(event: ScrollerEvent) {
        event.click {
            pager.dissMissTempAndBright()
        }
    }
}
