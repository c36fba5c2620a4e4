package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.base.setTimeout
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.log.logChairAction
import com.jalralor.module_c300i.ble.enableAirbagWaistSupport
import com.jalralor.module_c300i.ble.setTemperatureAdjustment
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.event.PanGestureParams
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import kotlin.math.roundToInt

class C300iMainControlPage : BasePager() {
    private var modeSelected = false
    private var ignoreNextHeatDurationClick = false

    companion object

    /**
     * C300i热敷播放按钮，关闭时显示圆形按钮，开启时显示长条样式。
     */
    private fun heatPlayButton(): (ViewContainer) -> Unit {
        val normalSize = c300SquareSize(50f)
        return {
            View {
                attr {
                    // While heat is on, the button widens to 106 and drops the round red
                    // background, so the pause image supplies the look.
                    width(if (isOpenHot) c300PanelDp(106f) else normalSize)
                    height(normalSize)
                    if (!isOpenHot) {
                        marginLeft(c300PanelDp(8f))
                        borderRadius(getWdp(25))
                        backgroundColor(theme.colors.jalralor_red)
                    }
                    allCenter()
                }
                event {
                    click {
                        toggleHeatFromControlPanel()
                    }
                }
                Image {
                    attr {
                        src(
                            c300ControlPanelAsset(if (isOpenHot) "massage_pause.png" else "massage_play.png")
                        )
                        resizeContain()
                        size(
                            width = if (isOpenHot) c300PanelDp(106f) else normalSize,
                            height = normalSize
                        )
                    }
                }
            }
        }
    }

    /**
     * 根据横向拖动位置更新C300i热敷时长。
     */
    private fun updateHeatDurationByTrackX(trackX: Float, trackWidth: Float, commitDuration: Boolean) {
        // Width is floored at 1 so an unmeasured track cannot divide by zero. The ratio is then
        // clamped so drags past either end stay within 0 to 1.
        val percent = (trackX / trackWidth.coerceAtLeast(1f)).coerceIn(0f, 1f)
        // Maps 0 to 1 onto 1 to 20 minutes. For example, x=150 on a 300-wide track gives 0.5, then
        // 10.5, which rounds to 11.
        val duration = (1f + percent * 19f).roundToInt().coerceIn(1, 20)
        modeHeatMaxTime = duration
        // Only a committing call logs and syncs to the device. Drag updates just move the
        // displayed value.
        if (commitDuration) {
            selectHeatDuration(duration)
            KLog.i(
                "C300iMainControlPage",
                "点击C300I热敷时长轨道：x=$trackX progress=$percent duration=$duration",
            )
        }
    }

    /**
     * 滑动C300i热敷时长轨道，滑动结束后才同步加热时长。
     */
    private fun handleHeatDurationPan(params: PanGestureParams, trackWidth: Float) {
        when (params.state) {
            "start" -> {
                setHeatDurationDragging(true)
                // Start and move change only modeHeatMaxTime, so a drag produces no device traffic
                // until it ends.
                updateHeatDurationByTrackX(params.x, trackWidth, false)
                KLog.i("C300iMainControlPage", "开始拖动C300I热敷时长：x=${params.x}")
            }
            "move" -> {
                updateHeatDurationByTrackX(params.x, trackWidth, false)
            }
            "end" -> {
                // The final position is applied without committing. The single commit follows
                // through selectHeatDuration, so the device receives the duration once per drag.
                updateHeatDurationByTrackX(params.x, trackWidth, false)
                setHeatDurationDragging(false)
                // The flag stays true for 200 ms after a drag ends and is then cleared by the
                // timeout.
                ignoreNextHeatDurationClick = true
                selectHeatDuration(modeHeatMaxTime)
                KLog.i("C300iMainControlPage", "结束拖动C300I热敷时长：duration=$modeHeatMaxTime")
                setTimeout(200) {
                    ignoreNextHeatDurationClick = false
                }
            }
        }
    }

    /**
     * 选择C300i热敷时长并同步设备。
     */
    private fun selectHeatDuration(durationMinutes: Int) {
        // Clamped again here because this entry point also takes values that did not pass through
        // the track mapping.
        val duration = durationMinutes.coerceIn(1, 20)
        // The clamped value is stored before the device call, which takes no duration argument.
        modeHeatMaxTime = duration
        logChairAction(
            "HeatingDurationClick_HeatingDurationTracking",
            mapOf("Time" to duration.toString()),
        )
        performBleOperationSafely {
            setDeviceHotTime()
            KLog.i("C300iMainControlPage", "设置C300I热敷时长：${duration}分钟")
        }
    }

    /**
     * C300i热敷档位按钮，根据当前档位显示舒适/温暖图片。
     */
    private fun heatLevelButton(): (ViewContainer) -> Unit {
        return {
            val buttonSize = c300PanelDp(56f)
            View {
                attr {
                    width(buttonSize)
                    height(buttonSize)
                    allCenter()
                    borderRadius(getWdp(25))
                    backgroundColor(theme.colors.jalralor_red)
                }
                event {
                    click {
                        cycleHeatLevelFromControlPanel()
                    }
                }
                Image {
                    attr {
                        size(buttonSize, buttonSize)
                        src(
                            c300ControlPanelAsset(
                                if (hotLevelBtnSelectedPosition == 1) "heat_level_warm.png" else "heat_level_comfort.png"
                            )
                        )
                        resizeContain()
                    }
                }
            }
        }
    }

    /**
     * 切换C300i热敷档位，1表示舒适，2表示温暖。
     */
    private fun cycleHeatLevelFromControlPanel() {
        // Toggles between positions 0 and 1. Any value other than 0 resets to 0.
        val position = if (hotLevelBtnSelectedPosition == 0) 1 else 0
        hotLevelBtnSelectedPosition = position
        logChairAction(
            "HeatingLevelClick_HeatingLevelTracking",
            mapOf("Level" to (position + 1).toString()),
        )
        performBleOperationSafely {
            // The device level is position plus 1, so 0 sends level 1 and 1 sends level 2. This
            // matches the logged Level and the warm image shown at position 1.
            val level = position + 1
            sendDataToDevice(setTemperatureAdjustment(level))
            KLog.i("C300iMainControlPage", "切换C300I热敷档位：level=$level")
        }
    }

    /**
     * 切换C300i热敷开启状态。
     */
    private fun toggleHeatFromControlPanel() {
        // The target is computed before the BLE block, and isOpenHot changes only inside it.
        val targetOpen = !isOpenHot
        performBleOperationSafely {
            isOpenHot = targetOpen
            // Turning heat on clears the mode selection, resets the DIY index to 0 and sets the
            // scene count time to -1. Turning it off leaves these unchanged.
            if (targetOpen) {
                modeSelected = false
                setDiyModeSelectedIndex(0)
                setSceneCountTime(-1)
            }
            logChairAction(
                "HeatingSwitchClick_HeatingSwitchTracking",
                mapOf("isOpen" to if (targetOpen) "1" else "0"),
            )
            sendDataToDevice(*enableHot(targetOpen).toTypedArray())
            KLog.i("C300iMainControlPage", "切换C300I热敷状态：${if (targetOpen) "开启" else "关闭"}")
        }
    }

    /**
     * C300i腰部支撑卡片，包含标题和开启/关闭按钮。
     */
    private fun getLumbarSupportControlPanel(): (ViewContainer) -> Unit {
        val width = c300BackgroundPanelWidth()
        return {
            // The card keeps a 366:148 aspect ratio. A width of 366 gives a height of 148, and 183
            // gives 74.
            val height = 148f * width / 366f
            View {
                attr {
                    width(width)
                    height(height)
                    marginTop(getHdp(12))
                    alignSelfCenter()
                    alignItemsCenter()
                    // Rounded corners come from borderRadius in this layout only. Landscape fold
                    // rounds them through the mask radius instead.
                    if (!c300LandscapeFold()) {
                        borderRadius(c300PanelCornerRadius(width))
                    }
                    overflow(true)
                }
                c300ControlPanelBackground(
                    if (isNightMode) "control_panel_background_dark_short.png" else "control_panel_background_.png"
                )(this)
                Text {
                    attr {
                        marginTop(getHdp(20))
                        text(getLanguage("device_c300i_lumbar_support_title", "仰卧腰部支撑"))
                        color(theme.colors.mainTextColor)
                        fontSize(getWsp(20))
                        textAlignCenter()
                        useDpFontSizeDim(true)
                    }
                }
                View {
                    attr {
                        marginTop(getHdp(22))
                        flexDirectionRow()
                        justifyContentCenter()
                    }
                    lumbarSupportButton(true)(this)
                    lumbarSupportButton(false)(this)
                }
                // Added last so the mask draws over the title and buttons. Its radius is 0 outside
                // landscape fold.
                addMaskView(if (c300LandscapeFold()) c300PanelCornerRadius(width) else 0f)(this)
            }
        }
    }

    /**
     * C300i腰部支撑开关按钮，选中态使用主题红色。
     */
    private fun lumbarSupportButton(enable: Boolean): (ViewContainer) -> Unit {
        return {
            View {
                attr {
                    width(getWdp(82))
                    height(getHdp(50))
                    if (enable) marginRight(getWdp(8))
                    borderRadius(getWdp(25))
                    justifyContentCenter()
                    alignItemsCenter()
                    backgroundColor(
                        if (waistSupportEnable == enable) theme.colors.jalralor_red
                        else theme.colors.background
                    )
                }
                event {
                    click {
                        selectLumbarSupport(enable)
                    }
                }
                Text {
                    attr {
                        text(if (enable) getLanguage("goal_new_plan_confirm", "开启") else getLanguage("goal_new_plan_close", "关闭"))
                        color(if (waistSupportEnable == enable) Color.WHITE else theme.colors.mainTextColor)
                        fontSize(getWsp(18))
                        textAlignCenter()
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    /**
     * 选择C300i腰部支撑开关，已是目标状态时忽略重复点击，避免反复走蓝牙。
     */
    private fun selectLumbarSupport(enable: Boolean) {
        // A repeat tap on the active state returns before logging or sending anything.
        if (waistSupportEnable == enable) {
            KLog.i(
                "C300iMainControlPage",
                "腰部支撑已是${if (enable) "开启" else "关闭"}状态，忽略重复点击",
            )
            return
        }

        performBleOperationSafely {
            // State changes inside the BLE block, before the command is sent.
            waistSupportEnable = enable
            logChairAction(
                "LumbarSupportSwitchClick_LumbarSupportTracking",
                mapOf("isOpen" to if (enable) "1" else "0"),
            )
            sendDataToDevice(enableAirbagWaistSupport(enable))
            KLog.i("C300iMainControlPage", "设置C300I腰部支撑：${if (enable) "开启" else "关闭"}")
        }
    }

    /**
     * C300i全宽气压控制卡片。
     */
    private fun getAirPressureControlPanel(): (ViewContainer) -> Unit {
        val panelWidth = c300BackgroundPanelWidth()
        val panelHeight = c300ControlPanelHeight(panelWidth)
        // The grid is 30 dp narrower than the card.
        val gridWidth = panelWidth - c300PanelDp(30f)
        return {
            airPressureControlPanelContent(this@C300iMainControlPage, gridWidth, panelWidth, panelHeight, it)
        }
    }
}
