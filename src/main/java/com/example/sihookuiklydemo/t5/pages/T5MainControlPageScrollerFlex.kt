/*
 * Gives a scroller flex 1 so that it fills the space left in its parent.
 */
package com.example.sihookuiklydemo.t5.pages

import com.tencent.kuikly.core.views.ScrollerAttr

internal object T5MainControlPageScrollerFlex : (ScrollerAttr) -> Unit {
    override fun invoke(attr: ScrollerAttr) {
        attr.flex(1f)
    }
}
