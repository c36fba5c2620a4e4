/*
 * Renders a tab's label by applying MassageModeTabTextAttr, passing on the tab data, the selection
 * state and the page so the text can choose its colour.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.tencent.kuikly.core.views.TabItemView
import com.tencent.kuikly.core.views.TextView

internal class MassageModeTabText(
    private val tabItem: TabItemData,
    private val state: TabItemView.ItemState,
    private val ctx: MassageModeSettingPage,
) : ((TextView) -> Unit) {
    override fun invoke(textView: TextView) {
        textView.attr(MassageModeTabTextAttr(tabItem, state, ctx))
    }

}
