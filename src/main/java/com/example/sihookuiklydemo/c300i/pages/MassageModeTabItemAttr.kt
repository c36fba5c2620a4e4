package com.example.sihookuiklydemo.c300i.pages

import com.tencent.kuikly.core.views.TabItemAttr

internal class MassageModeTabItemAttr(private val ctx: MassageModeSettingPage) : ((TabItemAttr) -> Unit) {
    override fun invoke(p1: TabItemAttr) {
        p1.marginLeft(8f)
        p1.marginRight(8f)
        p1.allCenter()
        // Four tabs per screen width; 16 takes off the 8 left and 8 right margins.
        p1.width(ctx.pagerData.pageViewWidth / 4 - 16)
    }
}
