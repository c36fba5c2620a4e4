/*
 * Draws a one-unit line along the bottom of its parent row, inset by getWdp(20) on both sides.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.base.getWdp
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.views.DivAttr

internal class DeviceDividerAttr(
    private val ctx: DeviceScanPager,
) : (DivAttr) -> Unit {
    /**
     * 设备行底部分割线样式。
     *
     * 夜间透明，日间使用 #E4E5E7 的底部细线，高度 1。
     */
    override fun invoke(attr: DivAttr) {
        attr.positionAbsolute()
        attr.left(getWdp(20))
        attr.right(getWdp(20))
        attr.bottom(0f)
        attr.height(1f)
        // In night mode the line keeps its place in the layout but cannot be seen; in day mode it
        // is painted light grey.
        attr.backgroundColor(if (ctx.isNightMode()) Color.TRANSPARENT else Color(0xFFE4E5E7))
    }
}
