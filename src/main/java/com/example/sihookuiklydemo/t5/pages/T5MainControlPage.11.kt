package com.example.sihookuiklydemo.t5.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.TextAttr
import com.tencent.kuikly.core.views.TextView
import com.tencent.kuikly.core.views.View

class T5MainControlPage : BasePager() {

    // "%" unit label shown next to the lumbar pressure value
    private fun TextAttr.lumbarPercentUnitAttr() {
        marginLeft(getWdp(4))
        marginBottom(getHdp(4))
        text("%")
        color(theme.colors.grey_4)
        fontSize(getWsp(12))
        useDpFontSizeDim(true)
    }

    // Label showing the current airbag mode name
    private fun TextView.lumbarAirbagModeText() {
        attr {
            marginLeft(getWdp(8))
            marginBottom(getHdp(4))
            text(airbagModeName())
            color(theme.colors.grey_4)
            fontSize(getWsp(12))
            useDpFontSizeDim(true)
        }
    }

    private fun lumbarPressureSlider(): (ViewContainer<*, *>) -> Unit {
        val thumbSize = 30f
        val trackHeight = 41f
        val gearCount = 11
        val tickWidth = 1.4f
        val edgeInset = 20.5f
        val panelWidth = panelSliderWidth(thumbSize)
        // The track is narrower than the panel by one thumb and is offset by half a thumb (see
        // left below), so the thumb centre can reach both track ends without leaving the panel.
        val trackWidth = panelWidth - thumbSize

        return { parent ->
            View(parent) {
                attr {
                    marginTop(getHdp(8))
                    width(panelWidth)
                    height(trackHeight)
                    alignSelfCenter()
                }
                event {
                    pan {
                        // The whole panel and the thumb both handle pan; the last argument tells
                        // the handler which one fired.
                        updateLumbarSliderByPan(it, trackWidth, thumbSize, edgeInset, false)
                    }
                }
                lumbarSliderTrack(trackWidth, thumbSize, trackHeight, gearCount, tickWidth, edgeInset)(this)
                lumbarSliderThumb(trackWidth, thumbSize, trackHeight, edgeInset)(this)
            }
        }
    }

    private fun lumbarSliderTrack(
        trackWidth: Float,
        thumbSize: Float,
        trackHeight: Float,
        gearCount: Int,
        tickWidth: Float,
        edgeInset: Float,
    ): (ViewContainer<*, *>) -> Unit {
        return { parent ->
            View(parent) {
                attr {
                    positionAbsolute()
                    // Shifted left by half a tick and widened by one tick, so a tick placed at
                    // offset x is centred on track position x and the last tick is not cut off.
                    left(thumbSize / 2f - (tickWidth / 2f))
                    top(0f)
                    width(trackWidth + tickWidth)
                    height(trackHeight)
                }
                View(this) {
                    attr {
                        positionAbsolute()
                        left(tickWidth / 2f)
                        top(0f)
                        width(trackWidth)
                        height(trackHeight)
                        borderRadius(trackHeight / 2f)
                        backgroundColor(theme.colors.grey_2)
                        overflow(false)
                    }
                    View(this) {
                        attr {
                            width(currentLumbarProgressWidth(trackWidth, edgeInset, trackHeight))
                            height(trackHeight)
                            borderRadius(trackHeight / 2f)
                            backgroundColor(theme.colors.background)
                            // No animation while dragging, so the fill follows the finger;
                            // otherwise a 0.16 s linear ease when the value changes.
                            animation(Animation.linear(if (getLumbarSliderDragging()) 0.0f else 0.16f), currentLumbarProgressWidth(trackWidth, edgeInset, trackHeight))
                        }
                    }
                }
                // Gear tick marks spread evenly between the edge insets
                for (index in 0 until gearCount) {
                    View(this) {
                        attr {
                            positionAbsolute()
                            // With 11 gears there are 10 equal gaps between the insets. For
                            // example, with trackWidth 241 the gap is (241 - 41) / 10 = 20, so
                            // ticks sit at 20.5, 40.5 … 220.5.
                            left(edgeInset + (trackWidth - edgeInset * 2f) * index / (gearCount - 1f))
                            // Centres the 14-high tick in the 41-high track: (41 - 14) / 2 = 13.5.
                            top((trackHeight - 14f) / 2f)
                            width(tickWidth)
                            height(14f)
                            backgroundColor(theme.colors.grey_4)
                        }
                    }
                }
            }
        }

    }

    private fun lumbarSliderThumb(
        trackWidth: Float,
        thumbSize: Float,
        trackHeight: Float,
        edgeInset: Float,
    ): (ViewContainer<*, *>) -> Unit {
        return { parent ->
            Image(parent) {
                attr {
                    src(t5PageAsset("t5_slider_thumb.png"))
                    resizeContain()
                    positionAbsolute()
                    left(currentLumbarThumbLeft(trackWidth, edgeInset))
                    // Centres the 30 thumb vertically in the 41 track: (41 - 30) / 2 = 5.5.
                    top((trackHeight - thumbSize) / 2f)
                    size(thumbSize, thumbSize)
                    // Keyed on the progress value with the same drag rule as the fill, so thumb
                    // and fill move together.
                    animation(Animation.linear(if (getLumbarSliderDragging()) 0.0f else 0.16f), lumbarSliderProgressValue())
                }
                event {
                    pan {
                        updateLumbarSliderByPan(it, trackWidth, thumbSize, edgeInset, true)
                    }
                }
            }
        }
    }

    private fun lumbarIconButton(assetName: String, isLeftEdge: Boolean, onClick: () -> Unit): (ViewContainer<*, *>) -> Unit {
        return { parent ->
            View(parent) {
                attr {
                    width(getWdp(78))
                    height(getHdp(42))
                    if (isLeftEdge) {
                        // Radius 21 is half the 42 height, so only the outer end of the button is
                        // rounded.
                        borderRadius(getWdp(21), 0f, getWdp(21), 0f)
                    } else {
                        borderRadius(0f, getWdp(21), 0f, getWdp(21))
                    }
                    backgroundColor(theme.colors.background)
                    allCenter()
                }
                event {
                    click {
                        onClick()
                    }
                }
                Image(this) {
                    attr {
                        src(t5PageAsset(assetName))
                        resizeContain()
                        // On fold devices the height uses the height scale; elsewhere the icon
                        // stays square in width units.
                        size(getWdp(30), if (UIAdapter.isFold()) getHdp(30) else getWdp(30))
                    }
                }
            }
        }
    }

    private fun lumbarButtonDivider(): (ViewContainer<*, *>) -> Unit {
        return { parent ->
            View(parent) {
                attr {
                    width(getWdp(6))
                    height(getHdp(42))
                    backgroundColor(theme.colors.grey_1a)
                }
            }
        }
    }


    private fun waveSettingsButton(): (ViewContainer<*, *>) -> Unit = { parent ->
        View(parent) {
            attr {
                size(getWdp(46), if (UIAdapter.isFold()) getHdp(46) else getWdp(46))
                allCenter()
            }
            event {
                // Qualified this is needed because plain this here is the view's event scope.
                waveSettingsEvent(this@T5MainControlPage, this)
            }
            Image(this) {
                waveSettingsIcon(this@T5MainControlPage, this)
            }
        }
    }

    companion object
}
