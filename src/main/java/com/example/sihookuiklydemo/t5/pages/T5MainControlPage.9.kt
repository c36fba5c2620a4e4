package com.example.sihookuiklydemo.t5.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.DivEvent
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.ImageView
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

// This file holds one slice of the T5 main control page: the heat panel header pieces and
// the massage panel builders, including the massage time slider. The members below
// are declared in other slices of this class and are used here:
//   private fun getHeatingTime(): Int
//   private fun getMassageTime(): Int
//   private fun panelSliderWidth(inset: Float): Float
//   private fun massageSliderThumb(trackLength: Float, thumbSize: Float, trackHeight: Float, stepCount: Int, dragRange: Float): (ViewContainer) -> Unit
//   private fun massageRoundAction(iconName: String, offset: Float, onClick: () -> Unit): (ViewContainer) -> Unit
//   private fun massageStrengthButton(): (ViewContainer) -> Unit
//   private fun massagePlayButton(): (ViewContainer) -> Unit
//   private fun openMassageSettingsDialog()
//   private fun closeSelectedFunctionSliderToHome(text: String)
//   private fun closeMassagePanelFromHeader()
//   private fun updateMassageSliderByPan(params: PanGestureParams, trackLength: Float, thumbSize: Float, stepCount: Int, dragRange: Float, isFinal: Boolean)
//   private fun massageModeName(): String
//   private fun t5PageAsset(fileName: String): String
//   private fun panelWidth(): Float
//   private fun massageSliderTrackContent(stepCount: Int, thumbSize: Float, dragScale: Float, trackLength: Float, trackHeight: Float, page: T5MainControlPage, dragRange: Float, container: ViewContainer)
class T5MainControlPage : BasePager() {

    private fun heatPanelHeaderCollapseEvent(page: T5MainControlPage, event: DivEvent) {
        event.click {
            page.closeSelectedFunctionSliderToHome("点击T5座椅加热面板收起箭头")
            KLog.i("T5MainControlPage", "点击T5座椅加热面板收起箭头")
        }
    }

    private fun heatPanelHeaderArrowImage(page: T5MainControlPage, image: ImageView) {
        image.attr {
            src(page.t5PageAsset("t5_panel_arrow_up.png"))
            resizeContain()
            // Off fold devices both sides use the width unit, so the icon stays square; on fold
            // devices the height follows the height unit.
            size(
                width = getWdp(24),
                height = if (UIAdapter.isFold()) getHdp(24) else getWdp(24)
            )
        }
    }

    private fun heatTimeText(): (ViewContainer<*, *>) -> Unit {
        return { container ->
            container.View {
                attr {
                    flexDirectionRow()
                    // Number and unit are aligned at the bottom, and the unit's bottom margin
                    // lifts it to sit near the number's baseline.
                    alignItemsFlexEnd()
                }
                Text {
                    attr {
                        // A heating time of zero or less shows as 15 instead.
                        text((getHeatingTime().takeIf { it > 0 } ?: 15).toString())
                        color(theme.colors.mainTextColor)
                        fontSize(getWsp(28))
                        fontWeightBold()
                        useDpFontSizeDim(true)
                    }
                }
                Text {
                    attr {
                        marginLeft(getWdp(5))
                        marginBottom(getHdp(4))
                        text("分钟")
                        color(theme.colors.grey_4)
                        fontSize(getWsp(12))
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    private fun massagePanelInnerContent(): (ViewContainer<*, *>) -> Unit {
        // Inside the view builders `this` is the view being built, so the page is held here to
        // reach its members.
        val page = this
        return { container ->
            container.View {
                attr {
                    width(page.panelWidth() - getWdp(24))
                    flexDirectionRow()
                    alignItemsCenter()
                    justifyContentSpaceBetween()
                }
                Text {
                    attr {
                        text("按摩")
                        color(theme.colors.grey_4)
                        fontSize(getWsp(12))
                        useDpFontSizeDim(true)
                    }
                }
                View {
                    attr {
                        size(
                            width = getWdp(32),
                            height = if (UIAdapter.isFold()) getHdp(32) else getWdp(32)
                        )
                        justifyContentCenter()
                        alignItemsFlexEnd()
                    }
                    event {
                        click {
                            page.closeMassagePanelFromHeader()
                            KLog.i("T5MainControlPage", "点击T5按摩面板收起箭头")
                        }
                    }
                    Image {
                        attr {
                            src(page.t5PageAsset("t5_panel_arrow_up.png"))
                            resizeContain()
                            size(
                                width = getWdp(24),
                                height = if (UIAdapter.isFold()) getHdp(24) else getWdp(24)
                            )
                        }
                    }
                }
            }
            // The slider goes straight into the outer container, between the header row and the
            // time row, not inside either row.
            page.massageTimeSlider().invoke(container)
            container.View {
                attr {
                    marginTop(getHdp(12))
                    flexDirectionRow()
                    alignItemsCenter()
                }
                View {
                    attr {
                        // This group takes the spare width, which pushes the action buttons to the
                        // right edge.
                        flex(1.0f)
                        flexDirectionRow()
                        alignItemsFlexEnd()
                    }
                    Text {
                        attr {
                            // Unlike the heating time, the massage time is shown exactly as
                            // returned, zero included.
                            text(getMassageTime().toString())
                            color(theme.colors.mainTextColor)
                            fontSize(getWsp(28))
                            fontWeightBold()
                            useDpFontSizeDim(true)
                        }
                    }
                    Text {
                        attr {
                            marginLeft(getWdp(4))
                            marginBottom(getHdp(4))
                            text("分钟")
                            color(theme.colors.grey_4)
                            fontSize(getWsp(12))
                            useDpFontSizeDim(true)
                        }
                    }
                    Text {
                        attr {
                            marginLeft(getWdp(8))
                            marginBottom(getHdp(4))
                            text(page.massageModeName())
                            color(theme.colors.grey_4)
                            fontSize(getWsp(12))
                            useDpFontSizeDim(true)
                        }
                    }
                }
                // The buttons appear left to right in the order they are added: adjust, strength,
                // play.
                page.massageRoundAction("t5_adjust.png", 0f) {
                    page.openMassageSettingsDialog()
                }.invoke(this)
                page.massageStrengthButton().invoke(this)
                page.massagePlayButton().invoke(this)
            }
        }
    }

    private fun massageTimeSlider(): (ViewContainer<*, *>) -> Unit {
        val page = this
        // 30f here equals thumbSize, so the track is the slider width less one thumb; for a 300
        // wide slider the track is 270. Change both values together.
        val sliderWidth = panelSliderWidth(30f)
        val trackLength = sliderWidth - 30f
        val thumbSize = 30f
        val trackHeight = 41f
        // stepCount, thumbSize and dragRange go to the pan handler, the track and the thumb alike,
        // so all three work from the same values.
        val stepCount = 6
        val dragGestureScale = 1.4f
        val dragRange = 20.5f
        return { container ->
            container.View {
                attr {
                    marginTop(getHdp(8))
                    width(sliderWidth)
                    height(trackHeight)
                    alignSelfCenter()
                }
                // The pan is handled on the whole slider box, so a drag anywhere across its width
                // reaches the handler, not only a drag on the thumb.
                event {
                    pan {
                        page.updateMassageSliderByPan(
                            params = it,
                            trackLength = trackLength,
                            thumbSize = thumbSize,
                            stepCount = stepCount,
                            dragRange = dragRange,
                            isFinal = false
                        )
                    }
                }
                // The track is added before the thumb so that the thumb lies over it.
                page.massageSliderTrack(
                    trackLength = trackLength,
                    thumbSize = thumbSize,
                    trackHeight = trackHeight,
                    stepCount = stepCount,
                    dragGestureScale = dragGestureScale,
                    dragRange = dragRange
                ).invoke(this)
                page.massageSliderThumb(trackLength, thumbSize, trackHeight, stepCount, dragRange).invoke(this)
            }
        }
    }

    private fun massageSliderTrack(
        trackLength: Float,
        thumbSize: Float,
        trackHeight: Float,
        stepCount: Int,
        dragGestureScale: Float,
        dragRange: Float
    ): (ViewContainer<*, *>) -> Unit {
        val page = this
        return { container ->
            page.massageSliderTrackContent(
                stepCount,
                thumbSize,
                dragGestureScale,
                trackLength,
                trackHeight,
                page,
                dragRange,
                container
            )
        }
    }
}
