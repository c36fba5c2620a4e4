/*
 * Styles each row's title with the pager's resolved display device name in a 14-unit semibold main
 * text color, with dp sizing and kept to one line.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.base.getWsp
import com.tencent.kuikly.core.views.TextAttr

internal class DeviceSearchTitleStyle(
    private val pager: DeviceSingleSearchPager
) : (TextAttr) -> Unit {
    override fun invoke(attr: TextAttr) {
        attr.text(pager.resolveDisplayDeviceName())
        attr.fontSize(getWsp(14))
        attr.fontWeightSemiBold()
        attr.color(pager.theme.colors.mainTextColor)
        attr.useDpFontSizeDim(true)
        attr.lines(1)
    }
}
