/*
 * Configures an image view by applying DeviceSearchArrowStyle as its attribute block.
 */
package com.jalralor.device.page

import com.tencent.kuikly.core.views.ImageView

internal object DeviceSearchArrowImage : (ImageView) -> Unit {
    override fun invoke(image: ImageView) {
        image.attr(DeviceSearchArrowStyle)
    }
}
