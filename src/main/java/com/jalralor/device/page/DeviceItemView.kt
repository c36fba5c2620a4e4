/*
 * Builds one device row from a DEVICE entry: it applies the row attributes and the click handler,
 * then adds the icon box, the name text and an optional divider, in that child order.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.DeviceResStrategy.DeviceListItem
import com.jalralor.device.bean.RightListEntry
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

internal class DeviceItemView(
    private val ctx: DeviceScanPager,
    private val entry: RightListEntry,
    private val item: DeviceListItem,
) : (DivView) -> Unit {
    /**
     * 设备列表项：图标、设备名和按条件显示的底部分割线。
     */
    override fun invoke(view: DivView) {
        view.attr(DeviceItemAttr(ctx = ctx, entry = entry))
        view.event(DeviceItemClickHandler(item = item, ctx = ctx))
        view.View(DeviceIconView(item = item, ctx = ctx, entry = entry))
        view.Text(DeviceNameText(ctx = ctx, item = item))
        // The divider is added only when DeviceDividerVisible returns true for this entry.
        view.vif(DeviceDividerVisible(ctx = ctx, entry = entry), DeviceDividerCondition(ctx = ctx))
    }
}
