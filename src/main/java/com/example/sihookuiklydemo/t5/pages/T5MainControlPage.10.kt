package com.example.sihookuiklydemo.t5.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

/**
 * Holds the builders for the massage slider track, the massage slider thumb and the lumbar
 * adjustment panel of the T5 main control page.
 */
class T5MainControlPage : BasePager() {
    companion object {
        private const val TAG: String = "T5MainControlPage" // 模块日志标签
    }

    /**
     * Builds the massage track: a grey bar with a progress fill and evenly spaced tick marks, all
     * positioned absolutely inside container.
     */
    private fun massageSliderTrackContent(
        count: Int,
        containerWidth: Float,
        thumbSize: Float,
        trackWidth: Float,
        trackHeight: Float,
        page: T5MainControlPage,
        padding: Float,
        container: ViewContainer<*, *>,
    ) {
        container.View {
            attr {
                positionAbsolute()
                // The box is thumbSize wider than the track, and the track starts thumbSize / 2
                // in, so a thumb centred on either end can overhang it by half its size.
                left((containerWidth / 2f) - (thumbSize / 2f))
                top(0f)
                width(trackWidth + thumbSize)
                height(trackHeight)
            }
            View {
                attr {
                    positionAbsolute()
                    left((thumbSize / 2f))
                    top(0f)
                    width(trackWidth)
                    height(trackHeight)
                    borderRadius(trackHeight / 2f)
                    backgroundColor(theme.colors.grey_2)
                    overflow(false)
                }
                View {
                    attr {
                        width(currentMassageProgressWidth(trackWidth, containerWidth, padding, trackHeight))
                        height(trackHeight)
                        borderRadius(trackHeight / 2f)
                        backgroundColor(theme.colors.background)
                        // Duration is 0 while dragging so the fill follows the finger, otherwise
                        // width changes ease over 0.16 s. It is keyed on the same width value, so
                        // each new width restarts the animation.
                        animation(
                            Animation.linear(if (massageSliderDragging) 0f else 0.16f),
                            currentMassageProgressWidth(trackWidth, containerWidth, padding, trackHeight),
                        )
                    }
                }
            }
            // Tick marks spread evenly between the padded ends of the track
            repeat(count) { index ->
                View {
                    attr {
                        positionAbsolute()
                        // Tick i sits at padding + usable span * i / (count - 1). For example,
                        // trackWidth 200, padding 10 and count 5 give 10, 55, 100, 145 and 190.
                        // count must be at least 2, since a count of 1 makes this 0 / 0.
                        left(padding + ((trackWidth - padding * 2f) * index / (count - 1f)))
                        // Centres the 14-high tick vertically on the track, so trackHeight 20
                        // gives top 3.
                        top((trackHeight - 14f) / 2f)
                        width(thumbSize)
                        height(14f)
                        backgroundColor(theme.colors.grey_4)
                    }
                }
            }
        }
    }

    /**
     * Returns a builder for the draggable thumb image, and its pan events drive the slider value.
     */
    private fun massageSliderThumb(
        trackLeft: Float,
        thumbSize: Float,
        trackWidth: Float,
        stepCount: Int,
        trackHeight: Float,
    ): ViewContainer<*, *>.() -> Unit {
        return {
            Image {
                attr {
                    src(t5PageAsset("t5_slider_thumb.png"))
                    resizeContain()
                    positionAbsolute()
                    left(currentMassageThumbLeft(trackLeft, thumbSize, trackHeight))
                    top((trackWidth - thumbSize) / 2f)
                    size(thumbSize, thumbSize)
                    // Uses the same duration rule as the fill, so the thumb and the fill move
                    // together.
                    animation(
                        Animation.linear(if (massageSliderDragging) 0f else 0.16f),
                        massageSliderProgressValue(),
                    )
                }
                event {
                    pan { params ->
                        updateMassageSliderByPan(params, trackLeft, thumbSize, stepCount, trackHeight, true)
                    }
                }
            }
        }
    }

    private fun lumbarPanelInnerContent(): ViewContainer<*, *>.() -> Unit {
        return {
            View {
                attr {
                    width(panelWidth() - getWdp(24))
                    flexDirectionRow()
                    alignItemsCenter()
                    justifyContentSpaceBetween()
                }
                Text {
                    attr {
                        text("腰枕调节")
                        color(theme.colors.grey_4)
                        fontSize(getWsp(12))
                        useDpFontSizeDim(true)
                    }
                }
                View {
                    attr {
                        // On foldables the height uses the height-based unit instead of the
                        // width-based one.
                        size(getWdp(32), if (UIAdapter.isFold()) getHdp(32) else getWdp(32))
                        justifyContentCenter()
                        alignItemsFlexEnd()
                    }
                    event {
                        click {
                            closeLumbarPanelFromHeader()
                            KLog.i(TAG, "点击T5腰枕调节面板收起箭头")
                        }
                    }
                    Image {
                        attr {
                            src(t5PageAsset("t5_panel_arrow_up.png"))
                            resizeContain()
                            size(getWdp(24), if (UIAdapter.isFold()) getHdp(24) else getWdp(24))
                        }
                    }
                }
            }
            // Invoked on this so the slider is added between the header row and the value row.
            lumbarPressureSlider()(this)
            View {
                attr {
                    marginTop(getHdp(12))
                    flexDirectionRow()
                    alignItemsCenter()
                }
                View {
                    attr {
                        flex(1f)
                        flexDirectionRow()
                        alignItemsFlexEnd()
                    }
                    Text {
                        attr {
                            // Clamped so the label never shows a pressure outside 0 to 100.
                            text(airbagPressure.coerceIn(0, 100).toString())
                            color(theme.colors.mainTextColor)
                            fontSize(getWsp(28))
                            fontWeightBold()
                            useDpFontSizeDim(true)
                        }
                    }
                    Text {
                        attr {
                            lumbarUnitTextAttr(this@T5MainControlPage, this)
                        }
                    }
                    Text {
                        lumbarHintTextView(this@T5MainControlPage, this)
                    }
                }
                // lumbarActiveButton picks which frame image each button shows, and only one of
                // the two is active at a time.
                lumbarIconButton(
                    if (lumbarActiveButton == 0) "t5_lumbar_frame_1.png" else "t5_lumbar_frame_2.png",
                    true,
                ) {
                    lumbarActiveButton = 0
                    KLog.i(TAG, "点击T5腰枕横向调节按钮，当前过滑条调整支撑位置")
                }(this)
                lumbarButtonDivider()(this)
                lumbarIconButton(
                    if (lumbarActiveButton == 1) "t5_lumbar_frame_3.png" else "t5_lumbar_frame_4.png",
                    false,
                ) {
                    lumbarActiveButton = 1
                    // Resets the pressure to 50 after marking button 1 as active.
                    applyLumbarPressureFromPanel(50, true, "点击T5腰枕复位按钮")
                }(this)
            }
        }
    }
}
