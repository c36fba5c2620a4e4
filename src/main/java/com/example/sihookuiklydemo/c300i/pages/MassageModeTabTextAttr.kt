/*
 * Sets the tab label to tabTitle at font size 14 and picks its colour from the theme according to
 * the tab's selection state.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.tencent.kuikly.core.views.TabItemView
import com.tencent.kuikly.core.views.TextAttr

internal class MassageModeTabTextAttr(
    private val tabItem: TabItemData,
    private val state: TabItemView.ItemState,
    private val ctx: MassageModeSettingPage,
) : ((TextAttr) -> Unit) {
    override fun invoke(attr: TextAttr) {
        attr.text(tabItem.tabTitle)
        attr.fontSize(14f)
        // The selected tab uses mainTextColor; every other tab falls back to grey_4.
        if (state.selected) {
            attr.color(ctx.theme.colors.mainTextColor)
        } else {
            attr.color(ctx.theme.colors.grey_4)
        }
    }
}
