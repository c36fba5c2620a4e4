package com.example.sihookuiklydemo.common

import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ContainerAttr

@Suppress("unused")
private class AmbientLightDialogViewBodyAttr(
    private val view: AmbientLightDialogView,
) : (ContainerAttr) -> Unit {

    override fun invoke(attr: ContainerAttr) {
        attr.apply {
            height(view.pagerData.pageViewHeight)
            absolutePosition(0f, 0f, 0f, 0f)

            // Large centered screens center the dialog; otherwise it sits at the bottom edge.
            if (view.isCenteredLargeScreen) {
                justifyContentCenter()
            } else {
                justifyContentFlexEnd()
            }
            alignItemsCenter()
            // The backdrop is 22% black while animated is true and transparent otherwise. The
            // spring animation is keyed to the same flag, so the dim fades in and out with it.
            backgroundColor(if (view.animated) Color(0, 0, 0, 0.22f) else Color(0, 0, 0, 0f))
            animation(
                Animation.springEaseIn(0.5f, 0.92f, 1f),
                view.animated
            )
        }
    }
}
