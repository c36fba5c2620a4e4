/*
 * Sets MassageModeTabItemClick as the tab's click handler and gives it the page and this tab's
 * data.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.tencent.kuikly.core.views.TabItemEvent

internal class MassageModeTabItemEvent(
    private val ctx: MassageModeSettingPage,
    private val tabItem: TabItemData,
) : ((TabItemEvent) -> Unit) {
    override fun invoke(event: TabItemEvent) {
        event.click(MassageModeTabItemClick(ctx, tabItem))
    }

}
