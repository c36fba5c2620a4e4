/*
 * Sets up the horizontal category tab strip: a 40-unit-high row as wide as the pager's page, with
 * side padding, no scroll indicator and no bounce.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.tencent.kuikly.core.views.ListAttr

class DeviceScanLeftCategoryListAttr(private val pager: DeviceScanPager) : (ListAttr) -> Unit {
    override fun invoke(attr: ListAttr) {
        attr.marginTop(getHdp(16))
        attr.height(getHdp(40))
        attr.width(pager.pagerData.pageViewWidth)
        attr.flexDirectionRow()
        attr.padding(left = getWdp(24), right = getWdp(24))
        attr.showScrollerIndicator(false)
        attr.bouncesEnable(false)
    }
}
