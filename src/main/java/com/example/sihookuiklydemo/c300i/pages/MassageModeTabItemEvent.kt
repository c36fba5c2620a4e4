package com.example.sihookuiklydemo.c300i.pages

import com.tencent.kuikly.core.views.TabItemEvent

internal class MassageModeTabItemEvent(
    private val ctx: MassageModeSettingPage,
    private val tabItem: TabItemData,
) : ((TabItemEvent) -> Unit) {
    override fun invoke(it: TabItemEvent) {
        // Each tab gets its own click handler bound to its TabItemData.
        it.click(MassageModeTabItemClick(ctx, tabItem))
    }

}
