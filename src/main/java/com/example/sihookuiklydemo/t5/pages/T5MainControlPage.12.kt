package com.example.sihookuiklydemo.t5.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.DivEvent
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.ImageView
import com.tencent.kuikly.core.views.View

class T5MainControlPage : BasePager() {

    private fun waveSettingsButtonEvent(pageData: T5MainControlPage, it: DivEvent) {
        it.click {
            // 进入编辑模式
            pageData.openWaveEditor()
        }
    }

    private fun waveSettingsButtonImage(pageData: T5MainControlPage, it: ImageView) {
        it.attr {
            src(pageData.t5PageAsset("t5_wave_time_button.png"))
            resizeContain()
            // Fold screens size the height from screen height; others keep it square.
            size(getWdp(40), if (UIAdapter.isFold()) getHdp(40) else getWdp(40))
        }
    }

    private fun wavePlayButton(marginValue: Float, isVertical: Boolean): ViewBuilder = {
        View {
            attr {
                if (isVertical) {
                    marginTop(marginValue)
                    alignSelfCenter()
                } else {
                    marginLeft(marginValue)
                }
                size(getWdp(40), if (UIAdapter.isFold()) getHdp(40) else getWdp(40))
                if (wavePlaying) {
                    // A radius of half the 40 width makes the red backdrop a circle.
                    borderRadius(getWdp(20))
                    backgroundColor(theme.colors.red)
                }
                allCenter()
            }
            event {
                click {
                    wavePlaying = !wavePlaying
                    KLog.i("T5MainControlPage", "点击T5舒曼波播放按钮: playing=$wavePlaying time=$waveSelectedTime")
                }
            }
            Image {
                attr {
                    src(t5PageAsset(if (wavePlaying) "t5_pause.png" else "t5_start_play_button.png"))
                    resizeContain()
                    // While playing, the 18 pause icon sits inside the 40 circle; otherwise the
                    // start image fills the button.
                    size(if (wavePlaying) getWdp(18) else getWdp(40), if (wavePlaying) (if (UIAdapter.isFold()) getHdp(18) else getWdp(18)) else (if (UIAdapter.isFold()) getHdp(40) else getWdp(40)))
                }
            }
        }
    }

    private fun waveTimeSlider(): ViewBuilder {
        val thumbSize = 30f
        val tickWidth = 1.2f
        val trackHeight = 41f
        val barHeight = trackHeight / 2f
        val sliderWidth = panelSliderWidth(30f)
        // The thumb's left edge travels 0..trackLength, so its centre stays half a thumb inside
        // each end of the slider.
        val trackLength = sliderWidth - thumbSize
        return {
            View {
                attr {
                    marginTop(getHdp(14))
                    width(sliderWidth)
                    height(trackHeight)
                    alignSelfCenter()
                }
                event {
                    // Pans on the whole slider pass false; pans on the thumb itself pass true.
                    pan { params ->
                        updateWaveSliderByPan(params, trackLength, thumbSize, barHeight, false)
                    }
                }
                waveSliderTrack(trackLength, thumbSize, trackHeight, 8, tickWidth, barHeight)()
                waveSliderThumb(trackLength, thumbSize, trackHeight, barHeight)()
            }
        }
    }

    private fun waveSliderTrack(trackLength: Float, thumbSize: Float, trackHeight: Float, tickCount: Int, tickWidth: Float, barHeight: Float): ViewBuilder = {
        View {
            attr {
                positionAbsolute()
                // Shifting by thumbSize/2 - tickWidth/2 puts the inner bar, once it adds
                // tickWidth/2 back, at thumbSize/2. With 30 and 1.2 that is 14.4 + 0.6 = 15, under
                // the thumb centre at its leftmost position.
                left(thumbSize / 2f - tickWidth / 2f)
                top(0f)
                // The extra tickWidth keeps a tick at the far end inside this box.
                width(trackLength + tickWidth)
                height(trackHeight)
            }
            View {
                attr {
                    positionAbsolute()
                    left(tickWidth / 2f)
                    top(0f)
                    width(trackLength)
                    height(trackHeight)
                    borderRadius(trackHeight / 2f)
                    backgroundColor(theme.colors.grey_2)
                    overflow(false)
                }
                View {
                    attr {
                        width(currentWaveProgressWidth(trackLength, barHeight, trackHeight))
                        height(trackHeight)
                        borderRadius(trackHeight / 2f)
                        backgroundColor(theme.colors.background)
                        // Zero duration while dragging lets the fill follow the finger; 0.16s
                        // smooths jumps from taps or state changes.
                        animation(Animation.linear(if (waveSliderDragging) 0f else 0.16f), currentWaveProgressWidth(trackLength, barHeight, trackHeight))
                    }
                }
            }
            repeat(tickCount) { index ->
                View {
                    attr {
                        positionAbsolute()
                        // Ticks run from barHeight to trackLength - barHeight in equal steps. With
                        // trackHeight 41 the first tick sits at 20.5, and with 8 ticks the step is
                        // (trackLength - 41) / 7. tickCount must be at least 2, or the divisor is
                        // zero.
                        left(barHeight + (trackLength - barHeight * 2f) * index / (tickCount - 1).toFloat())
                        // Centres each 14-high tick: (41 - 14) / 2 = 13.5.
                        top((trackHeight - 14f) / 2f)
                        width(tickWidth)
                        height(14f)
                        backgroundColor(theme.colors.grey_4)
                    }
                }
            }
        }
    }

    private fun waveSliderThumb(trackLength: Float, thumbSize: Float, trackHeight: Float, barHeight: Float): ViewBuilder = {
        Image {
            attr {
                src(t5PageAsset("t5_slider_thumb.png"))
                resizeContain()
                positionAbsolute()
                left(currentWaveThumbLeft(trackLength, barHeight))
                // Centres the thumb vertically: (41 - 30) / 2 = 5.5.
                top((trackHeight - thumbSize) / 2f)
                size(thumbSize, thumbSize)
                // Same duration rule as the fill, so thumb and fill move together.
                animation(Animation.linear(if (waveSliderDragging) 0f else 0.16f), waveSliderProgressValue())
            }
            event {
                pan { params ->
                    updateWaveSliderByPan(params, trackLength, thumbSize, barHeight, true)
                }
            }
        }
    }

    private fun heatTimeSlider(): ViewBuilder {
        val thumbSize = 30f
        val tickWidth = 1.2f
        val trackHeight = 41f
        val barHeight = trackHeight / 2f
        val sliderWidth = panelSliderWidth(30f)
        val trackLength = sliderWidth - thumbSize
        return {
            View {
                attr {
                    marginTop(getHdp(8))
                    width(sliderWidth)
                    height(trackHeight)
                    alignSelfCenter()
                }
                event {
                    pan { params ->
                        updateHeatSliderByPan(params, trackLength, thumbSize, barHeight, false)
                    }
                }
                // The heat slider uses 11 ticks, the wave slider 8.
                heatSliderTrack(trackLength, thumbSize, trackHeight, 11, tickWidth, barHeight)()
                heatSliderThumb(trackLength, thumbSize, trackHeight, barHeight)()
            }
        }
    }

    private fun heatSliderTrack(trackLength: Float, thumbSize: Float, trackHeight: Float, tickCount: Int, tickWidth: Float, barHeight: Float): ViewBuilder = {
        heatSliderTrackContent(tickCount, thumbSize, tickWidth, trackLength, trackHeight, this@T5MainControlPage, barHeight, this)
    }

    companion object
}
