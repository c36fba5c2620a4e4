/*
 * Styles the scene list as a horizontal row with no scroll indicator and no bounce. The row is the
 * panel width minus getWdp(36).
 */
package com.jalralor.t6

import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.tencent.kuikly.core.views.ListAttr

internal class ScenePanelListAttr(private val ctx: T6ManagerDslPage) : (ListAttr) -> Unit {
    override fun invoke(attr: ListAttr) {
        with(attr) {
            marginTop(getHdp(16))
            width(ctx.panelWidth() - getWdp(36))
            // Fold devices get 24 extra, so getHdp receives 144 instead of 120.
            height(getHdp((if (UIAdapter.isFold()) 24f else 0f) + 120f))
            flexDirectionRow()
            showScrollerIndicator(false)
            bouncesEnable(false)
        }
    }

}
