package com.example.sihookuiklydemo.t5.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.views.Canvas
import com.tencent.kuikly.core.views.DivAttr
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.TextView
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.SliderPage
import kotlin.math.PI

@Page("T5MainControlPage")
class T5MainControlPage : BasePager() {
    companion object

    private enum class FunctionTab { MASSAGE, LUMBAR, WAVE, HEAT }

    private var functionSliderRef: ViewRef<*>? = null

    /**
     * This order defines page indices. selectedFunctionTab and the tile index refer to positions
     * in this list.
     */
    private val functionTabs = listOf(
        FunctionTab.MASSAGE,
        FunctionTab.LUMBAR,
        FunctionTab.WAVE,
        FunctionTab.HEAT,
    )

    private fun functionSliderPage(): ViewBuilder {
        return {
            View {
                attr {
                    width(panelWidth())
                    height(functionSliderHeight)
                    alignSelfCenter()
                    overflow(true)
                    animation(Animation.easeInOut(0.42f), functionSliderHeight)
                }
                event {
                    animationCompletion {
                        // Completion also fires after the expand animation. Logging happens only
                        // when closing and the height has reached the collapsed 232 value.
                        if (functionSliderClosing && functionSliderHeight <= getHdp(232)) {
                            KLog.i("T5MainControlPage", "T5功能轮播收起动画完成，等待关闭任务隐藏面板")
                        }
                    }
                }
                View {
                    attr {
                        width(panelWidth())
                        height(getHdp(422))
                        // The inner column (422 high) is taller than the animated outer view. It
                        // is shifted by functionSliderOffsetY, in step with the height animation.
                        transform(Translate(0f, 0f, 0f, functionSliderOffsetY))
                        animation(Animation.easeInOut(0.42f), functionSliderOffsetY)
                    }

                    View {
                        attr {
                            height(getHdp(12))
                        }
                    }

                    SliderPage {
                        attr {
                            horizontal = true
                            scrollEnable = true
                            // selectedFunctionTab is negative when nothing is selected, so the
                            // slider opens on the first page in that case.
                            defaultPageIndex = selectedFunctionTab.coerceAtLeast(0)
                            pageItemWidth = panelWidth()
                            pageItemHeight = getHdp(178)
                            loopPlayIntervalTimeMs = 0
                            initSliderItems(functionTabs) { tab ->
                                View {
                                    attr {
                                        width(panelWidth())
                                        height(getHdp(178))
                                    }
                                    functionSliderItem(tab)()
                                }
                            }
                        }
                        ref {
                            functionSliderRef = it
                        }
                        event {
                            pageIndexDidChanged {
                                // If the payload is not a JSONObject, the current tab is kept. The
                                // index is then clamped so a stray value cannot fall outside
                                // functionTabs.
                                val index = (it as? JSONObject)?.optInt("index") ?: selectedFunctionTab
                                syncFunctionTabFromSlider(index.coerceIn(0, functionTabs.lastIndex))
                            }
                        }
                    }

                    controlCards()()
                    musicCard()()
                }
            }
        }
    }

    private fun functionSliderItem(tab: FunctionTab): ViewBuilder {
        return when (tab) {
            FunctionTab.MASSAGE -> massageAdjustContent()
            FunctionTab.LUMBAR -> lumbarAdjustContent()
            FunctionTab.WAVE -> waveSliderContent()
            FunctionTab.HEAT -> heatSliderContent()
        }
    }

    private fun massageAdjustContent(): ViewBuilder {
        return {
            View {
                attr {
                    width(panelWidth())
                    height(getHdp(166))
                    padding(getHdp(10), getWdp(12), getHdp(12), getWdp(12))
                    borderRadius(getWdp(12))
                    backgroundColor(theme.colors.grey_1a)
                    overflow(false)
                }
                massagePanelInnerContent()()
            }
        }
    }

    private fun lumbarAdjustContent(): ViewBuilder {
        return {
            View {
                attr { lumbarAdjustAttr(this@T5MainControlPage, this) }
                lumbarPanelInnerContent()()
            }
        }
    }

    private fun DivAttr.functionTileCenter() {
        size(64f, 64f)
        allCenter()
    }

    private fun DivView.functionTileContent(countdown: Boolean, page: T5MainControlPage, progress: Float, index: Int, tab: FunctionTab) {
        attr { positionAbsolute(); size(64f, 64f) }
        Image {
            attr {
                // The icon variant depends on two things: whether any tab is selected and whether
                // this tile is the one selected.
                src(page.t5PageAsset(page.functionTabIcon(tab, highlighted = page.selectedFunctionTab >= 0 && page.selectedFunctionTab == index, hasSelection = page.selectedFunctionTab >= 0)))
                resizeContain()
                size(64f, 64f)
            }
        }
        if (countdown) {
            page.countdownRing(progress)()
        }
    }

    private fun TextView.functionTileLabel(page: T5MainControlPage, index: Int, text: String) {
        attr {
            val hasSelection = page.selectedFunctionTab >= 0
            val highlighted = hasSelection && page.selectedFunctionTab == index
            marginTop(getHdp(5))
            text(text)
            // With no selection, every label uses the main color. Once a tab is selected, only
            // that tab keeps it and the rest turn grey.
            color(when {
                !hasSelection || highlighted -> page.theme.colors.mainTextColor
                else -> page.theme.colors.grey_4
            })
            fontSize(getWsp(12))
            useDpFontSizeDim(true)
        }
    }

    private fun countdownRing(progress: Float): ViewBuilder {
        return {
            Canvas(
                {
                    attr {
                        absolutePosition(0f, 0f, 0f, 0f)
                    }
                }
            ) { ctx, width, height ->
                val center = 32f
                // The 64×64 tile gives a center of 32. A radius of 31 keeps the 2-wide stroke
                // (30..32 from the center) inside the tile.
                val radius = 31f
                // Progress is clamped to at least 0.05 so a small arc always shows. A progress of
                // 0 still draws 0.05 × 2π ≈ 0.31 rad (18°), and values above 1 cap at a full ring.
                val clamped = progress.coerceIn(0.05f, 1f)
                val startAngle = (-PI / 2).toFloat()
                // The sweep starts at the top (−π/2) and is drawn anticlockwise, so it ends at a
                // smaller angle. For example, progress 0.5 gives an end of −π/2 − π = −3π/2, which
                // is half the ring.
                val endAngle = startAngle - (PI * 2).toFloat() * clamped
                ctx.apply {
                    beginPath()
                    strokeStyle(theme.colors.grey_2)
                    lineWidth(2f)
                    lineCapRound()
                    // Track ring, stopping just short of a full circle
                    arc(center, center, radius, 0f, 6.2731853f, false)
                    stroke()

                    beginPath()
                    strokeStyle(theme.colors.red)
                    lineWidth(2f)
                    lineCapRound()
                    arc(center, center, radius, startAngle, endAngle, true)
                    stroke()
                }
            }
        }
    }
}
