/*
 * Handles a tab tap by logging the mode as a one-based number (index 0 logs Mode 1), then jumping
 * the page list to the tab's pageIndex.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.log.logChairAction
import com.tencent.kuikly.core.views.PageListView
import com.tencent.kuikly.core.base.event.ClickParams

internal class MassageModeTabItemClick(
    private val ctx: MassageModeSettingPage,
    private val tabItem: TabItemData,
) : ((ClickParams) -> Unit) {
    override fun invoke(params: ClickParams) {
        logChairAction(
            ctx,
            "ModeSettingTabClick_ModeSettingTabTracking",
            mapOf("Mode" to "${tabItem.index + 1}")
        )
        // If pageListRef or its view is null, the jump is skipped without any error.
        ctx.pageListRef?.view?.scrollToPageIndex(tabItem.pageIndex, animated = false)
    }
}
