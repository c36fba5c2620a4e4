/*
 * Styles the second line of each row's info column: the found device's own name in a 12-unit grey
 * font with dp sizing, on one line, set 6 units below the title.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWsp
import com.jalralor.device.FoundBleDevice
import com.tencent.kuikly.core.views.TextAttr

internal class DeviceSearchDeviceNameStyle(
    private val device: FoundBleDevice,
    private val pager: DeviceSingleSearchPager
) : (TextAttr) -> Unit {
    override fun invoke(attr: TextAttr) {
        attr.marginTop(getHdp(6))
        attr.text(device.name)
        attr.fontSize(getWsp(12))
        attr.color(pager.theme.colors.grey_4)
        attr.useDpFontSizeDim(true)
        attr.lines(1)
    }
}
