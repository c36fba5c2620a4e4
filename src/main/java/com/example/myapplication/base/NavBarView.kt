/*
 * Builds a 48-high navigation bar placed below the status bar, with a back icon on the left, a
 * configurable icon on the right, a centered title and, in test setups, a small badge. Content and
 * styling come from NavBarViewAttr, and click callbacks come from NavBarViewEvent. If no back
 * callback is registered, tapping back closes the page through RouterModule. The host pager must
 * be a BasePager, because the body casts to it for theme, night mode and logging.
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

/**
 * 公用导航栏
 */
class NavBarView : ComposeView<NavBarViewAttr, NavBarViewEvent>(){

    override fun createEvent(): NavBarViewEvent {
        return NavBarViewEvent()
    }

    override fun createAttr(): NavBarViewAttr {
        return NavBarViewAttr()
    }

    override fun body(): ViewBuilder {
        // The cast throws if the pager is not a BasePager; ctx is also captured by the back click
        // handler below.
        val ctx = getPager() as BasePager
        // Inside the nested attr and event blocks, this refers to their receivers, so the bar
        // itself is kept as navBar.
        val navBar = this
        // 判断是否为内部测试环境（通过基础URL判断）
        val isCrossPlatform = Api.baseUrl.contains("test", ignoreCase = true)
        KLog.i("NavBarView", "跨平台标识显示判断 show=$isCrossPlatform baseUrl=${Api.baseUrl} pageName=${ctx.pageName}")
        return {
            View{
                attr {
                    size(pagerData.pageViewWidth,48f)
                    marginTop(pagerData.statusBarHeight) //当前View margin 顶部Top 值为状态栏高度
                    //绝对居中
                    allCenter()
                    //背景色
                    backgroundColor(Color.TRANSPARENT)
                }
                Image {
                    attr {
                        size(32f, 32f)
                        //返回图标
                        src(ImageUri.commonAssets("ic_back.png"))
                        // The back icon is tinted only in night mode; otherwise the asset's own
                        // colours are shown.
                        if (ctx.isNightMode()) {
                            tintColor(Color.WHITE)
                        }
                        resizeContain()
                        // Absolute positioning takes the icon out of the layout that allCenter
                        // centers.
                        absolutePosition(top = 8f, left = 15f)
                    }
                    event {
                        //关闭当前页面
                        click {
                            ctx.logGlobalAction("Global_BackButtonClick")
                            KLog.i("NavBarView", "用户点击公共导航栏返回按钮：pageName=${ctx.pageName}")
                            // The fallback after ?: runs only when no handler is registered,
                            // because invoke() returns Unit, which is never null. So registering
                            // onClick replaces closePage rather than adding to it.
                            navBar.event.finishClickHandler?.invoke() ?: navBar.acquireModule<RouterModule>(RouterModule.MODULE_NAME).closePage()
                        }
                    }
                }
                Image{
                    attr {
                        if (pagerData.params.optBoolean("is_wx_mp")) {
                            right(80.0f)
                        }
                        size(navBar.attr.rightIconWidth,navBar.attr.rightIconHeight)
                        // When the page param is_wx_mp is true, the icon sits 80 from the right
                        // edge; when it is absent or false, it sits 16 from the edge.
                        absolutePosition(top = 9f, right = if (pagerData.params.optBoolean("is_wx_mp")) 80.0f else 16f)
                        val rightIconPath = navBar.attr.rightIconPath
                        // Without a custom path, the default more icon is shown and rightTintColor
                        // is ignored, since that tint is applied only in the else branch.
                        if (rightIconPath == null) {
                            src(ImageUri.commonAssets("ic_d04_more.png"))
                        } else {
                            src(rightIconPath)
                            navBar.attr.rightTintColor?.let {
                                tintColor(it)
                            }
                        }
                        resizeContain()
                        // This tint is set after any custom tint, so in dark mode white replaces
                        // rightTintColor.
                        if (navBar.attr.isDarkMode) {
                            tintColor(Color.WHITE)
                        }
                        visibility(navBar.attr.rightIconShow)
                    }
                    event {
                        click {
                            // There is no default action: a tap does nothing until onRightClick
                            // has registered a handler.
                            navBar.event.rightClickHandler?.invoke()
                        }
                    }
                }
                // This is the only child without absolute positioning, so allCenter centers it in
                // the bar, and maxWidth caps it at 200.
                Text{
                    attr {
                        fontWeightBold()
                        maxWidth(200f)
                        useDpFontSizeDim(true)
                        fontSize(16f)
                        color((getPager() as BasePager).theme.colors.mainTextColor)
                        // Because title is observable, this text updates whenever title is
                        // reassigned.
                        text(navBar.attr.title)
                    }
                }

                // This is decided once, from Api.baseUrl, when body() builds. The badge spans the
                // full width at top 32, below the title, with its text centered.
                if (isCrossPlatform) {
                    Text {
                        attr {
                            text("Kuikly跨平台")
                            useDpFontSizeDim(true)
                            fontSize(10f)
                            color(ctx.theme.colors.jalralor_red)
                            textAlignCenter() // 文字水平居中
                            lines(1) // 限制只显示一行
                            absolutePosition(top = 32f, left = 0f, right = 0f)
                        }
                    }
                }
            }
        }
    }

    companion object
}
