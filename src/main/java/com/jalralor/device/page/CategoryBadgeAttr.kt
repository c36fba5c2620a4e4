/*
 * Styles the text that stands in for a device image: it shows the entry's category badge in small
 * grey type, sized with getWsp(18).
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.base.getWsp
import com.jalralor.device.bean.RightListEntry
import com.tencent.kuikly.core.views.TextAttr

internal class CategoryBadgeAttr(
    private val entry: RightListEntry,
    private val ctx: DeviceScanPager,
) : (TextAttr) -> Unit {
    /**
     * 分类短码文字样式。
     */
    override fun invoke(attr: TextAttr) {
        // If the entry has no strategy or no badge, this becomes an empty string, so the text is
        // still set.
        val badge = entry.strategy?.categoryBadge.orEmpty()
        attr.text(badge)
        attr.fontSize(getWsp(18))
        attr.useDpFontSizeDim(true)
        attr.color(ctx.theme.colors.grey_4)
    }
}
