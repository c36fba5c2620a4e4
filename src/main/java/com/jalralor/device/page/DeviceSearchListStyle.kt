/*
 * Styles the found device list from the pager's device count: inset width, rounded grey
 * background, clipped content and no scroll indicator.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.tencent.kuikly.core.views.ListAttr

internal class DeviceSearchListStyle(
    private val contentWidth: Float,
    private val pager: DeviceSingleSearchPager
) : (ListAttr) -> Unit {
    override fun invoke(attr: ListAttr) {
        // Five devices give three rows' height with bouncing; two give two rows without bouncing;
        // none gives zero height.
        val foundCount = pager.foundDevices.size
        attr.marginTop(getHdp(28))
        attr.width(contentWidth - getWdp(48))
        // Shows at most three rows; bouncing only when the list can scroll.
        attr.height(foundCount.coerceAtMost(3) * getHdp(92f))
        attr.borderRadius(getWdp(15))
        attr.backgroundColor(pager.theme.colors.grey_1a)
        attr.overflow(true)
        attr.bouncesEnable(foundCount > 3)
        attr.showScrollerIndicator(false)
    }
}
