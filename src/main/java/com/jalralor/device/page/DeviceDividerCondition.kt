/*
 * Body of the vif branch in DeviceItemView: when the condition holds, it adds one divider built by
 * DeviceDividerView.
 */
package com.jalralor.device.page

import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.views.View

internal class DeviceDividerCondition(
    private val ctx: DeviceScanPager,
) : (ConditionView) -> Unit {
    override fun invoke(condition: ConditionView) {
        condition.View(DeviceDividerView(ctx = ctx))
    }
}
