/*
 * Applies DeviceDividerAttr to the divider div and passes the page along, so the colour can follow
 * night mode.
 */
package com.jalralor.device.page

import com.tencent.kuikly.core.views.DivView

internal class DeviceDividerView(
    private val ctx: DeviceScanPager,
) : (DivView) -> Unit {
    override fun invoke(view: DivView) {
        view.attr(DeviceDividerAttr(ctx = ctx))
    }
}
