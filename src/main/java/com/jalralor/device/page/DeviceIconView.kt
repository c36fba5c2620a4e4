/*
 * Builds the icon slot of a device row: it styles the box with DeviceIconAttr, then adds exactly
 * one child, chosen by whether the item has an image URL.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.DeviceResStrategy.DeviceListItem
import com.jalralor.device.bean.RightListEntry
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text

internal class DeviceIconView(
    private val item: DeviceListItem,
    private val ctx: DeviceScanPager,
    private val entry: RightListEntry,
) : (DivView) -> Unit {
    override fun invoke(view: DivView) {
        view.attr(DeviceIconAttr)
        val imageUrl = item.listImageUrl
        // A URL that is null, empty or only whitespace falls through to the badge text;
        // DeviceImageAttr relies on this check for its non-null assertion.
        if (!imageUrl.isNullOrBlank()) {
            view.Image(
                DeviceImageView(item = item, ctx = ctx),
            )
        } else {
            view.Text(
                CategoryBadgeText(entry = entry, ctx = ctx),
            )
        }
    }
}
