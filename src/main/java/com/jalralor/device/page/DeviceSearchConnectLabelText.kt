/*
 * Applies a new DeviceSearchConnectLabelStyle, bound to the pager, to each text view it is given.
 */
package com.jalralor.device.page

import com.tencent.kuikly.core.views.TextView

internal class DeviceSearchConnectLabelText(
    private val pager: DeviceSingleSearchPager
) : (TextView) -> Unit {
    override fun invoke(text: TextView) {
        text.attr(DeviceSearchConnectLabelStyle(pager))
    }
}
