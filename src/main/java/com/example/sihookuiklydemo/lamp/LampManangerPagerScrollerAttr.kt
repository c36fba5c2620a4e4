/*
 * Shared scroller attrs: fill the remaining space and turn off edge bounce.
 */
package com.example.sihookuiklydemo.lamp

import com.tencent.kuikly.core.views.ScrollerAttr

internal val LampManangerPagerScrollerAttr : ScrollerAttr.() -> Unit = {
    flex(1f)
    bouncesEnable(false)
}
