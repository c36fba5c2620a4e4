/*
 * Sizes the icon box, which DeviceIconView fills with either an image or a badge, and centres that
 * child.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.tencent.kuikly.core.views.DivAttr

internal object DeviceIconAttr : (DivAttr) -> Unit {
    /**
     * 设备图标区域样式。
     *
     * 固定 64 的容器尺寸（折叠屏高度按 hdp 计算），内容居中。
     */
    override fun invoke(attr: DivAttr) {
        // DeviceImageAttr repeats this same calculation so the image fills the box exactly; change
        // both together.
        val iconSize = if (UIAdapter.isFold()) getHdp(64) else getWdp(64)
        attr.size(getWdp(64), iconSize)
        attr.allCenter()
    }
}
