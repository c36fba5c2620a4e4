/*
 * Shared styling for the device list, which takes the remaining flex space, with margins and
 * bounce turned on.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.tencent.kuikly.core.views.ListAttr

object DeviceScanRightListAttr : (ListAttr) -> Unit {
    override fun invoke(attr: ListAttr) {
        attr.flex(1f)
        attr.margin(getHdp(16), getWdp(24), right = getWdp(24))
        attr.showScrollerIndicator(false)
        attr.bouncesEnable(true)
    }
}
