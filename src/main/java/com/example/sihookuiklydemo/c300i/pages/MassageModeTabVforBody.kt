/*
 * Loop body for the tab row: each element is cast to TabItemData and added as a TabItem built by
 * MassageModeTabItemBuilder, and an element of another type makes the cast throw.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.tencent.kuikly.core.directives.LoopDirectivesView
import com.tencent.kuikly.core.views.TabItem

class MassageModeTabVforBody(private val ctx: MassageModeSettingPage) : ((LoopDirectivesView<*>, Any?, Int, Int) -> Unit) {
    override fun invoke(loopView: LoopDirectivesView<*>, element: Any?, index: Int, total: Int) {
        val tabItem = element as TabItemData
        loopView.TabItem(MassageModeTabItemBuilder(ctx, tabItem))
    }
}
