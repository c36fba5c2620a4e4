package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.base.setTimeout
import com.example.sihookuiklydemo.log.logChairAction
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.event.PanGestureParams
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import kotlin.math.roundToInt

class C300iMainControlPage : BasePager() {
    companion object

    /** 下一次点击要被忽略，避免拖动结束时又被 click 覆盖成另一个档位。 */
    private var ignoreNextAirPressureClick = false

    /**
     * C300I 腰靠气压面板：标题、滑轨和百分比显示。
     */
    private fun getAirPressureControlPanel(
        trackEnd: Float,
        panelWidth: Float,
        panelHeight: Float
    ): ViewContainer<*, *>.() -> Unit {
        val trackPaddingH = 18f  // 面板左侧 padding
        val trackPaddingTop = 20f  // 面板上方 padding
        val trackPaddingBottom = 14f  // 面板下方 padding
        val trackPaddingRight = 18f  // 面板右侧 padding

        return {
            View {
                attr {
                    width(panelWidth)
                    height(panelHeight)
                    marginTop(0f)
                    alignSelfCenter()
                    padding(
                        top = getHdp(trackPaddingTop.toInt()),
                        left = getWdp(trackPaddingH.toInt()),
                        bottom = getHdp(trackPaddingBottom.toInt()),
                        right = getWdp(trackPaddingRight.toInt())
                    )
                    backgroundImage(c300PanelBackgroundAsset()) {
                        resizeStretch()
                    }
                    // 横屏折叠时不设圆角，改由遮罩实现
                    if (!c300LandscapeFold()) {
                        borderRadius(c300PanelCornerRadius(panelWidth))
                    }
                    overflow(true)
                }

                // 标题（居中）
                Text {
                    attr {
                        text(getLanguage("device_c300i_airbag", "气囊"))
                        color(theme.colors.mainTextColor)
                        fontSize(getWsp(20))
                        textAlignCenter()
                        alignSelfCenter()
                        useDpFontSizeDim(true)
                    }
                }

                // 滑轨（灰色背景 + 白色填充 + 拖动滑块）
                airPressureTrack(trackEnd).invoke(this)

                // 百分比显示
                View {
                    attr {
                        marginTop(getHdp(24))
                        flexDirectionRow()
                        alignItemsFlexEnd()
                        alignSelfCenter()
                    }
                    Text {
                        attr {
                            // Level 0–10 is shown as a percentage, 0–100.
                            text((currentAirBagLevel.coerceIn(0, 10) * 10).toString())
                            color(theme.colors.mainTextColor)
                            fontSize(getWsp(40))
                            fontWeightBold()
                            useDpFontSizeDim(true)
                        }
                    }
                    Text {
                        attr {
                            margin(left = getWdp(4), bottom = getHdp(5))
                            text("%")
                            color(theme.colors.mainTextColor)
                            fontSize(getWsp(20))
                            useDpFontSizeDim(true)
                        }
                    }
                }
                // 横屏折叠时由遮罩实现圆角
                addMaskView(if (c300LandscapeFold()) c300PanelCornerRadius(panelWidth) else 0f).invoke(this)
            }
        }
    }

    /**
     * 生成可点击、可拖动的百分比滑轨。
     */
    private fun airPressureTrack(trackEnd: Float): ViewContainer<*, *>.() -> Unit {
        /**
         * 按百分比取坐标位置。
         * bound 是活动范围起点，span 是活动范围长度，progress 是 0 到 1 的位置。
         */
        fun centerForProgress(bound: Float, span: Float, progress: Float): Float {
            return bound + span * progress.coerceIn(0f, 1f)
        }

        val knobWidth = c300PanelDp(28f)
        val knobHeight = c300PanelDp(28f)
        val trackHeight = getHdp(42)
        // Centers the knob vertically. The value is clamped at 0 if the knob is taller than the
        // track.
        val trackTopOffset = ((trackHeight - knobHeight) / 2f).coerceAtLeast(0f)
        val innerStart = trackHeight / 2f
        // Keeps innerEnd from falling below innerStart when trackEnd is shorter than trackHeight.
        val innerEnd = (trackEnd - innerStart).coerceAtLeast(innerStart)
        // A span of at least 1 keeps the division in updateAirPressureByTrackX from dividing by
        // zero.
        val innerSpan = (innerEnd - innerStart).coerceAtLeast(1f)
        return {
            View {
                attr {
                    // 滑轨距离「气囊」标题 22
                    marginTop(getHdp(22))
                    width(trackEnd)
                    height(trackHeight)
                    borderRadius(getWdp(21))
                    backgroundColor(theme.colors.grey_1a)
                    overflow(false)
                }
                event {
                    click { param ->
                        if (ignoreNextAirPressureClick) {
                            ignoreNextAirPressureClick = false
                        } else {
                            updateAirPressureByTrackX(
                                trackX = param.x,
                                trackEnd = trackEnd,
                                selectLevel = true
                            )
                        }
                    }
                    pan { param ->
                        handleAirPressurePan(param, trackEnd)
                    }
                }

                View {
                    attr {
                        val progress = currentAirBagLevel.coerceIn(0, 10) / 10f
                        val fillCenter = centerForProgress(innerStart, innerSpan, progress)
                        // The white fill ends 5dp past the knob's right edge. It is never narrower
                        // than trackHeight, so the rounded end stays a full half circle, and it
                        // never goes past trackEnd.
                        val fillRight =
                            (fillCenter - knobWidth / 2f + knobWidth + c300PanelDp(5f))
                                .coerceAtLeast(trackHeight)
                                .coerceAtMost(trackEnd)
                        width(fillRight)
                        height(trackHeight)
                        borderRadius(trackHeight / 2f)
                        backgroundColor(Color.WHITE)
                    }
                }

                // Nine ticks sit at 10% to 90%, with none at the ends. The 50% tick is drawn
                // taller.
                for (tenth in 10 until 100 step 10) {
                    View {
                        attr {
                            positionAbsolute()
                            val tickCenter = centerForProgress(
                                bound = innerStart,
                                span = innerSpan,
                                progress = tenth / 100f
                            )
                            // Shifts the 1-wide tick left by half its width so it sits centered on
                            // the level position.
                            left(tickCenter - 0.5f)
                            val tickHeight = getHdp(if (tenth == 50) 30 else 22)
                            top((trackHeight - tickHeight) / 2f)
                            width(1f)
                            height(tickHeight)
                            backgroundColor(theme.colors.grey_3)
                        }
                    }
                }

                View {
                    attr {
                        val progress = currentAirBagLevel.coerceIn(0, 10) / 10f
                        positionAbsolute()
                        val center = centerForProgress(
                            bound = innerStart,
                            span = innerSpan,
                            progress = progress
                        )
                        // Centers the knob horizontally on the level position, the same point the
                        // ticks use.
                        left(center - knobWidth / 2f)
                        top(trackTopOffset)
                        size(knobWidth, knobHeight)
                    }
                    Image {
                        attr {
                            size(knobWidth, knobHeight)
                            src(c300ControlPanelAsset("air_pressure_thumb.png"))
                            resizeContain()
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据滑轨横坐标计算档位；selectLevel 为 true 时同时把档位写入设备。
     */
    private fun updateAirPressureByTrackX(
        trackX: Float,
        trackEnd: Float,
        selectLevel: Boolean
    ) {
        // This must match the track geometry built in airPressureTrack (trackHeight = getHdp(42),
        // inset by half of it on each end). Otherwise a tap would not land on the level under the
        // knob and tick marks.
        val trackStart = getHdp(42) / 2f
        val innerStart = trackStart
        val innerEnd = (trackEnd - trackStart).coerceAtLeast(trackStart)
        val innerSpan = (innerEnd - innerStart).coerceAtLeast(1f)
        // Maps the tap point to a level rounded to the nearest tenth. If getHdp(42) is 42 and
        // trackEnd is 300, then innerStart is 21 and innerSpan is 258, so x = 150 gives progress
        // 0.5 and level 5. Points before innerStart or after innerEnd clamp to 0 or 10.
        val progress = ((trackX - innerStart) / innerSpan).coerceIn(0f, 1f)
        val level = (10f * progress).roundToInt().coerceIn(0, 10)
        currentAirBagLevel = level
        if (selectLevel) {
            selectAirPressureLevel(level)
            KLog.i("C300iMainControlPage", "点击C300I腰靠气压滑杆：x=$trackX progress=$progress level=$level")
        }
    }

    /**
     * Kuikly 的 pan 事件需要手动处理 start/move/end，
     * 拖动中只更新预览，拖动结束才选择档位，并忽略紧随其后的 click。
     */
    private fun handleAirPressurePan(
        param: PanGestureParams,
        trackEnd: Float
    ) {
        when (param.state) {
            "start" -> {
                // The start and move states only preview the level. Nothing is sent to the device
                // until the end state.
                setAirPressureDragging(true)
                updateAirPressureByTrackX(
                    trackX = param.x,
                    trackEnd = trackEnd,
                    selectLevel = false
                )
                KLog.i("C300iMainControlPage", "开始拖动C300I腰靠气压：x=${param.x}")
            }

            "move" -> {
                updateAirPressureByTrackX(
                    trackX = param.x,
                    trackEnd = trackEnd,
                    selectLevel = false
                )
            }

            "end" -> {
                // The final pointer position is applied before the level is committed. Then the
                // value sent matches where the finger lifted, not the last move event.
                updateAirPressureByTrackX(
                    trackX = param.x,
                    trackEnd = trackEnd,
                    selectLevel = false
                )
                setAirPressureDragging(false)
                // The flag is set before the level is sent, so the click that can fire after a
                // pan's end does not pick the level again from its own x.
                ignoreNextAirPressureClick = true
                selectAirPressureLevel(currentAirBagLevel)
                KLog.i("C300iMainControlPage", "结束拖动C300I腰靠气压：level=$currentAirBagLevel")
                // 短延迟后清掉忽略标记，避免影响下一次正常点击。
                setTimeout(200) {
                    ignoreNextAirPressureClick = false
                }
            }
        }
    }

    /**
     * 按整十档调整 C300I 腰靠气压。
     */
    private fun selectAirPressureLevel(level: Int) {
        // The level is clamped and stored before the device call below runs.
        val safeLevel = level.coerceIn(0, 10)
        currentAirBagLevel = safeLevel
        logChairAction(
            "LumbarSupportLevelSlide_LumbarSupportLevelTracking",
            mapOf("Level" to safeLevel.toString())
        )
        performBleOperationSafely {
            setDeviceAirbagLevel()  // 发送蓝牙指令
            KLog.i("C300iMainControlPage", "设置C300I腰靠气压：level=$safeLevel，percent=${safeLevel * 10}%")
        }
    }

}
