/*
 * Draws a white top bar with a centred gradient title and an optional back arrow that closes the
 * current page. Its inputs come from RouterNavigationBarAttr: title is read inside the title's
 * attr block, and backDisable decides through vif whether the arrow is built at all.
 */
package com.example.sihookuiklydemo

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ColorStop
import com.tencent.kuikly.core.base.ComposeEvent
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Direction
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class RouterNavigationBar : ComposeView<RouterNavigationBarAttr, ComposeEvent>() {

    override fun createEvent() = ComposeEvent()

    override fun createAttr() = RouterNavigationBarAttr()

    override fun body(): ViewBuilder {
        // The component is kept in ctx so the nested builder blocks can still reach its attr and
        // pagerData.
        val ctx = this
        return {
            View {
                attr {
                    // Padding by the status bar height keeps the title row below the status bar.
                    paddingTop(ctx.pagerData.statusBarHeight)
                    backgroundColor(Color.WHITE)
                }

                View {
                    attr {
                        // The title row is 44 units tall with its content centred.
                        height(44f)
                        allCenter()
                    }

                    Text {
                        attr {
                            text(ctx.attr.title)
                            fontSize(17f)
                            fontWeightSemisolid()
                            // Fills the title's background with a vertical gradient running from
                            // the first colour at the top to the second at the bottom.
                            backgroundLinearGradient(
                                Direction.TO_BOTTOM,
                                ColorStop(Color(0xFF23D3FD), 0f),
                                ColorStop(Color(0xFFAD37FE), 1f),
                            )
                        }
                    }
                }

                // The arrow is created only when backDisable is false.
                vif({ ctx.attr.backDisable.not() }) {
                    Image {
                        attr {
                            // The first offset adds 12 to the status bar height, so the arrow
                            // lands below the status bar rather than over it.
                            absolutePosition(pager.pageData.statusBarHeight + 12f, 12f, 12f, 12f)
                            size(10f, 17f)
                            // The icon is embedded as a data URI, so no separate image file has to
                            // be loaded.
                            src("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAsAAAASBAMAAAB/WzlGAAAAElBMVEUAAAAAAAAAAAAAAAAAAAAAAADgKxmiAAAABXRSTlMAIN/PELVZAGcAAAAkSURBVAjXYwABQTDJqCQAooSCHUAcVROCHBiFECTMhVoEtRYA6UMHzQlOjQIAAAAASUVORK5CYII=")
                        }

                        event {
                            click {
                                // The router module is fetched by name on each click, and
                                // closePage leaves the current page.
                                val routerModule = pager.acquireModule<RouterModule>("KRRouterModule")
                                routerModule.closePage()
                            }
                        }
                    }
                }
            }
        }
    }
}
