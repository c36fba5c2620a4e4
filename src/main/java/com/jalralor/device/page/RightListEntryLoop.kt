/*
 * Serves as the per-entry body of a list loop: each RightListEntry becomes one view, chosen by its
 * type, which is a header, a device row or a spacer. Every view is built with the same shared page
 * instance, which supplies theme, text and layout decisions.
 */
package com.jalralor.device.page

import com.jalralor.device.bean.RightListEntry
import com.jalralor.device.bean.RightListEntryType
import com.tencent.kuikly.core.directives.LoopDirectivesView
import com.tencent.kuikly.core.views.View

class RightListEntryLoop(
    private val ctx: DeviceScanPager,
) : (LoopDirectivesView, RightListEntry, Int, Int) -> Unit {
    /**
     * 设备页列表循环。
     *
     * 按条目类型输出 header、device item 和 spacer 视图。
     */
    override fun invoke(loop: LoopDirectivesView, entry: RightListEntry, index: Int, count: Int) {
        when (entry.type) {
            RightListEntryType.HEADER -> loop.View(RightListHeaderView(ctx = ctx, entry = entry))
            // A DEVICE entry whose deviceItem is null adds no view, so that entry produces nothing
            // in the list.
            RightListEntryType.DEVICE -> entry.deviceItem?.let { item ->
                loop.View(
                    DeviceItemView(
                        ctx = ctx,
                        entry = entry,
                        item = item,
                    ),
                )
            }
            RightListEntryType.SPACER -> loop.View(SpacerView(entry = entry))
        }
    }
}
