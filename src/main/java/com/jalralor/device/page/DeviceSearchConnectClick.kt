/*
 * Handles a click on a found device entry: logs the device name and address, records a
 * ConnectButtonClick action through the pager, then opens the connect page for that device.
 */
package com.jalralor.device.page

import com.jalralor.device.FoundBleDevice
import com.jalralor.device.logDeviceAction
import com.tencent.kuikly.core.base.event.ClickParams
import com.tencent.kuikly.core.log.KLog

internal class DeviceSearchConnectClick(
    private val device: FoundBleDevice,
    private val pager: DeviceSingleSearchPager
) : (ClickParams) -> Unit {
    override fun invoke(clickParams: ClickParams) {
        KLog.i(
            "DeviceSingleSearchPager",
            "点击搜索设备条目并发起连接：name=${device.name} address=${device.address}"
        )
        pager.logDeviceAction("ConnectButtonClick")
        pager.openConnectPage(device)
    }
}
