/*
 * Lays out the scene scroller as a row with no indicator and no bounce. Its width is panelWidth
 * minus 44 wdp, which leaves room for the 22 wdp margin on each side.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.getWdp
import com.tencent.kuikly.core.views.ScrollerAttr

/**
 * c300i / 主控页 / 场景区 / 横向 Scroller；见 [C300iMainControlPage.c300SceneControlPanel] 内 `attr { }`。
 * 左右外边距 **(22, 22)**。
 */
internal class C300iMainControlPageScenePanelAttr(
    private val panelWidth: Float,
    private val page: C300iMainControlPage
) : (ScrollerAttr) -> Unit {
    override fun invoke(attr: ScrollerAttr) {
        with(attr) {
            width(panelWidth - getWdp(44))
            // The height is 141/196 of the control panel height, so a panel height of 196 gives
            // 141.
            height(page.c300ControlPanelHeight(panelWidth).times(141).div(196))
            margin(left = getWdp(22), right = getWdp(22))
            flexDirectionRow()
            showScrollerIndicator(false)
            bouncesEnable(false)
        }
    }
}
