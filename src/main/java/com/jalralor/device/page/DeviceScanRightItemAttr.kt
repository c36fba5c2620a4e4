/*
 * Lays out one device row as a 90-unit grey horizontal bar with its children centered vertically.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.jalralor.device.bean.RightListEntry
import com.tencent.kuikly.core.views.DivAttr

class DeviceScanRightItemAttr(
    private val pager: DeviceScanPager,
    private val entry: RightListEntry
) : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.height(getHdp(90f))
        attr.padding(left = getWdp(20), right = getWdp(20))
        attr.backgroundColor(pager.theme.colors.grey_1a)
        // Only the category's last device rounds its bottom corners, closing the card whose top
        // corners the first header rounded.
        if (pager.isLastDeviceInCategory(entry)) {
            attr.borderRadius(0f, 0f, getWdp(15), getWdp(15))
        }
        attr.flexDirectionRow()
        attr.alignItemsCenter()
    }
}
