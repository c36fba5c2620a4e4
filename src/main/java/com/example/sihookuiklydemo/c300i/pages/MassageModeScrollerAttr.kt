/*
 * Lets the scroller take the remaining flex space and leaves a bottom margin of 70.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.tencent.kuikly.core.views.ScrollerAttr

internal object MassageModeScrollerAttr : ((ScrollerAttr) -> Unit) {
    override fun invoke(attr: ScrollerAttr) {
        attr.flex(1f)
        attr.marginBottom(70f)
    }
}
