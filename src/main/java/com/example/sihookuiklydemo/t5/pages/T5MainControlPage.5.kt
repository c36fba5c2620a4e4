package com.example.sihookuiklydemo.t5.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.hdp
import com.example.sihookuiklydemo.base.wdp
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.Scale
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.Blur
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.View

class T5MainControlPage : BasePager() {
    private companion object {
        const val CHAIR_IMAGE_WIDTH = 260
        const val CHAIR_IMAGE_HEIGHT = 387
    }

    private enum class ChairVisualMode {
        HOME,
        MASSAGE,
        MASSAGE_ON,
        LUMBAR,
        WAVE,
        WAVE_ON,
        HEAT
    }

    private enum class FunctionTab {
        MASSAGE,
        LUMBAR,
        WAVE,
        HEAT
    }

    private val functionTabs = listOf(
        FunctionTab.MASSAGE,
        FunctionTab.LUMBAR,
        FunctionTab.WAVE,
        FunctionTab.HEAT
    )

    /**
     * Order matters here. A return to home wins over everything, and a playing wave wins over the
     * plain wave image. getOrNull sends an out-of-range tab index to HOME.
     */
    private fun currentChairVisualMode(): ChairVisualMode = when {
        functionSliderReturningHome -> ChairVisualMode.HOME
        selectedFunctionTab < 0 || !functionSliderVisible -> ChairVisualMode.HOME
        functionTabs.getOrNull(selectedFunctionTab) == FunctionTab.WAVE && wavePlaying -> ChairVisualMode.WAVE_ON
        else -> when (functionTabs.getOrNull(selectedFunctionTab)) {
            FunctionTab.LUMBAR -> ChairVisualMode.LUMBAR
            FunctionTab.WAVE -> ChairVisualMode.WAVE
            FunctionTab.MASSAGE -> if (massageEnable) ChairVisualMode.MASSAGE_ON else ChairVisualMode.MASSAGE
            FunctionTab.HEAT -> ChairVisualMode.HEAT
            else -> ChairVisualMode.HOME
        }
    }

    private fun chairImageOpacity(mode: ChairVisualMode): Float =
        if (currentChairVisualMode() == mode) 1f else 0f

    /**
     * Hidden images sit at 0.97, so the incoming image grows into place. The wider lumbar and wave
     * images settle slightly larger than the rest.
     */
    private fun chairImageScale(mode: ChairVisualMode): Float = when {
        currentChairVisualMode() != mode -> 0.97f
        mode == ChairVisualMode.WAVE -> 1.03f
        mode == ChairVisualMode.WAVE_ON -> 1.03f
        mode == ChairVisualMode.LUMBAR -> 1.03f
        else -> 1f
    }

    /**
     * Only the active lumbar or wave image shifts 8 wdp left. Every hidden image goes back to no
     * offset.
     */
    private fun chairImageOffsetX(mode: ChairVisualMode): Float = when {
        currentChairVisualMode() != mode -> 0f
        mode == ChairVisualMode.WAVE -> (-8).wdp
        mode == ChairVisualMode.WAVE_ON -> (-8).wdp
        mode == ChairVisualMode.LUMBAR -> (-8).wdp
        else -> 0f
    }

    /**
     * This is 95% of the panel, but never less than minWidth plus 160 wdp. With panelWidth 300 and
     * minWidth 200 the result is 360, not 285.
     */
    private fun panelSliderWidth(minWidth: Float): Float = (panelWidth() * 0.95f).coerceAtLeast(minWidth + 160.wdp)

    private fun ViewContainer<*, *>.heroPanel() {
        View {
            attr {
                width(panelWidth())
                alignSelfCenter()
                height(387.hdp)
                marginTop((-2).hdp)
                flexDirectionRow()
            }
            View {
                attr {
                    width(34.wdp)
                }
            }
            View {
                attr {
                    flex(1f)
                    alignItemsCenter()
                }
                chairImageStage()
            }
            View {
                attr {
                    width(50.wdp)
                    paddingTop(8.hdp)
                    alignItemsCenter()
                }
                sideAction("t5_device_more_h300.png") {
                    KLog.i("T5MainControlPage", "点击T5右侧设备详情入口，打开设备信息页")
                    openNameWithTitle("t5DeviceInfo", "更多设置")
                }.invoke(this)
                sideAction("t5_light.png") {
                    KLog.i("T5MainControlPage", "点击T5右侧氛围灯入口，打开氛围灯弹窗")
                    openAmbientLightDialog()
                }.invoke(this)
            }
            // The health panel is drawn only while no function tab is selected.
            vif({ selectedFunctionTab < 0 }) {
                healthPanel(true)
            }
        }
    }

    private fun ViewContainer<*, *>.chairImageStage() {
        View {
            attr {
                size(CHAIR_IMAGE_WIDTH.wdp, CHAIR_IMAGE_HEIGHT.hdp)
                positionRelative()
                overflow(false)
            }
            val outgoingMode = previousChairVisualMode
            val incomingMode = currentChairVisualMode()
            // While the mode changes only the outgoing and incoming images are drawn.
            if (outgoingMode != null && outgoingMode != incomingMode) {
                chairVisualImage(outgoingMode, chairVisualAsset(outgoingMode), chairVisualWidth(outgoingMode), CHAIR_IMAGE_HEIGHT.hdp)
                chairVisualImage(incomingMode, chairVisualAsset(incomingMode), chairVisualWidth(incomingMode), CHAIR_IMAGE_HEIGHT.hdp)
                heatingChairOverlay()
            } else {
                // These assets and widths must stay in step with chairVisualAsset and
                // chairVisualWidth, which the transition branch uses instead.
                chairVisualImage(ChairVisualMode.HOME, "t5_chair.png", CHAIR_IMAGE_WIDTH.wdp, CHAIR_IMAGE_HEIGHT.hdp)
                chairVisualImage(ChairVisualMode.MASSAGE, "t5_massage_entry.png", 272.wdp, CHAIR_IMAGE_HEIGHT.hdp)
                chairVisualImage(ChairVisualMode.MASSAGE_ON, "t5_massage_entry_on.png", 272.wdp, CHAIR_IMAGE_HEIGHT.hdp)
                chairVisualImage(ChairVisualMode.LUMBAR, "t5_wasit.png", 286.wdp, CHAIR_IMAGE_HEIGHT.hdp)
                chairVisualImage(ChairVisualMode.WAVE, "t5_wave_chair.png", 286.wdp, CHAIR_IMAGE_HEIGHT.hdp)
                chairVisualImage(ChairVisualMode.WAVE_ON, "t5_wave_chair_on.png", 286.wdp, CHAIR_IMAGE_HEIGHT.hdp)
                chairVisualImage(ChairVisualMode.HEAT, "t5_heat_chair.png", CHAIR_IMAGE_WIDTH.wdp, CHAIR_IMAGE_HEIGHT.hdp)
                heatingChairOverlay()
            }
        }
    }

    private fun chairVisualAsset(mode: ChairVisualMode): String = when (mode) {
        ChairVisualMode.HOME -> "t5_chair.png"
        ChairVisualMode.MASSAGE -> "t5_massage_entry.png"
        ChairVisualMode.MASSAGE_ON -> "t5_massage_entry_on.png"
        ChairVisualMode.LUMBAR -> "t5_wasit.png"
        ChairVisualMode.WAVE -> "t5_wave_chair.png"
        ChairVisualMode.WAVE_ON -> "t5_wave_chair_on.png"
        ChairVisualMode.HEAT -> "t5_heat_chair.png"
    }

    private fun chairVisualWidth(mode: ChairVisualMode): Float = when (mode) {
        ChairVisualMode.HOME,
        ChairVisualMode.HEAT -> CHAIR_IMAGE_WIDTH.wdp
        ChairVisualMode.MASSAGE,
        ChairVisualMode.MASSAGE_ON -> 272.wdp
        ChairVisualMode.LUMBAR,
        ChairVisualMode.WAVE,
        ChairVisualMode.WAVE_ON -> 286.wdp
    }

    private fun ViewContainer<*, *>.chairVisualImage(mode: ChairVisualMode, asset: String, imageWidth: Float, imageHeight: Float) {
        Image {
            attr {
                src(t5PageAsset(asset))
                resizeContain()
                positionAbsolute()
                // This centres wider images on the stage. A 286 wdp image gets left = (260 - 286)
                // / 2 = -13 wdp, so it overhangs both sides equally.
                left((CHAIR_IMAGE_WIDTH.wdp - imageWidth) / 2f)
                top((CHAIR_IMAGE_HEIGHT.hdp - imageHeight) / 2f)
                size(imageWidth, imageHeight)
                opacity(chairImageOpacity(mode))
                transform(
                    scale = Scale(chairImageScale(mode), chairImageScale(mode)),
                    translate = Translate(0f, 0f, chairImageOffsetX(mode), 0f)
                )
                // The current mode is the animation key, so opacity, scale and offset animate over
                // 0.42 s only when the mode changes.
                animation(Animation.easeInOut(0.42f), currentChairVisualMode())
            }
        }
    }

    /**
     * The three zone boxes use fixed positions inside the chair stage, so they line up only with
     * chair images drawn at the stage size.
     */
    private fun ViewContainer<*, *>.heatingChairOverlay() {
        heatingZoneOverlay("t5_heat_headrest_overlay.png", 35.25f.wdp, 16f.hdp, 144.5f.wdp, 98f.hdp) { heatingHeadEnable }
        heatingZoneOverlay("t5_heat_lumbar_overlay.png", 37.5f.wdp, 126.75f.hdp, 196.75f.wdp, 134.75f.hdp) { heatingLumbarEnable }
        heatingZoneOverlay("t5_heat_cushion_overlay.png", 37.75f.wdp, 164f.hdp, 217.25f.wdp, 163f.hdp) { heatingEnable }
    }

    private fun ViewContainer<*, *>.heatingZoneOverlay(
        asset: String,
        offsetX: Float,
        offsetY: Float,
        boxWidth: Float,
        boxHeight: Float,
        enabled: () -> Boolean
    ) {
        Image {
            attr {
                src(t5PageAsset(asset))
                resizeContain()
                positionAbsolute()
                left(offsetX)
                top(offsetY)
                size(boxWidth, boxHeight)
                // A zone shows only when heating overlays are allowed and that zone's own flag is
                // on. The animation key uses the same condition, so the fade runs only when
                // visibility flips.
                opacity(if (shouldShowHeatingOverlay() && enabled()) 1f else 0f)
                animation(Animation.easeInOut(0.16f), shouldShowHeatingOverlay() && enabled())
            }
        }
    }

    /**
     * Overlays show on the heat tab while the slider is open and not returning home. An open
     * heating dialog shows them on any tab.
     */
    private fun shouldShowHeatingOverlay(): Boolean =
        (functionSliderVisible && !functionSliderReturningHome && functionTabs.getOrNull(selectedFunctionTab) == FunctionTab.HEAT) ||
            showHeatingDialog

    private fun ViewContainer<*, *>.healthPanel(overlayOnChair: Boolean) {
        KLog.i(
            "T5MainControlPage",
            "绘制T5健康数据面板：使用Kuikly Blur组件实现自定义毛玻璃，overlayOnChair=$overlayOnChair"
        )
        View {
            attr {
                healthPanelAttr(this@T5MainControlPage, overlayOnChair, this)
            }

            Blur {
                healthPanelBlur(this)
            }

            View {
                healthPanelChildren(this@T5MainControlPage, this)
            }
        }
    }
}
