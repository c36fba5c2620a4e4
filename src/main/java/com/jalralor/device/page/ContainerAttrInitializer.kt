/*
 * Makes a function value that sets a ContainerAttr to stack its children in a column over the
 * pager theme's device-scan background colour.
 */
package com.jalralor.device.page

import com.tencent.kuikly.core.base.ContainerAttr

private class ContainerAttrInitializer(
    private val pager: DeviceBleConnectPager,
) : (ContainerAttr) -> Unit {
    override fun invoke(containerAttr: ContainerAttr) {
        containerAttr.flexDirectionColumn()
        containerAttr.backgroundColor(pager.theme.colors.deviceScanBackground)
    }
}
