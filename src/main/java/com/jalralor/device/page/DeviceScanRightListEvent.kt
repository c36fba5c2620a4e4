/*
 * Keeps the category tabs in step with the device list by passing the viewport height and vertical
 * offset to the pager on every scroll event and at drag end.
 */
package com.jalralor.device.page

import com.tencent.kuikly.core.views.ListEvent

class DeviceScanRightListEvent(private val pager: DeviceScanPager) : (ListEvent) -> Unit {
    override fun invoke(event: ListEvent) {
        event.scroll { params ->
            // 列表内容跟随滚动同步左侧当前设备分类高亮。
            pager.updateRightListViewportHeight(params.viewHeight)
            if (params.isDragging) {
                // A user drag clears the pager's locked category index before the offset sync
                // runs.
                pager.rightListLockedCategoryIndex = null
            }
            pager.syncCategoryWithOffset(params.offsetY)
        }
        event.dragEnd { params ->
            pager.updateRightListViewportHeight(params.viewHeight)
            pager.syncCategoryWithOffset(params.offsetY)
        }
    }
}
