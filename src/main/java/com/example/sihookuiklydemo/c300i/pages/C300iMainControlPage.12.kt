package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class C300iMainControlPage : BasePager() {
    private var ignoreNextHeatDurationClick = false

    companion object

    private fun ViewContainer<*, *>.heatControlPanelRow(
        panelWidth: Float,
    ) {
        View {
            attr {
                marginTop(getHdp(if (UIAdapter.isFold()) 8 else 16))
                width(panelWidth)
                flexDirectionRow()
                alignItemsCenter()
            }
            heatDurationText().invoke(this)
            // The flexible spacer pushes the level and play buttons to the right end of the row.
            View {
                attr { flex(1f) }
            }
            heatLevelButton().invoke(this)
            heatPlayButton().invoke(this)
        }
    }

    private fun ConditionView.heatCountdownArea(
        panelWidth: Float,
    ) {
        // Groups the countdown text and button row under one View inside the condition.
        View {
            heatCountdownRow(panelWidth)
        }
    }

    private fun ViewContainer<*, *>.heatCountdownRow(
        panelWidth: Float,
    ) {
        heatCountdownText().invoke(this)
        View {
            attr {
                marginTop(getHdp(12))
                width(panelWidth)
                // The height is set explicitly because both children are absolutely positioned and
                // add nothing to this row's layout height.
                height(c300SquareSize(50f))
                alignItemsCenter()
            }
            heatPlayButtonContainer(panelWidth)
            heatLevelButtonContainer()
        }
    }

    private fun ViewContainer<*, *>.heatPlayButtonContainer(
        panelWidth: Float,
    ) {
        View {
            attr {
                // Centered horizontally within the row
                absolutePosition(
                    top = 0f,
                    left = (panelWidth - c300PanelDp(106f)) / 2f
                )
                width(c300PanelDp(106f))
            }
            heatPlayButton().invoke(this)
        }
    }

    private fun ViewContainer<*, *>.heatLevelButtonContainer() {
        View {
            attr {
                // Pinned to the right edge on top of the centred play button, so the two can
                // overlap if the panel is narrow.
                absolutePosition(top = 0f, right = 0f)
            }
            heatLevelButton().invoke(this)
        }
    }

    private fun heatDurationTrack(controlPanelHeight: Float): ViewBuilder {
        return {
            View {
                attr {
                    marginTop(getHdp(if (UIAdapter.isFold()) 10 else 16))
                    width(controlPanelHeight)
                    height(getHdp(52))
                    borderRadius(getWdp(18))
                    backgroundColor(theme.colors.grey_1a)
                    overflow(false)
                }
                event {
                    click { params ->
                        if (ignoreNextHeatDurationClick) {
                            ignoreNextHeatDurationClick = false
                        } else {
                            updateHeatDurationByTrackX(params.x, controlPanelHeight, true)
                        }
                    }
                    pan { params ->
                        handleHeatDurationPan(params, controlPanelHeight)
                    }
                }
                View {
                    attr {
                        // Fill covers the 1..20 minute range
                        val heatDurationValue = getModeHeatMaxTime().coerceIn(1, 20)
                        // Maps 1..20 minutes onto 0..1 of the track width, so 1 minute leaves it
                        // empty and 20 fills it; for example 10 minutes gives 9 / 19 ≈ 0.47.
                        val progress = ((heatDurationValue - 1) / 19f).coerceIn(0f, 1f)
                        width(controlPanelHeight * progress)
                        height(getHdp(52))
                        backgroundColor(if (isNightMode()) Color.WHITE else theme.colors.background)
                    }
                }
                // Tick marks splitting the track into ten segments
                for (i in 1 until 10) {
                    View {
                        attr {
                            val dividerWidth = getWdp(1)
                            positionAbsolute()
                            // Each tick is centred on i tenths of the track width by shifting it
                            // left by half its own width; i = 5 lands on the midpoint.
                            left(controlPanelHeight * i / 10f - dividerWidth / 2f)
                            top(getHdp(15))
                            width(dividerWidth)
                            height(getHdp(22))
                            backgroundColor(theme.colors.grey_3)
                        }
                    }
                }
            }
        }
    }

    private fun heatDurationText(): ViewBuilder {
        return {
            View {
                attr {
                    flexDirectionRow()
                    alignItemsFlexEnd()
                }
                Text {
                    attr {
                        // Uses the same 1..20 clamp as the track fill, so the number always
                        // matches the fill width.
                        text(getModeHeatMaxTime().coerceIn(1, 20).toString())
                        color(theme.colors.mainTextColor)
                        fontSize(getWsp(40))
                        fontWeightBold()
                        useDpFontSizeDim(true)
                    }
                }
                Text {
                    attr {
                        margin(bottom = getHdp(6), left = getWdp(4))
                        text(getLanguage("common_minute", "分钟"))
                        color(theme.colors.mainTextColor)
                        fontSize(getWsp(20))
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    private fun heatCountdownText(): ViewBuilder {
        return {
            Text {
                attr {
                    val finalDurationMinutes = getModeHeatMaxTime().coerceIn(1, 20)
                    val finalDurationSeconds = finalDurationMinutes * 60
                    // A negative scene count time is treated as no countdown running, so the full
                    // chosen duration is shown instead; for example 20 minutes shows 20:00.
                    val totalRemainingSeconds = if (getSceneCountTime() >= 0) getSceneCountTime() else finalDurationSeconds
                    val finalRemainingSeconds = totalRemainingSeconds.coerceAtLeast(0)
                    // For example 125 remaining seconds split into 2 minutes and 5 seconds and
                    // render as "02:05".
                    val remainingMinutes = finalRemainingSeconds / 60
                    val remainingSeconds = finalRemainingSeconds % 60
                    text(
                        "${remainingMinutes.toString().padStart(2, '0')}:${
                            remainingSeconds.toString().padStart(2, '0')
                        }"
                    )
                    marginTop(getHdp(12))
                    color(theme.colors.mainTextColor)
                    fontSize(getWsp(40))
                    fontWeightBold()
                    textAlignCenter()
                    alignSelfCenter()
                    useDpFontSizeDim(true)
                }
            }
        }
    }

    private fun heatLevelButton(): ViewBuilder {
        // The size is computed once per call to heatLevelButton and shared by the container and
        // its icon.
        val levelBtnSize = c300SquareSize(50f)
        return {
            View {
                attr { size(levelBtnSize, levelBtnSize) }
                event {
                    click {
                        cycleHeatLevelFromControlPanel()
                    }
                }
                Image {
                    heatLevelButtonIcon(levelBtnSize, this)
                }
            }
        }
    }
}
