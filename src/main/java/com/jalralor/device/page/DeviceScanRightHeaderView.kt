/*
 * Builds the section header for one entry in the right-hand list: a grey row 48 units high showing
 * the pager's localized header title. A header that is first in its category gets rounded top
 * corners. Headers for categories after the first also get a top gap, so each category looks like
 * a separate card that the item attribute closes at the bottom.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.jalralor.device.bean.RightListEntry
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Text

class DeviceScanRightHeaderView(
    private val pager: DeviceScanPager,
    private val entry: RightListEntry
) : (DivView) -> Unit {
    override fun invoke(divView: DivView) {
        divView.attr {
            // For example, the header for categoryIndex 0 gets no gap, while the first header of
            // categoryIndex 2 gets a 16-unit margin.
            if (pager.isFirstHeaderInCategory(entry) && entry.categoryIndex > 0) {
                marginTop(getHdp(16f))
            }
            height(getHdp(48f))
            padding(left = getWdp(20), right = getWdp(20))
            backgroundColor(pager.theme.colors.grey_1a)
            if (pager.isFirstHeaderInCategory(entry)) {
                borderRadius(getWdp(15), getWdp(15), 0f, 0f)
            }
            justifyContentCenter()
        }
        divView.Text {
            attr {
                text(pager.localizedDisplayHeaderTitle(entry))
                fontSize(getWsp(14))
                useDpFontSizeDim(true)
                color(pager.theme.colors.grey_4)
                lines(1)
            }
        }
    }
}
