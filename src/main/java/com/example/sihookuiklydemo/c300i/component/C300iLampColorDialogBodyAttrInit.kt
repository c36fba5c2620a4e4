/*
 * Lays out the lamp color dialog's full-screen backdrop, pinned to every edge at device height,
 * with its content aligned to the bottom edge.
 */
package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ContainerAttr

internal class C300iLampColorDialogBodyAttrInit(private val view: C300iLampColorDialogView):

    ((ContainerAttr) -> Unit) {


    override fun invoke(attr: ContainerAttr) {
        attr.height(view.pagerData.deviceHeight)
        attr.absolutePosition(0f, 0f, 0f, 0f)
        attr.justifyContentFlexEnd()
        // Half-transparent black while shown and fully transparent while hiding, so the spring
        // animation bound to animated fades the overlay in or out.
        if (view.animated) {
            attr.backgroundColor(Color(0, 0, 0, 0.5f))
        } else {
            attr.backgroundColor(Color(0, 0, 0, 0.0f))
        }
        //动画参数由数据驱动
        attr.animation(
            Animation.springEaseIn(0.50f, 0.92f, 1.00f),
            view.animated
        )
    }
}
