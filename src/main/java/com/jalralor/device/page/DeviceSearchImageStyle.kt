/*
 * Styles a device image loaded from the given URL, 54 units wide and scaled to fit within its box.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.tencent.kuikly.core.views.ImageAttr

internal class DeviceSearchImageStyle(
    private val imageUrl: String
) : (ImageAttr) -> Unit {
    override fun invoke(attr: ImageAttr) {
        // Height uses getHdp on fold layouts and getWdp elsewhere, while width always uses getWdp.
        val size = if (UIAdapter.isFold()) getHdp(54) else getWdp(54)
        attr.size(getWdp(54), size)
        attr.src(imageUrl)
        attr.resizeContain()
    }
}
