/*
 * Attaches DeviceImageAttr to the image view that DeviceIconView creates, passing the item and the
 * page so the attributes can work out size, source and offset.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.DeviceResStrategy.DeviceListItem
import com.tencent.kuikly.core.views.ImageView

internal class DeviceImageView(
    private val item: DeviceListItem,
    private val ctx: DeviceScanPager,
) : (ImageView) -> Unit {
    /**
     * 设备图片视图。
     */
    override fun invoke(image: ImageView) {
        image.attr(DeviceImageAttr(item = item, ctx = ctx))
    }
}
