/*
 * Sizes tabs so that four fit across the page: on a 400-wide page, each tab is 100 - 16 = 84 wide,
 * plus 8 of margin on each side.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.tencent.kuikly.core.views.TabItemAttr

internal class MassageModeTabItemAttr(private val ctx: MassageModeSettingPage) : ((TabItemAttr) -> Unit) {
    override fun invoke(attr: TabItemAttr) {
        attr.marginLeft(8f)
        attr.marginRight(8f)
        attr.allCenter()
        attr.width(ctx.pagerData.pageViewWidth / 4 - 16)
    }
}
