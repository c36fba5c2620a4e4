/*
 * Attribute block for the lumbar panel. It pins the panel to all-zero offsets over its parent and
 * shows it only while the LUMBAR tab is selected.
 */
package com.jalralor.t6

import com.tencent.kuikly.core.base.ContainerAttr

internal class LumbarPanelContainerAttr(private val ctx: T6ManagerDslPage) : (ContainerAttr) -> Unit {
    override fun invoke(attr: ContainerAttr) {
        with(attr) {
            absolutePositionAllZero()
            visibility(ctx.selectedTab == T6ManagerDslPage.FunctionTab.LUMBAR)
        }
    }

}
