/*
 * Click handler for a device row that logs the item's id and localized name, then asks the pager
 * to open that device's flow.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.DeviceResStrategy.DeviceListItem
import com.tencent.kuikly.core.base.event.ClickParams
import com.tencent.kuikly.core.log.KLog

class DeviceScanRightItemClick(
    private val item: DeviceListItem,
    private val pager: DeviceScanPager
) : (ClickParams) -> Unit {
    override fun invoke(clickParams: ClickParams) {
        KLog.i("DeviceScanPager", "点击设备列表项：id=${item.id} name=${pager.localizedDeviceName(item)}")
        pager.openDeviceFlow(item)
    }
}
