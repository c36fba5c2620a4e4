/*
 * Builds one tab from its TabItemData and selection state: the attributes set its size, the event
 * block hooks a click that scrolls the page list, and a Text child shows the title coloured by
 * selection.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.tencent.kuikly.core.views.TabItemView
import com.tencent.kuikly.core.views.Text

internal class MassageModeTabItemBuilder(
    private val ctx: MassageModeSettingPage,
    private val tabItem: TabItemData,
) : ((TabItemView, TabItemView.ItemState) -> Unit) {
    override fun invoke(tabItemView: TabItemView, state: TabItemView.ItemState) {
        tabItemView.attr(MassageModeTabItemAttr(ctx))
        tabItemView.event(MassageModeTabItemEvent(ctx, tabItem))
        tabItemView.Text(MassageModeTabText(tabItem, state, ctx))
    }
}
