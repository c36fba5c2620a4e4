/*
 * Builds one row of the found-device list inside a loop directive: a styled container with a click
 * handler bound to this device and pager, an optional image, detail and footer views, and a
 * divider. It reads foundDevices and the image URL from the shared pager.
 */
package com.jalralor.device.page

import com.jalralor.device.FoundBleDevice
import com.tencent.kuikly.core.directives.LoopDirectivesView
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.View
import com.example.sihookuiklydemo.base.getWdp

class DeviceSearchLoopItem(
    private val ctx: DeviceSingleSearchPager,
) : (LoopDirectivesView, FoundBleDevice, Int, Int) -> Unit {
    override fun invoke(loopDirectivesView: LoopDirectivesView, device: FoundBleDevice, index: Int, total: Int) {
        // indexOf compares with equals, so equal duplicates share the first index. It is computed
        // once per call, while lastIndex in the divider check is read each time the check runs.
        val foundIndex = ctx.foundDevices.indexOf(device)
        loopDirectivesView.View {
            attr(ItemAttr)
            event(ItemEvent(device, ctx))
            // The image is added only when the pager resolves a non-null URL.
            ctx.resolveStrategyListImageUrl()?.let {
                Image(ItemImage(it))
            }
            View(ItemDetail(ctx, device))
            View(ItemFooter(ctx))
            // Divider under every item except the last one
            vif({ foundIndex < ctx.foundDevices.lastIndex }) {
                View {
                    attr {
                        positionAbsolute()
                        left(getWdp(20))
                        right(getWdp(20))
                        bottom(0f)
                        height(1f)
                        backgroundColor(Color(0xFFE4E5E7))
                    }
                }
            }
        }
    }
}
