/*
 * Sizes the scene panel's horizontal scroller inside a panel of the given width, with bouncing and
 * the scroll indicator turned off.
 */
package com.example.sihookuiklydemo.series_B.pages

import com.example.sihookuiklydemo.base.getWdp
import com.tencent.kuikly.core.views.ScrollerAttr

/**
 * 场景面板 Scroller 的属性设置。
 */
internal class SceneControlPanelScrollerAttr(
    private val panelWidth: Float,
    private val ctx: B300iMainControlPage,
) : (ScrollerAttr) -> Unit {
    override fun invoke(attr: ScrollerAttr) {
        // Subtracting 44 wdp matches the 22 wdp left and right margins, which keeps the scroller
        // centred.
        attr.width(panelWidth - getWdp(44))
        // The height is 141/196 of the panel height; a panel height of 196 gives 141.
        attr.height(ctx.bSeriesPanelHeight(panelWidth) * 141f / 196f)
        attr.margin(left = getWdp(22), right = getWdp(22))
        attr.flexDirectionRow()
        attr.showScrollerIndicator(false)
        attr.bouncesEnable(false)
    }
}
