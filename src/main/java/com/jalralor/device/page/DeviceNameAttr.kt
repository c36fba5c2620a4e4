/*
 * Styles the device name beside the icon and takes its text from the page's localizedDeviceName.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.DeviceResStrategy.DeviceListItem
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.tencent.kuikly.core.views.TextAttr

internal class DeviceNameAttr(
    private val ctx: DeviceScanPager,
    private val item: DeviceListItem,
) : (TextAttr) -> Unit {
    override fun invoke(attr: TextAttr) {
        attr.marginLeft(getWdp(8))
        // A flex of 1 lets the name take the row width that remains after the icon and the 8-unit
        // left margin.
        attr.flex(1f)
        attr.text(ctx.localizedDeviceName(item))
        attr.fontSize(getWsp(14))
        attr.useDpFontSizeDim(true)
        attr.color(ctx.theme.colors.mainTextColor)
        // Long names wrap to at most two lines.
        attr.lines(2)
    }
}
