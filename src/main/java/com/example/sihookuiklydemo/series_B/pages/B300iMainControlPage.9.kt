package com.example.sihookuiklydemo.series_B.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.hdp
import com.example.sihookuiklydemo.base.wdp
import com.example.sihookuiklydemo.base.wsp
import com.example.sihookuiklydemo.log.logChairAction
import com.tencent.kuikly.core.base.Border
import com.tencent.kuikly.core.base.BorderStyle
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.Canvas
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Scroller
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import kotlin.math.PI
import kotlin.math.min

class B300iMainControlPage : BasePager() {

    companion object

    private fun bSeriesSceneHeroContent(view: DivView) {
        view.attr {
            width(pagerData.pageViewWidth)
            flex(1f)
        }

        // The ambient light button shows only on B300 devices that are not large screens.
        view.vif({ isB300Device && !UIAdapter.isLargeScreen }) {
            View {
                attr {
                    positionAbsolute()
                    right(24.wdp)
                    top(14.hdp)
                }
                bSeriesCircleButton("side_light.png") {
                    logChairAction("AmbientLightSettingClick")
                    startDialogLog(
                        buildChildLogPageName("AmbientLightSettingPage")
                    )
                    openB300AmbientLightDialog("场景模式")
                }.invoke(this)
            }
        }

        // The progress pill shows only while a scene runs, pinned 16 above the bottom and centred
        // horizontally.
        view.vif({ isOpenMode }) {
            View {
                attr {
                    absolutePosition(
                        left = 0f,
                        bottom = 16.hdp,
                        right = 0f
                    )
                    height(32.hdp)
                    justifyContentCenter()
                    alignItemsCenter()
                }

                View {
                    attr {
                        height(32.hdp)
                        padding(
                            left = 8.wdp,
                            right = 12.wdp
                        )
                        flexDirectionRow()
                        alignItemsCenter()
                        backgroundColor(if (isNightMode) Color.BLACK else theme.colors.background)
                        borderRadius(16.wdp)
                    }

                    bSeriesSceneProgressRing().invoke(this)

                    Text {
                        attr {
                            marginLeft(10.wdp)
                            text(bSeriesSceneDisplayName(currentSwitchModeSelectedIndex))
                            color(theme.colors.mainTextColor)
                            fontSize(15.wsp)
                            useDpFontSizeDim(true)
                        }
                    }
                }
            }
        }
    }

    private fun bSeriesSceneProgressRing(): (ViewContainer<*, *>.() -> Unit) {
        return {
            Canvas(
                {
                    attr {
                        // On fold devices the height scales by screen height, so the canvas may
                        // not be square. The radius therefore uses the smaller side.
                        val ringHeight = if (UIAdapter.isFold) 20.hdp else 20.wdp
                        size(20.wdp, ringHeight)
                    }
                }
            ) { context, width, height ->
                val centerX = width / 2f
                val centerY = height / 2f
                // Subtracting 2 keeps the 3-unit stroke, which reaches 1.5 beyond the radius,
                // inside the canvas bounds.
                val ringRadius = min(width, height) / 2f - 2f
                val totalSeconds = bSeriesSceneDurationMinutes() * 60f
                // Ring fill fraction. It is 0 outside open mode. It is also 0 when the duration is
                // zero or negative, which avoids a division by zero. A negative sceneCountTime
                // draws a full ring. Otherwise the value is clamped to 0..1, so a 30-minute scene
                // (1800 s) with sceneCountTime 450 gives 0.25.
                val progress = when {
                    !isOpenMode -> 0f
                    totalSeconds <= 0f -> 0f
                    sceneCountTime < 0 -> 1f
                    else -> (sceneCountTime / totalSeconds).coerceIn(0f, 1f)
                }
                val remainingProgress = (1f - progress).coerceIn(0f, 1f)
                val startAngle = -PI.toFloat() / 2f

                context.beginPath()
                context.arc(centerX, centerY, ringRadius, startAngle, startAngle + (2f * PI).toFloat(), false)
                context.lineWidth(3f)
                context.strokeStyle(Color(0xFFD5D5D5))
                context.stroke()

                // Red arc spans the progress share of the ring and ends back at the top
                if (progress > 0f) {
                    // With progress 0.25, remaining is 0.75, so the arc runs from π (left side) to
                    // 3π/2 (top), a quarter turn.
                    val remainingAngle = startAngle + (remainingProgress * (2 * PI)).toFloat()
                    context.beginPath()
                    context.arc(centerX, centerY, ringRadius, remainingAngle, startAngle + (2f * PI).toFloat(), false)
                    context.lineWidth(3f)
                    context.strokeStyle(theme.colors.jalralor_red)
                    context.lineCapRound()
                    context.stroke()
                }
            }
        }
    }

    private fun bSeriesSceneControlPanel(): (ViewContainer<*, *>.() -> Unit) {
        // Each pair is a scene mode id and its image. The id is what selectBSeriesSceneMode
        // receives and what is compared with currentSwitchModeSelectedIndex. Array order is
        // display order, so mode 4 appears first.
        val modeItems = arrayOf(
            4 to "scene_diy.png",
            1 to "scene_siesta.png",
            2 to "scene_vitality.png",
            3 to "scene_relaxing.png"
        )
        // Width and height are computed once, when the builder is created, and reused by every
        // child.
        val panelWidth = bSeriesBackgroundPanelWidth()
        val panelHeight = bSeriesPanelHeight(panelWidth)
        KLog.i("B300iMainControlPage", "计算B系列场景卡尺寸：宽=$panelWidth，高=$panelHeight")

        return {
            View {
                attr {
                    width(panelWidth)
                    height(bSeriesPanelHeight(panelWidth))
                    alignSelfCenter()
                    backgroundImage(bSeriesPanelBackgroundAsset()) { resizeStretch() }
                    // In landscape fold, rounding comes from the mask added last instead of
                    // borderRadius. Elsewhere the mask gets radius 0.
                    if (!bSeriesLandscapeFold()) {
                        borderRadius(bSeriesPanelCornerRadius(panelWidth))
                    }
                    overflow(true)
                }

                View {
                    attr {
                        width(panelWidth)
                        // The header takes 55/196 of the panel height and the scroller below takes
                        // 141/196, so together they fill the panel exactly. A 196-unit panel gives
                        // 55 and 141.
                        height(bSeriesPanelHeight(panelWidth) * 55f / 196f)
                        justifyContentCenter()
                        alignItemsCenter()
                    }

                    Text {
                        attr {
                            text(getLanguage("home_scene_mode", "场景模式"))
                            color(theme.colors.mainTextColor)
                            fontSize(20.wsp)
                            useDpFontSizeDim(true)
                        }
                    }
                }

                Scroller {
                    attr {
                        width(panelWidth)
                        height(bSeriesPanelHeight(panelWidth) * 141f / 196f)
                        flexDirectionRow()
                    }

                    modeItems.forEach { (mode, image) ->
                        bSeriesSceneModeCard(mode, image).invoke(this)
                    }
                }

                addMaskView(
                    if (bSeriesLandscapeFold()) bSeriesPanelCornerRadius(panelWidth) else 0f
                ).invoke(this)
            }
        }
    }

    private fun bSeriesSceneModeCard(
        mode: Int,
        image: String
    ): (ViewContainer<*, *>.() -> Unit) {
        return {
            View {
                attr {
                    width(100.wdp)
                    // Cards are capped at the scroller's height (141/196 of the panel) so they
                    // never overflow it on short panels.
                    val cardHeightLimit = bSeriesPanelHeight(bSeriesBackgroundPanelWidth()) * 141f / 196f
                    height(min(132.hdp, cardHeightLimit))
                    marginRight(12.wdp)
                    alignItemsCenter()
                }

                event {
                    click {
                        selectBSeriesSceneMode(mode)
                    }
                }

                View {
                    attr {
                        size(100.wdp, 100.wdp)
                        borderRadius(12.wdp)
                        overflow(true)
                        // The red border marks the selected mode even when the scene is not
                        // running. The white dot below also requires open mode.
                        if (currentSwitchModeSelectedIndex == mode) {
                            border(Border(2.wdp, BorderStyle.SOLID, theme.colors.jalralor_red))
                        }
                    }

                    Image {
                        attr {
                            size(100.wdp, 100.wdp)
                            src(image)
                            resizeCover()
                        }
                    }

                    vif({ currentSwitchModeSelectedIndex == mode && isOpenMode }) {
                        View {
                            attr {
                                positionAbsolute()
                                top(8.wdp)
                                right(8.wdp)
                                size(8.wdp, 8.wdp)
                                borderRadius(4.wdp)
                                backgroundColor(Color.WHITE)
                            }
                        }
                    }
                }

                Text {
                    attr {
                        marginTop(8.wdp)
                        text(bSeriesSceneDisplayName(mode))
                        color(theme.colors.mainTextColor)
                        fontSize(14.wsp)
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

}
