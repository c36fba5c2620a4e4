package com.example.sihookuiklydemo.c300i.pages

import com.tencent.kuikly.core.views.TabItemView
import com.tencent.kuikly.core.views.TextAttr

internal class MassageModeTabTextAttr(
    private val tabItem: TabItemData,
    private val state: TabItemView.ItemState,
    private val ctx: MassageModeSettingPage,
) : ((TextAttr) -> Unit) {
    override fun invoke(it: TextAttr) {
        it.text(tabItem.tabTitle)
        it.fontSize(14f)
        // Colour follows the ItemState passed in, so only the selected tab uses the main text
        // colour.
        if (state.selected) {
            it.color(ctx.theme.colors.mainTextColor)
        } else {
            it.color(ctx.theme.colors.grey_4)
        }
    }
}
