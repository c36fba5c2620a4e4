/*
 * Makes the info column fill leftover row space with flex 1 and a 2-unit left margin.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.base.getWdp
import com.tencent.kuikly.core.views.DivAttr

internal object DeviceSearchInfoStyle : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.flex(1f)
        attr.marginLeft(getWdp(2))
    }
}
