/*
 * Registers the row's click listener; every click runs a DeviceItemClickAction built with the same
 * item and page, so the click behaviour lives there.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.DeviceResStrategy.DeviceListItem
import com.tencent.kuikly.core.views.DivEvent

internal class DeviceItemClickHandler(
    private val item: DeviceListItem,
    private val ctx: DeviceScanPager,
) : (DivEvent) -> Unit {
    /**
     * 设备行点击事件。
     */
    override fun invoke(event: DivEvent) {
        event.click(DeviceItemClickAction(item = item, ctx = ctx))
    }
}
