/*
 * Attaches DeviceNameAttr to the row's name text, passing the page and item so the page can supply
 * the localized name.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.DeviceResStrategy.DeviceListItem
import com.tencent.kuikly.core.views.TextView

internal class DeviceNameText(
    private val ctx: DeviceScanPager,
    private val item: DeviceListItem,
) : (TextView) -> Unit {
    override fun invoke(text: TextView) {
        text.attr(DeviceNameAttr(ctx = ctx, item = item))
    }
}
