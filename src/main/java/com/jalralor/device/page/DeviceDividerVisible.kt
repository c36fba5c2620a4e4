/*
 * Condition for the divider's vif; the page's shouldShowDeviceDivider decides, entry by entry,
 * whether a row gets a bottom line.
 */
package com.jalralor.device.page

import com.jalralor.device.bean.RightListEntry

internal class DeviceDividerVisible(
    private val ctx: DeviceScanPager,
    private val entry: RightListEntry,
) : () -> Boolean {
    override fun invoke(): Boolean = ctx.shouldShowDeviceDivider(entry)
}
