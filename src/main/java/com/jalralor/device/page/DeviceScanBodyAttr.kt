/*
 * Styles the scan page's root container as a vertical column on the pager theme's scan background.
 */
package com.jalralor.device.page

import com.tencent.kuikly.core.base.ContainerAttr

class DeviceScanBodyAttr(private val pager: DeviceScanPager) : (ContainerAttr) -> Unit {
    override fun invoke(attr: ContainerAttr) {
        attr.flexDirectionColumn()
        attr.backgroundColor(pager.theme.colors.deviceScanBackground)
    }
}
