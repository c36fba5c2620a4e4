/*
 * Applies DeviceSearchImageStyle with the stored image URL to each image view passed in.
 */
package com.jalralor.device.page

import com.tencent.kuikly.core.views.ImageView

internal class DeviceSearchImageView(
    private val imageUrl: String
) : (ImageView) -> Unit {
    override fun invoke(image: ImageView) {
        image.attr(DeviceSearchImageStyle(imageUrl))
    }
}
