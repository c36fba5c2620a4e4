/*
 * Builds the connect button row: applies the row style, then adds the connect label followed by
 * the arrow image, so the arrow sits after the text.
 */
package com.jalralor.device.page

import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text

internal class DeviceSearchButtonContent(
    private val pager: DeviceSingleSearchPager
) : (DivView) -> Unit {
    override fun invoke(view: DivView) {
        view.attr(DeviceSearchButtonRowStyle)
        view.Text(DeviceSearchConnectLabelText(pager))
        view.Image(DeviceSearchArrowImage)
    }
}
