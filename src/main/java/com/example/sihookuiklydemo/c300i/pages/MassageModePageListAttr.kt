/*
 * Lays the page list out horizontally, with each page as wide as the view, opening at the page's
 * defaultIndex with an offscreen page limit of 1.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.tencent.kuikly.core.views.PageListAttr

internal class MassageModePageListAttr(private val ctx: MassageModeSettingPage) : ((PageListAttr) -> Unit) {
    override fun invoke(attr: PageListAttr) {
        attr.flexDirectionRow()
        attr.pageItemWidth(attr.pagerData.pageViewWidth)
        // For an 800-high view, each page is 800 - 250 = 550 high.
        attr.pageItemHeight(attr.pagerData.pageViewHeight - 250f)
        attr.defaultPageIndex(ctx.defaultIndex)
        attr.offscreenPageLimit(1)
    }
}
