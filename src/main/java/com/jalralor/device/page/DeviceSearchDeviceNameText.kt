/*
 * Applies DeviceSearchDeviceNameStyle for the given device and pager to a text view, so each row
 * shows its own device's name.
 */
package com.jalralor.device.page

import com.jalralor.device.FoundBleDevice
import com.tencent.kuikly.core.views.TextView

internal class DeviceSearchDeviceNameText(
    private val device: FoundBleDevice,
    private val pager: DeviceSingleSearchPager
) : (TextView) -> Unit {
    override fun invoke(text: TextView) {
        text.attr(DeviceSearchDeviceNameStyle(device, pager))
    }
}
