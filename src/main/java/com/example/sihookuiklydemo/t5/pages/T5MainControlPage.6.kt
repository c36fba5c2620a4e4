package com.example.sihookuiklydemo.t5.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.tencent.kuikly.core.base.BoxShadow
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.views.BlurView
import com.tencent.kuikly.core.views.DivAttr
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class T5MainControlPage : BasePager() {
    /**
     * Order matters: a tab's position here is the index functionTile passes to selectFunctionTab,
     * so reordering changes which index each tile selects.
     */
    private val functionTabs = listOf(FunctionTab.MASSAGE, FunctionTab.LUMBAR, FunctionTab.WAVE, FunctionTab.HEAT)

    private enum class FunctionTab {
        MASSAGE,
        LUMBAR,
        WAVE,
        HEAT
    }

    /**
     * When z is true the panel is pinned 316 hdp from the top and stretched between both sides;
     * otherwise it stays in flow with a -2 hdp top margin that pulls it up over the element above.
     */
    private fun healthPanelStyle(page: T5MainControlPage, z: Boolean, attr: DivAttr) {
        attr.width(page.panelWidth())
        attr.alignSelfCenter()
        attr.height(getHdp(62))
        if (z) {
            attr.absolutePosition(top = getHdp(316), left = 0.0f, right = 0.0f)
        } else {
            attr.marginTop(getHdp(-2))
        }
        attr.allCenter()
        // Re-applies the same width and height as the earlier calls, so a change to one must be
        // mirrored here.
        attr.size(page.panelWidth(), getHdp(62))
        attr.backgroundColor(1090519039L)
        attr.borderRadius(getHdp(31))
        attr.boxShadow(BoxShadow(0.0f, getHdp(3), getHdp(16.2f), Color(218103808L)))
    }

    private fun healthPanelBlur(blur: BlurView) {
        blur.attr {
            // Fills the panel on all sides; the height repeats the panel's 62 hdp.
            absolutePositionAllZero()
            height(getHdp(62))
            blurRadius(0.1f)
        }
    }

    private fun healthPanelRow(page: T5MainControlPage, view: DivView) {
        view.attr {
            width(page.panelWidth())
            height(getHdp(62))
            // Laid over the blur at the same width and height, so the metrics sit on top of the
            // blurred panel.
            absolutePosition(0.0f, 0.0f, 0.0f, 0.0f)
            flexDirectionRow()
            alignItemsCenter()
            justifyContentSpaceAround()
        }
        page.healthMetric("08", "12", "按摩时长")(view)
        page.healthMetric("12", "47", "热敷时长")(view)
        page.healthMetric("32", "53", "拉伸时长")(view)
    }

    /**
     * Returns a builder rather than building at once; minutes and seconds are shown exactly as
     * given, with no padding or range check.
     */
    private fun healthMetric(minutes: String, seconds: String, label: String): (ViewContainer<*, *>) -> Unit {
        return { view ->
            view.View {
                attr {
                    width(getWdp(88))
                    alignItemsCenter()
                }
                View {
                    attr {
                        flexDirectionRow()
                        // Aligned to the bottom so the 12 sp unit labels line up with the bottom
                        // of the 16 sp digits.
                        alignItemsFlexEnd()
                    }
                    Text {
                        attr {
                            text(minutes)
                            color(theme.colors.mainTextColor)
                            fontSize(getWsp(16))
                            fontWeightBold()
                            useDpFontSizeDim(true)
                        }
                    }
                    Text {
                        attr {
                            text("分")
                            color(theme.colors.mainTextColor)
                            fontSize(getWsp(12))
                            useDpFontSizeDim(true)
                        }
                    }
                    Text {
                        attr {
                            text(seconds)
                            color(theme.colors.mainTextColor)
                            fontSize(getWsp(16))
                            fontWeightBold()
                            useDpFontSizeDim(true)
                        }
                    }
                    Text {
                        attr {
                            text("秒")
                            color(theme.colors.mainTextColor)
                            fontSize(getWsp(12))
                            useDpFontSizeDim(true)
                        }
                    }
                }
                Text {
                    attr {
                        marginTop(getHdp(2))
                        text(label)
                        color(theme.colors.grey_4)
                        fontSize(getWsp(13))
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    private fun sideAction(iconName: String, function: () -> Unit): (ViewContainer<*, *>) -> Unit {
        return { view ->
            view.View {
                attr {
                    // Foldables size the height in hdp; other devices get a square of 50 wdp on
                    // each side.
                    size(getWdp(50), if (UIAdapter.isFold()) getHdp(50) else getWdp(50))
                    marginBottom(getHdp(12))
                }
                event {
                    click {
                        function.invoke()
                    }
                }
                Image { attr {
                    src(t5PageAsset(iconName))
                    resizeContain()
                    // Same size as the tap area, so the icon covers the whole clickable region.
                    size(getWdp(50), if (UIAdapter.isFold()) getHdp(50) else getWdp(50))
                } }
            }
        }
    }

    private fun functionGrid(): (ViewContainer<*, *>) -> Unit {
        return { view ->
            view.View {
                attr {
                    width(panelWidth())
                    alignSelfCenter()
                    marginTop(getHdp(13))
                    padding(left = getWdp(2), right = getWdp(2))
                    flexDirectionRow()
                    justifyContentSpaceBetween()
                }
                functionTile(FunctionTab.MASSAGE, "按摩", massageEnable, massageCountdownProgress())(this)
                // No enabled or progress is passed, so this tile always uses the defaults false
                // and 0.
                functionTile(FunctionTab.LUMBAR, "腰枕调节")(this)
                // Progress is a fixed 0.58, not tied to playback.
                functionTile(FunctionTab.WAVE, "舒曼波", wavePlaying, 0.58f)(this)
                functionTile(FunctionTab.HEAT, "座椅加热", heatingEnable, heatingCountdownProgress())(this)
            }
        }
    }

    private fun functionTile(
        tab: FunctionTab,
        label: String,
        enabled: Boolean = false,
        progress: Float = 0.0f,
    ): (ViewContainer<*, *>) -> Unit {
        // Position of the tab in functionTabs; a tab missing from the list maps to the first one
        val index = functionTabs.indexOf(tab).coerceAtLeast(0)
        // index is resolved once when the builder is made and captured by the click handler.
        return { view ->
            view.View {
                attr {
                    width(getWdp(68))
                    alignItemsCenter()
                }
                event {
                    click {
                        selectFunctionTab(index, "点击T5功能tab：" + label)
                    }
                }
                View {
                    attr {
                        functionTileBackdropAttr(this)
                    }
                    View {
                        functionTileBackdropView(enabled, this@T5MainControlPage, progress, index, tab, this)
                    }
                }
                Text { functionTileLabel(this@T5MainControlPage, index, label, this) }
            }
        }
    }

}
