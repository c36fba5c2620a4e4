/*
 * Wraps a text view so that it takes its style from CategoryBadgeAttr, built from the same entry
 * and page.
 */
package com.jalralor.device.page

import com.jalralor.device.bean.RightListEntry
import com.tencent.kuikly.core.views.TextView

internal class CategoryBadgeText(
    private val entry: RightListEntry,
    private val ctx: DeviceScanPager,
) : (TextView) -> Unit {
    /**
     * 无图片地址时使用分类 badge 填充图标区域。
     */
    override fun invoke(text: TextView) {
        text.attr(CategoryBadgeAttr(entry = entry, ctx = ctx))
    }
}
