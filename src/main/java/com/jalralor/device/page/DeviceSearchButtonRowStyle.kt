/*
 * Lays out the button row horizontally with centred children, at the 92-unit height shared with
 * item rows.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.base.getHdp
import com.tencent.kuikly.core.views.DivAttr

internal object DeviceSearchButtonRowStyle : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.height(getHdp(92f))
        attr.flexDirectionRow()
        attr.alignItemsCenter()
    }
}
