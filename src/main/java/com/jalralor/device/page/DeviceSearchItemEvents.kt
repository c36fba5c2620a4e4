/*
 * Registers a click on a row's div that opens the connect page for the given device through
 * DeviceSearchConnectClick.
 */
package com.jalralor.device.page

import com.jalralor.device.FoundBleDevice
import com.tencent.kuikly.core.views.DivEvent

internal class DeviceSearchItemEvents(
    private val device: FoundBleDevice,
    private val pager: DeviceSingleSearchPager
) : (DivEvent) -> Unit {
    override fun invoke(event: DivEvent) {
        event.click(DeviceSearchConnectClick(device, pager))
    }
}
