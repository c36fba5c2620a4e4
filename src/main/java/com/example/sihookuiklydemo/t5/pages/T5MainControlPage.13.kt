package com.example.sihookuiklydemo.t5.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.event.PanGestureParams
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class T5MainControlPage : BasePager() {

    private companion object {
        const val TAG = "T5MainControlPage"
    }

    private fun heatSliderTrack(
        segmentCount: Int,
        trackWidth: Float,
        progressWidth: Float,
        trackHeight: Float,
        sliderHeight: Float,
        sliderInset: Float
    ): ViewBuilder {
        return {
            View {
                attr {
                    positionAbsolute()
                    // The outer box is centred on trackWidth and is progressWidth wider than the
                    // track, so half a thumb can overhang at each end.
                    left(trackWidth / 2f - progressWidth / 2f)
                    top(0f)
                    width(trackHeight + progressWidth)
                    height(sliderHeight)
                }
                View {
                    attr {
                        positionAbsolute()
                        left(progressWidth / 2f)
                        top(0f)
                        width(trackHeight)
                        height(sliderHeight)
                        borderRadius(sliderHeight / 2f)
                        backgroundColor(theme.colors.grey_2)
                        overflow(false)
                    }
                    View {
                        attr {
                            width(currentHeatProgressWidth(trackHeight, sliderInset, sliderHeight))
                            height(sliderHeight)
                            borderRadius(sliderHeight / 2f)
                            backgroundColor(theme.colors.background)
                            // Duration is zero while dragging so the fill tracks the finger
                            // without lag. After release it eases over 0.16s. The animation is
                            // keyed on the same width value it animates.
                            animation(Animation.linear(if (heatSliderDragging) 0f else 0.16f), currentHeatProgressWidth(trackHeight, sliderInset, sliderHeight))
                        }
                    }
                }
                // Tick marks spread evenly between the two insets of the track
                repeat(segmentCount) { index ->
                    View {
                        val safeSegmentCount = segmentCount.toFloat()
                        attr {
                            positionAbsolute()
                            // Ticks are spaced evenly from sliderInset to trackHeight -
                            // sliderInset. For example, inset 10, trackHeight 200 and 5 segments
                            // place ticks at 10, 55, 100, 145 and 190.
                            left(sliderInset + (trackHeight - sliderInset * 2f) * index / (safeSegmentCount - 1f))
                            // This centres the 14-unit-high tick vertically within sliderHeight.
                            top((sliderHeight - 14f) / 2f)
                            width(progressWidth)
                            height(14f)
                            backgroundColor(theme.colors.grey_4)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the draggable thumb. Its left position and animation both follow the current heat
     * progress.
     */
    private fun heatSliderThumb(
        trackWidth: Float,
        progressWidth: Float,
        trackHeight: Float,
        sliderInset: Float
    ): ViewBuilder {
        return {
            Image {
                attr {
                    src(t5PageAsset("t5_slider_thumb.png"))
                    resizeContain()
                    positionAbsolute()
                    left(currentHeatThumbLeft(trackWidth, sliderInset))
                    // This centres the progressWidth-sized square vertically within trackHeight.
                    top((trackHeight - progressWidth) / 2f)
                    size(progressWidth, progressWidth)
                    // The thumb uses the same drag-dependent duration as the fill, so the two move
                    // together.
                    animation(Animation.linear(if (heatSliderDragging) 0f else 0.16f), heatSliderProgressValue())
                }
                event {
                    pan { params: PanGestureParams ->
                        updateHeatSliderByPan(
                            params,
                            trackWidth,
                            progressWidth,
                            sliderInset,
                            true
                        )
                    }
                }
            }
        }
    }

    private fun heatAdjustButton(): ViewBuilder {
        return {
            Image {
                attr {
                    src(t5PageAsset("t5_adjust.png"))
                    resizeContain()
                    // On fold devices the height is scaled with getHdp. Elsewhere the button stays
                    // square using getWdp for both sides.
                    size(getWdp(40), if (UIAdapter.isFold()) getHdp(40) else getWdp(40))
                }
                event {
                    click {
                        openHeatingDialog()
                        KLog.i(TAG, "点击T5座椅加热调节按钮，打开加热设置弹窗")
                    }
                }
            }
        }
    }

    private fun heatPlayButton(): ViewBuilder {
        return {
            View {
                attr {
                    marginLeft(getWdp(8))
                    size(getWdp(40), if (UIAdapter.isFold()) getHdp(40) else getWdp(40))
                    borderRadius(getWdp(20))
                    backgroundColor(theme.colors.red)
                    allCenter()
                }
                event {
                    click {
                        val nextEnable = !heatingEnable
                        // This toggles heating while keeping the current level. If heatingTime is
                        // zero or negative, 15 is sent instead.
                        applyHeating(nextEnable, heatingLevel, heatingTime.takeIf { it > 0 } ?: 15)
                        // The logged time is heatingTime itself, not the fallback value passed
                        // above.
                        KLog.i(TAG, "点击T5座椅加热播放按钮: enable=$nextEnable time=$heatingTime")
                    }
                }
                Image {
                    attr {
                        src(t5PageAsset(if (heatingEnable) "t5_pause.png" else "t5_start_play_button.png"))
                        resizeContain()
                        // While heating, the pause icon shrinks to 18 inside the 40-unit red
                        // circle. The play image fills the whole circle.
                        size(if (heatingEnable) {
                            getWdp(18)
                        } else {
                            getWdp(40)
                        }
                            , if (heatingEnable) if (UIAdapter.isFold()) {
                                getHdp(18)
                            } else {
                                getWdp(18)
                            } else if (UIAdapter.isFold()) {
                                getHdp(40)
                            } else {
                                getWdp(40)
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * This is a round image button that runs the given action on each click.
     */
    private fun massageRoundAction(
        assetName: String,
        marginLeft: Float = 0f,
        action: () -> Unit
    ): ViewBuilder {
        return {
            Image {
                attr {
                    marginLeft(marginLeft)
                    src(t5PageAsset(assetName))
                    resizeContain()
                    size(getWdp(46), if (UIAdapter.isFold()) { getHdp(46) } else { getWdp(46) } )
                }
                event {
                    click { action() }
                }
            }
        }
    }

    private fun massageStrengthButton(): ViewBuilder {
        return {
            View {
                attr {
                    marginLeft(getWdp(8))
                    size(getWdp(40), if (UIAdapter.isFold()) getHdp(40) else getWdp(40))
                    borderRadius(getWdp(20))
                    backgroundColor(theme.colors.background)
                    allCenter()
                }
                event {
                    click { nextMassageStrength() }
                }
                Text {
                    attr {
                        // The label shows the current massage strength level. Each click steps it
                        // through nextMassageStrength.
                        text(massageStrengthLevel.toString())
                    }
                }
            }
        }
    }
}
