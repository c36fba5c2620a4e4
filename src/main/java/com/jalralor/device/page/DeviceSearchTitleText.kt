/*
 * Applies a fresh DeviceSearchTitleStyle built from the pager to each title text view.
 */
package com.jalralor.device.page

import com.tencent.kuikly.core.views.TextView

internal class DeviceSearchTitleText(
    private val pager: DeviceSingleSearchPager
) : (TextView) -> Unit {
    override fun invoke(text: TextView) {
        text.attr(DeviceSearchTitleStyle(pager))
    }
}
