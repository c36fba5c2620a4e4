/*
 * Sets the trailing arrow icon's left margin, 24-unit size, common-asset source and contain
 * scaling.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.views.ImageAttr

internal object DeviceSearchArrowStyle : (ImageAttr) -> Unit {
    override fun invoke(attr: ImageAttr) {
        attr.marginLeft(getWdp(1))
        // Fold layouts size the height with getHdp; other layouts use getWdp for both sides.
        attr.size(getWdp(24), if (UIAdapter.isFold()) getHdp(24) else getWdp(24))
        attr.src(ImageUri.commonAssets("next_arrow_icon.png"))
        attr.resizeContain()
    }
}
