/*
 * Sets up a row-direction scroller for one desk mode item, sized from page dimensions.
 */
package com.example.sihookuiklydemo

import com.example.sihookuiklydemo.bean.CustomDeskModeJson
import com.tencent.kuikly.core.views.ScrollerAttr

class ModeSettingPageScrollerAttr(val item: CustomDeskModeJson, val page: ModeSettingPage) : (ScrollerAttr) -> Unit {

    override fun invoke(attr: ScrollerAttr) {
        // A null isAuto counts as not auto, so that item scrolls and gets diyHeight.
        attr.scrollEnable(item.isAuto != true)
        attr.flexDirectionRow()
        attr.showScrollerIndicator(false)
        attr.minHeight(if (item.isAuto == true) page.autoHeight else page.diyHeight)
        // The page width less 48, so 375 gives 327.
        attr.width(page.pagerData.pageViewWidth - 48f)
    }
}
