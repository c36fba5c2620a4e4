/*
 * Lets the more-settings scroller take the column's remaining space through flex(1f), spans the
 * full page width and hides the scroll indicator.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.tencent.kuikly.core.views.ScrollerAttr

/** c300i / 更多设置 / 滚动区域；见 [C300iMoreSettingsPage] 的 Scroller `attr { }`。 */
internal class C300iMoreSettingsPageScrollerAttr(
    private val page: C300iMoreSettingsPage
) : (ScrollerAttr) -> Unit {
    override fun invoke(attr: ScrollerAttr) {
        with(attr) {
            flex(1f)
            width(page.pagerData.pageViewWidth)
            showScrollerIndicator(false)
        }
    }
}
