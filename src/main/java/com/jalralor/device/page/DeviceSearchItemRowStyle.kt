/*
 * Styles each found device row: 92 units tall, the same per-row height the list style multiplies
 * by, with 15-unit side padding and a centred horizontal layout.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.tencent.kuikly.core.views.DivAttr

internal object DeviceSearchItemRowStyle : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.height(getHdp(92f))
        attr.padding(left = getWdp(15), right = getWdp(15))
        attr.flexDirectionRow()
        attr.alignItemsCenter()
    }
}
