/*
 * Styles the root container of DeviceWifiProvisionPager as a vertical flex column filled with the
 * theme's device scan background colour.
 */
package com.jalralor.device.page

import com.tencent.kuikly.core.base.ContainerAttr

private class ProvisionPagerAttr(
    private val ctx: DeviceWifiProvisionPager,
) : (ContainerAttr) -> Unit {
    override fun invoke(pager: ContainerAttr) {
        pager.flexDirectionColumn()
        pager.backgroundColor(ctx.theme.colors.deviceScanBackground)
    }
}
