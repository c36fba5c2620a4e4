package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ContainerAttr

internal class C300iLongSitRemindDialogBodyAttrInit(private val view: C300iLongSitRemindDialogView):

    ((ContainerAttr) -> Unit) {
    override fun invoke(attr: ContainerAttr) {
        attr.absolutePosition(0f, 0f, 0f, 0f)
        // Centered large screens put the content in the middle; all others keep it at the bottom.
        if (view.isCenteredLargeScreen()){
            attr.justifyContentCenter()
        }else{
            attr.justifyContentFlexEnd()
        }
        attr.alignItemsCenter()
        // Half-black while animated is true and fully clear otherwise, so the animation fades the
        // backdrop.
        if (view.animated) {
            attr.backgroundColor(Color(0, 0, 0, 0.5f))
        } else {
            attr.backgroundColor(Color(0, 0, 0, 0.0f))
        }
        attr.animation(
            Animation.springEaseIn(0.50f, 0.92f, 1.00f),
            view.animated
        )
    }
}
