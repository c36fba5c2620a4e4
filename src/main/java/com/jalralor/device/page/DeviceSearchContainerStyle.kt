/*
 * Stacks the container's children vertically and paints it with the pager theme's device scan
 * background color.
 */
package com.jalralor.device.page

import com.tencent.kuikly.core.base.ContainerAttr

internal class DeviceSearchContainerStyle(
    private val pager: DeviceSingleSearchPager
) : (ContainerAttr) -> Unit {
    override fun invoke(attr: ContainerAttr) {
        attr.flexDirectionColumn()
        attr.backgroundColor(pager.theme.colors.deviceScanBackground)
    }
}
