/*
 * Styles the connect label with text from pager.getLanguage for the device_wifi_connect key, a
 * 14-unit grey font with dp sizing, and a single line.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.base.getWsp
import com.tencent.kuikly.core.views.TextAttr

internal class DeviceSearchConnectLabelStyle(
    private val pager: DeviceSingleSearchPager
) : (TextAttr) -> Unit {
    override fun invoke(attr: TextAttr) {
        attr.text(pager.getLanguage("device_wifi_connect", "连接"))
        attr.fontSize(getWsp(14))
        attr.color(pager.theme.colors.grey_4)
        attr.useDpFontSizeDim(true)
        attr.lines(1)
    }
}
