/*
 * Styles the device image inside the icon box: it sizes the image the same way DeviceIconAttr
 * sizes the box and loads the item's list image URL.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.DeviceResStrategy.DeviceListItem
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.views.ImageAttr

internal class DeviceImageAttr(
    private val item: DeviceListItem,
    private val ctx: DeviceScanPager,
) : (ImageAttr) -> Unit {
    /**
     * 设备图片样式。
     *
     * 图片在 64 的容器中按 contain 缩放，横向偏移由 resolveDeviceListImageHorizontalOffset 决定。
     */
    override fun invoke(attr: ImageAttr) {
        val iconSize = if (UIAdapter.isFold()) getHdp(64) else getWdp(64)
        attr.size(getWdp(64), iconSize)
        // The !! holds only because DeviceIconView creates this image just when listImageUrl is
        // neither null nor blank.
        attr.src(item.listImageUrl!!)
        attr.resizeContain()
        // The page returns the shift in width units and getWdp converts it; with percentageX 0,
        // only this fixed offset applies, so a value of 4 becomes an offsetX of getWdp(4).
        val horizontalOffset = ctx.resolveDeviceListImageHorizontalOffset(item)
        attr.transform(
            Translate(
                percentageX = 0f,
                offsetX = getWdp(horizontalOffset),
            ),
        )
    }
}
