/*
 * Builds the info column of a search row: applies the flexible info style, then adds the pager's
 * display name title followed by the found device's own name.
 */
package com.jalralor.device.page

import com.jalralor.device.FoundBleDevice
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Text

internal class DeviceSearchItemContent(
    private val pager: DeviceSingleSearchPager,
    private val device: FoundBleDevice
) : (DivView) -> Unit {
    override fun invoke(view: DivView) {
        view.attr(DeviceSearchInfoStyle)
        view.Text(DeviceSearchTitleText(pager))
        view.Text(DeviceSearchDeviceNameText(device, pager))
    }
}
