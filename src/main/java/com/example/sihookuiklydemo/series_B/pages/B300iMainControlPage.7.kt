package com.example.sihookuiklydemo.series_B.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.common.MassageDurationTrackMapper
import com.example.sihookuiklydemo.log.logChairAction
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

/**
 * Main control page for the B300i. These members build the series B control panel pieces:
 * the heat and massage duration tracks and their texts, the comfort and settings buttons,
 * and the panel image button.
 */
class B300iMainControlPage : BasePager() {

    companion object

    // When set, the next click on the heat / massage duration track is skipped once.
    private var ignoreNextHeatDurationClick = false
    private var ignoreNextMassageDurationClick = false
    
    private fun bSeriesHeatPlayPanel(
        page: B300iMainControlPage,
        circleSize: Float,
        flip: DivView
    ) {
        flip.attr {
            // Offsets the top by half the leftover height, which centres the 106-wide panel
            // vertically inside a circle of circleSize.
            absolutePosition(0f, (circleSize - getWdp(106)) / 2f)
            width(getWdp(106))
        }
        page.bSeriesHeatPlayButton().invoke(flip)
    }

    private fun bSeriesHeatLevelPanel(
        page: B300iMainControlPage,
        flip: DivView
    ) {
        flip.attr {
            absolutePosition(top = 0f, right = 0f)
        }
        page.bSeriesHeatLevelButton().invoke(flip)
    }

    private fun bSeriesDurationTrack(
        contentWidth: Float,
        isHeat: Boolean
    ): ViewBuilder {
        // Captures the pager because inside the builder lambdas `this` refers to the view being
        // built.
        val page = this
        return {
            val trackHeight = getHdp(52)
            View {
                attr {
                    marginTop(getHdp(if (UIAdapter.isFold()) 8 else 16))
                    width(contentWidth)
                    height(trackHeight)
                    borderRadius(getWdp(18))
                    backgroundColor(page.theme.colors.grey_1a)
                    overflow(false)
                }
                event {
                    click { params ->
                        val shouldIgnore = if (isHeat) page.ignoreNextHeatDurationClick else page.ignoreNextMassageDurationClick
                        // The flag is cleared before returning, so exactly one click is skipped
                        // and the next one updates the duration normally.
                        if (shouldIgnore) {
                            if (isHeat) page.ignoreNextHeatDurationClick = false else page.ignoreNextMassageDurationClick = false
                            return@click
                        }
                        page.updateBSeriesDurationByTrackX(params.x, contentWidth, isHeat, true)
                    }
                    pan { params ->
                        page.handleBSeriesDurationPan(params, contentWidth, isHeat)
                    }
                }
                View {
                    attr {
                        // Heat maps 1..20 minutes linearly onto 0..1, so 1 gives 0, 20 gives 1 and
                        // 10 gives 9/19 ≈ 0.47. Massage progress comes from
                        // MassageDurationTrackMapper instead.
                        val progress = if (isHeat) (page.modeHeatMaxTime.coerceIn(1, 20) - 1) / 19f else MassageDurationTrackMapper.durationToProgress(page.modeMassageMaxTime)
                        // Clamped so the filled bar never draws wider than the track or with
                        // negative width.
                        width(contentWidth * progress.coerceIn(0f, 1f))
                        height(trackHeight)
                        backgroundColor(if (page.isNightMode) Color.WHITE else page.theme.colors.bg_2)
                    }
                }
                // Draws nine tick marks at each tenth of the track, leaving out both ends. Each is
                // centred on its position, e.g. with a width of 300 and a line width of 1, i = 1
                // gives left 29.5.
                for (i in 1 until 10) {
                    View {
                        attr {
                            val lineWidth = getWdp(1)
                            positionAbsolute()
                            left(contentWidth * i / 10f - lineWidth / 2f)
                            top(getHdp(15))
                            width(lineWidth)
                            height(getHdp(22))
                            backgroundColor(page.theme.colors.grey_3)
                        }
                    }
                }
            }
        }
    }

    private fun bSeriesDurationText(
        isHeat: Boolean
    ): ViewBuilder {
        val page = this
        return {
            View {
                attr {
                    flexDirectionRow()
                    alignItemsFlexEnd()
                }
                Text {
                    attr {
                        // Heat is capped at 20 minutes and massage at 30. The lower bound of 1
                        // keeps a zero value from showing.
                        text(if (isHeat) page.modeHeatMaxTime.coerceIn(1, 20).toString() else page.modeMassageMaxTime.coerceIn(1, 30).toString())
                        color(page.theme.colors.mainTextColor)
                        fontSize(getWsp(40))
                        fontWeightBold()
                        useDpFontSizeDim(true)
                    }
                }
                Text {
                    attr {
                        margin(left = getWdp(4), bottom = getHdp(6))
                        text(page.getLanguage("common_minute", "分钟"))
                        color(page.theme.colors.mainTextColor)
                        fontSize(getWsp(20))
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    private fun bSeriesCountdownText(
        isHeat: Boolean
    ): ViewBuilder {
        val page = this
        return {
            Text {
                attr {
                    // Uses the same clamps as the duration text (heat 1..20, massage 1..30), so
                    // both show the same value before counting starts.
                    val totalSeconds = if (isHeat) page.modeHeatMaxTime.coerceIn(1, 20) * 60 else page.modeMassageMaxTime.coerceIn(1, 30) * 60
                    // A negative sceneCountTime falls back to the full selected duration.
                    // Otherwise the live count is shown, floored at zero, e.g. 125 seconds gives
                    // "2:05".
                    val remainingSeconds = (if (page.sceneCountTime >= 0) page.sceneCountTime else totalSeconds).coerceAtLeast(0)
                    text("${remainingSeconds / 60}:${(remainingSeconds % 60).toString().padStart(2, '0')}")
                    marginTop(getHdp(14))
                    color(page.theme.colors.mainTextColor)
                    fontSize(getWsp(40))
                    fontWeightBold()
                    textAlignCenter()
                    alignSelfCenter()
                    useDpFontSizeDim(true)
                }
            }
        }
    }

    private fun bSeriesMassageComfortButton(
        marginLeft: Float = 0f,
        scaleFactor: Float = 1.0f
    ): ViewBuilder {
        // The size is computed once when the builder is created, so scaleFactor is applied to the
        // 50-unit base before any view exists.
        val size = bSeriesSquareSize(50f) * scaleFactor
        val page = this
        return {
            View {
                attr {
                    size(size, size)
                    marginLeft(marginLeft)
                }
                event {
                    click {
                        logChairAction(page, "MassageComfortLevelClick")
                        page.startDialogLog(page.buildChildLogPageName("MassageComfortLevelPage"))
                        page.setShowMassageAdjustDialog(true)
                        KLog.i("B300iMainControlPage", "打开B系列按摩舒适度设置")
                    }
                }
                Image {
                    attr {
                        size(size, size)
                        // Index 1 shows the strong icon, and every other index shows the default
                        // icon.
                        if (page.currentMassageAdjustSelectedIndex == 1) {
                            src(page.bSeriesAsset("massage_comfort_strong.png"))
                        } else {
                            src(page.bSeriesAsset("massage_comfort.png"))
                        }
                        resizeContain()
                    }
                }
            }
        }
    }

    private fun bSeriesMassageSettingsButton(
        marginLeft: Float = getWdp(8),
        scaleFactor: Float = 1.0f
    ): ViewBuilder {
        return bSeriesPanelImageButton("massage_settings.png", marginLeft, scaleFactor) {
            setShowMassageSettingsDialog(true)
            KLog.i("B300iMainControlPage", "打开B系列按摩设置弹窗")
        }
    }

    private fun bSeriesPanelImageButton(
        assetName: String,
        marginLeft: Float,
        scaleFactor: Float,
        onClick: () -> Unit
    ): ViewBuilder {
        val size = bSeriesSquareSize(50f) * scaleFactor
        val page = this
        return {
            View {
                bSeriesPanelImageButtonView(size, size, marginLeft, onClick, page, assetName, this)
            }
        }
    }
}
