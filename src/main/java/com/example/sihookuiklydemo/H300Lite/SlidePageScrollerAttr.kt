/*
 * Sets the slide page scroller to full page width and getHdp(150f) high, with children in a row,
 * scrolling and fling on, and no indicator, bounce or overflow.
 */
package com.example.sihookuiklydemo.H300Lite

import com.example.sihookuiklydemo.base.getHdp
import com.tencent.kuikly.core.views.ScrollerAttr
import kotlin.jvm.internal.Ref

internal class SlidePageScrollerAttr(private val pagerRef: Ref.ObjectRef<H300LiteManangerPager>) :
    (ScrollerAttr) -> Unit {
    override fun invoke(attr: ScrollerAttr) {
        attr.size(pagerRef.element.pagerData.pageViewWidth, getHdp(150f))
        attr.flexDirectionRow()
        attr.scrollEnable(true)
        attr.showScrollerIndicator(false)
        attr.bouncesEnable(false)
        attr.flingEnable(true)
        attr.overflow(false)
    }
}
