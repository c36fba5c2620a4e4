/*
 * Renders one category tab for each loop item, drawn as a rounded pill whose colors depend on
 * whether it matches the pager's selected category. The tab's position comes from the pager's
 * leftStrategies list, not from the loop index. A click passes that position to the pager so it
 * can scroll the device list.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.DeviceResStrategy.DeviceResStrategy
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.directives.LoopDirectivesView
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class DeviceScanLeftCategoryLoop(private val pager: DeviceScanPager) :
    LoopDirectivesView.(Any?, Int, Int) -> Unit {
    override fun invoke(loop: LoopDirectivesView, item: Any?, index: Int, subIndex: Int) {
        // The cast throws ClassCastException if the loop is bound to anything other than
        // DeviceResStrategy items.
        val strategy = item as DeviceResStrategy
        // indexOf returns the first equal entry's position, or -1 if the strategy is not in
        // leftStrategies.
        val categoryIndex = pager.leftStrategies.indexOf(strategy)
        val categoryTitle = pager.localizedCategoryTabTitle(strategy)

        loop.View {
            attr {
                height(getHdp(40))
                marginRight(getWdp(8))
                padding(left = getWdp(20), right = getWdp(20))
                borderRadius(getWdp(20))
                allCenter()
                // Calculate selection state using the outer pager.
                backgroundColor(if (pager.selectedCategoryIndex == categoryIndex) pager.theme.colors.jalralor_red else pager.theme.colors.grey_1a)
            }
            event {
                click {
                    KLog.i(pager.pageName, "点击顶部设备分类：index=$categoryIndex title=$categoryTitle selected=${pager.selectedCategoryIndex}")
                    // The selection is not changed here; the captured position is handed to the
                    // pager's scroll logic.
                    pager.scrollToCategory(categoryIndex)
                }
            }
            Text {
                attr {
                    // Use the index and title captured by the lambda scope.
                    text(categoryTitle)
                    fontSize(getWsp(14))
                    useDpFontSizeDim(true)
                    lines(1)
                    // Text is white on the red selected pill and uses the main text color
                    // otherwise, following the same test as the background.
                    color(if (pager.selectedCategoryIndex == categoryIndex) Color.WHITE else pager.theme.colors.mainTextColor)
                }
            }
        }
    }

}
