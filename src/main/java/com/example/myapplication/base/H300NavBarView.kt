/*
 * Builds a top navigation row with a back image, a bold title and a small cross-platform label
 * that appears only when the base URL contains "test". The row's top margin comes from the
 * platform's status-bar or navigation-bar height, read when body runs. Clicking back first logs a
 * global action. It then runs the event's finishClickHandler if one is set, and otherwise closes
 * the page through RouterModule.
 */
package com.example.myapplication.base

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.net.Api
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import kotlin.math.min

class H300NavBarView: ComposeView<H300NavBarViewAttr, H300NavBarViewEvent>() {
    override fun createEvent(): H300NavBarViewEvent {
        return H300NavBarViewEvent()
    }

    override fun createAttr(): H300NavBarViewAttr {
        return H300NavBarViewAttr()
    }

    override fun body(): ViewBuilder {
        // Android caps the status bar at 36, OhOs uses navigationBarHeight instead, and other
        // platforms take statusBarHeight as is; e.g. an Android value of 40 becomes 36, giving a
        // top inset of 52.
        val statusBarHeight = if (pagerData.isAndroid) {
            min(pagerData.statusBarHeight, 36f)
        } else if (pagerData.isOhOs) {
            pagerData.navigationBarHeight
        } else {
            pagerData.statusBarHeight
        }

        var navBarTopInset = statusBarHeight + 16

        // A reported height of zero falls back to 52, which matches the inset of a capped Android
        // bar (36 + 16).
        if (statusBarHeight == 0F) {
            navBarTopInset = 52F
        }
        KLog.i("H300NavBarView", "statusBarHeight ${pagerData.statusBarHeight}, androidWindowInsetTopDp $navBarTopInset, navBarTopInset $")

        // The match ignores case, so a base URL containing "TEST" also shows the label.
        val showKuiKly = Api.baseUrl.contains("test", true)

        // Captured so the nested builder lambdas read this view's attr, event and pager rather
        // than those of the inner views.
        val h300NavBar = this
        (pager as BasePager).pageName

        return {

            View{
                attr {
                    flexDirectionRow()
                    // The row is a fixed 50 high and spans the full page width, and the 50×50 back
                    // image fills that height.
                    size(pagerData.pageViewWidth,50F)
                    marginTop(navBarTopInset)
                    backgroundColor(Color.TRANSPARENT)
                }

                Image {
                    attr {
                        size(50F,50F)
                        // 未设置返回图标时使用默认图标
                        src(h300NavBar.attr.backImgUri ?: ImageUri.commonAssets("nav_bar_back_gray.png").toUrl(""))
                        // Dark mode tints the back icon white whether it comes from backImgUri or
                        // from the default asset.
                        if (h300NavBar.attr.isDarkMode) {
                            tintColor(Color.WHITE)
                        }
                        resizeContain()
                        marginLeft(24F)

                    }
                    event {
                        // Logging comes first, so the action is recorded whether the page closes
                        // or a custom handler runs.
                        click {
                            (h300NavBar.pager as BasePager).logGlobalAction("Global_BackButtonClick")
                            // 点击后退按钮
                            if (h300NavBar.event.finishClickHandler == null) {
                                (h300NavBar.acquireModule(RouterModule.MODULE_NAME) as RouterModule)
                                    .closePage()
                            } else {
                                h300NavBar.event.finishClickHandler?.invoke()
                            }
                        }
                    }
                }
                Text {
                    attr {
                        fontWeightBold()
                        maxWidth(200f)
                        marginLeft(18f)
                        useDpFontSizeDim(true)
                        alignSelfCenter()
                        fontSize(20F)
                        // Without an explicit titleTextColor, the title follows the pager theme's
                        // main text color.
                        color(h300NavBar.attr.titleTextColor ?: (pager as BasePager).theme.colors.mainTextColor)
                        text(h300NavBar.attr.title)
                    }
                }


                if (showKuiKly) {
                    Text {
                        attr {
                            text("Kuikly跨平台")
                            useDpFontSizeDim(true)
                            fontSize(10F)
                            color((h300NavBar.pager as BasePager).theme.colors.jalralor_red)
                            textAlignCenter()
                            lines(1)
                            // With left and right both at 0, the text centers across the whole
                            // row, sitting 34 from its top.
                            absolutePosition(top = 34F, left = 0F, right = 0F)
                        }
                    }
                }

            }
        }
    }

    companion object
}
