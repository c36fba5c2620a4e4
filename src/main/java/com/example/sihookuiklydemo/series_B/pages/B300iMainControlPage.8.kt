package com.example.sihookuiklydemo.series_B.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.setTimeout
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.common.MassageDurationTrackMapper
import com.example.sihookuiklydemo.log.logChairAction
import com.jalralor.module_c300i.ble.setTemperatureAdjustment
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.event.ClickParams
import com.tencent.kuikly.core.base.event.PanGestureParams
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.DivAttr
import com.tencent.kuikly.core.views.DivEvent
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.ImageAttr
import com.tencent.kuikly.core.views.ImageView
import com.tencent.kuikly.core.views.View
import kotlin.math.roundToInt

class B300iMainControlPage : BasePager() {
    // 拖动时长轨道结束后，短时间内忽略轨道的点击。
    private var ignoreNextHeatDurationClick = false
    private var ignoreNextMassageDurationClick = false
    private var modeSelected = false

    /**
     * This applies size and margin to the container, forwards clicks to onClick, and adds a
     * contained image of the same size.
     */
    private fun bSeriesPanelImageButtonContent(
        width: Float,
        height: Float,
        marginLeft: Float,
        page: B300iMainControlPage,
        imageName: String,
        onClick: () -> Unit,
        view: DivView,
    ) {
        view.attr {
            bSeriesPanelImageButtonAttr(
                width = width,
                height = height,
                marginLeft = marginLeft,
                attr = this,
            )
        }
        view.event {
            bSeriesPanelImageButtonEvent(
                onClick = onClick,
                event = this,
            )
        }
        view.Image {
            bSeriesPanelImageButtonImage(
                width = width,
                height = height,
                page = page,
                imageName = imageName,
                image = this,
            )
        }
    }

    private fun bSeriesPanelImageButtonAttr(
        width: Float,
        height: Float,
        marginLeft: Float,
        attr: DivAttr,
    ) {
        attr.size(width, height)
        attr.marginLeft(marginLeft)
    }

    private fun bSeriesPanelImageButtonEvent(
        onClick: () -> Unit,
        event: DivEvent,
    ) {
        event.click {
            bSeriesPanelImageButtonClick(
                onClick = onClick,
                params = it,
            )
        }
    }

    private fun bSeriesPanelImageButtonClick(
        onClick: () -> Unit,
        params: ClickParams,
    ) {
        onClick()
    }

    private fun bSeriesPanelImageButtonImage(
        width: Float,
        height: Float,
        page: B300iMainControlPage,
        imageName: String,
        image: ImageView,
    ) {
        image.attr {
            bSeriesPanelImageButtonImageAttr(
                width = width,
                height = height,
                page = page,
                imageName = imageName,
                attr = this,
            )
        }
    }

    private fun bSeriesPanelImageButtonImageAttr(
        width: Float,
        height: Float,
        page: B300iMainControlPage,
        imageName: String,
        attr: ImageAttr,
    ) {
        attr.size(width, height)
        attr.src(page.bSeriesAsset(imageName))
        attr.resizeContain()
    }

    // B系列按摩播放/暂停按钮。
    private fun bSeriesMassagePlayButton(
        expandedWidth: Float = getWdp(106),
        scale: Float = 1f,
    ): ViewContainer<*, *>.() -> Unit {
        // The state is read once when the builder is created. The returned lambda shows that
        // snapshot until it is rebuilt.
        val isPlaying = massageEnable
        // When closed, the button is shifted 8 wdp to the right. When open, it has no margin.
        val marginLeft = if (massageEnable) 0f else getWdp(8)
        return bSeriesPlayButton(
            isOpen = isPlaying,
            marginLeft = marginLeft,
            expandedWidth = expandedWidth,
            scale = scale,
        ) {
            toggleBSeriesMassage()
        }
    }

    private fun bSeriesHeatLevelButton(): ViewContainer<*, *>.() -> Unit {
        // This is a fixed 50-unit square. The whole area cycles the heat level on each click.
        val size = bSeriesSquareSize(50f)
        return {
            View {
                attr { size(size, size) }
                event {
                    click {
                        cycleBSeriesHeatLevel()
                    }
                }
                Image {
                    attr {
                        // The clamp keeps the asset name within
                        // heat_level_1.png..heat_level_3.png.
                        val level = hotLevelBtnSelectedPosition.coerceIn(0, 2)
                        size(size, size)
                        src(bSeriesAsset("heat_level_${level + 1}.png"))
                        resizeContain()
                    }
                }
            }
        }
    }

    private fun bSeriesHeatPlayButton(): ViewContainer<*, *>.() -> Unit {
        // The same snapshot rule applies as for the massage button.
        val isPlaying = isOpenHot()
        val marginLeft = if (isOpenHot()) 0f else getWdp(8)
        return bSeriesPlayButton(
            isOpen = isPlaying,
            marginLeft = marginLeft,
        ) {
            toggleBSeriesHeat()
        }
    }

    // 按摩/热敷播放按钮：开启时显示更宽的暂停图标，关闭时显示红色圆角的播放按钮。
    private fun bSeriesPlayButton(
        isOpen: Boolean,
        marginLeft: Float,
        expandedWidth: Float = getWdp(106),
        scale: Float = 1f,
        function: () -> Unit,
    ): ViewContainer<*, *>.() -> Unit {
        // The base square is scaled, so a scale of 0.8 gives a button 80% of the 50-unit square.
        val size = bSeriesSquareSize(50f) * scale
        return {
            View {
                attr {
                    // When open, the button widens to expandedWidth for the pause image. When
                    // closed, it is a red square with a corner radius of 25 wdp.
                    width(if (isOpen) expandedWidth else size)
                    height(size)
                    marginLeft(marginLeft)
                    if (!isOpen) {
                        borderRadius(getWdp(25))
                        backgroundColor(theme.colors.jalralor_red)
                    }
                    allCenter()
                }
                event {
                    click {
                        function()
                    }
                }
                Image {
                    attr {
                        size(if (isOpen) expandedWidth else size, size)
                        src(bSeriesAsset(if (isOpen) "massage_pause.png" else "massage_play.png"))
                        resizeContain()
                    }
                }
            }
        }
    }

    private fun updateBSeriesDurationByTrackX(
        trackX: Float,
        trackWidth: Float,
        isHeat: Boolean,
        shouldLog: Boolean,
    ) {
        // Width is floored at 1 to avoid dividing by zero, and progress is clamped to 0..1 so a
        // finger past either end pins the value. For example, x=150 on a 300-wide track gives 0.5.
        val progress = (trackX / trackWidth.coerceAtLeast(1f)).coerceIn(0f, 1f)
        val duration = if (isHeat) {
            (1 + progress * 19).roundToInt().coerceIn(1, 20)
        } else {
            MassageDurationTrackMapper.progressToDuration(progress)
        }

        if (isHeat) {
            modeHeatMaxTime = duration
        } else {
            modeMassageMaxTime = duration
        }

        // Drag start and move pass false, so the thumb follows the finger without logging or
        // writing to the device. Only "end" commits the value, once.
        if (shouldLog) {
            if (isHeat) {
                selectBSeriesHeatDuration(duration)
            } else {
                selectBSeriesMassageDuration(duration)
            }
            KLog.i(
                "B300iMainControlPage",
                "点击B系列${if (isHeat) "热敷" else "按摩"}时长轨道：progress=$progress，duration=$duration",
            )
        }
    }

    private fun handleBSeriesDurationPan(
        params: PanGestureParams,
        trackWidth: Float,
        isHeat: Boolean,
    ) {
        // Any other pan state is ignored, and the dragging flag stays as it was.
        when (params.state) {
            "start" -> {
                if (isHeat) {
                    isHeatDurationDragging = true
                } else {
                    isMassageDurationDragging = true
                }
                updateBSeriesDurationByTrackX(
                    trackX = params.x,
                    trackWidth = trackWidth,
                    isHeat = isHeat,
                    shouldLog = false,
                )
                KLog.i(
                    "B300iMainControlPage",
                    "开始拖动B系列${if (isHeat) "热敷" else "按摩"}时长",
                )
            }

            "move" -> {
                updateBSeriesDurationByTrackX(
                    trackX = params.x,
                    trackWidth = trackWidth,
                    isHeat = isHeat,
                    shouldLog = false,
                )
            }

            "end" -> {
                // The final position is applied before the commit, so the committed value matches
                // where the finger lifted.
                updateBSeriesDurationByTrackX(
                    trackX = params.x,
                    trackWidth = trackWidth,
                    isHeat = isHeat,
                    shouldLog = false,
                )
                if (isHeat) {
                    isHeatDurationDragging = false
                    // The flag stays set for 200 ms after lift-off, so the click the track may
                    // report right after the pan is dropped.
                    ignoreNextHeatDurationClick = true
                    selectBSeriesHeatDuration(modeHeatMaxTime)
                } else {
                    isMassageDurationDragging = false
                    ignoreNextMassageDurationClick = true
                    selectBSeriesMassageDuration(modeMassageMaxTime)
                }
                KLog.i(
                    "B300iMainControlPage",
                    "结束拖动B系列${if (isHeat) "热敷" else "按摩"}时长",
                )
                setTimeout(200) {
                    if (isHeat) {
                        ignoreNextHeatDurationClick = false
                    } else {
                        ignoreNextMassageDurationClick = false
                    }
                }
            }
        }
    }

    private fun selectBSeriesMassageDuration(minutes: Int) {
        // Massage is clamped to 1..30 minutes here. The mapper's output is stored first and only
        // clamped at this point.
        val duration = minutes.coerceIn(1, 30)
        modeMassageMaxTime = duration
        logChairAction(
            this,
            "MassageDurationClick_MassageDurationTracking",
            mapOf("Time" to duration.toString()),
        )
        performBleOperationSafely {
            setDeviceMassageTime()
            KLog.i("B300iMainControlPage", "设置B系列按摩时长：${duration}分钟")
        }
    }

    private fun selectBSeriesHeatDuration(minutes: Int) {
        // Heat is clamped to 1..20 minutes, the same range the track mapping produces.
        val duration = minutes.coerceIn(1, 20)
        modeHeatMaxTime = duration
        logChairAction(
            this,
            "HeatingDurationClick_HeatingDurationTracking",
            mapOf("Time" to duration.toString()),
        )
        performBleOperationSafely {
            setDeviceHotTime()
            KLog.i("B300iMainControlPage", "设置B系列热敷时长：${duration}分钟")
        }
    }

    private fun cycleBSeriesHeatLevel() {
        // An out-of-range position is clamped first, then the position advances 0→1→2→0. For
        // example, 2 becomes 0, and 5 is clamped to 2 and also becomes 0. The device and the log
        // receive position + 1, which is in 1..3.
        val level = (hotLevelBtnSelectedPosition.coerceIn(0, 2) + 1) % 3
        hotLevelBtnSelectedPosition = level
        logChairAction(
            this,
            "HeatingLevelClick_HeatingLevelTracking",
            mapOf("Level" to (level + 1).toString()),
        )
        performBleOperationSafely {
            sendDataToDevice(setTemperatureAdjustment(level + 1))
            KLog.i("B300iMainControlPage", "切换B系列热敷档位：level=${level + 1}")
        }
    }

    private fun toggleBSeriesMassage() {
        // The target state is taken from the current flag before the BLE block runs, so the toggle
        // is the inverse of what the user saw.
        val open = !massageEnable
        performBleOperationSafely {
            // Only when opening, the mode selection, DIY index and scene count are reset before
            // the enable commands are sent.
            if (open) {
                modeSelected = false
                setDiyModeSelectedIndex(0)
                setSceneCountTime(-1)
            }
            logChairAction(
                this,
                "MassageSwitchClick_MassageSwitchTracking",
                mapOf("isOpen" to if (open) "1" else "0"),
            )
            sendDataToDevice(*enableMassage(open).toTypedArray())
            KLog.i("B300iMainControlPage", "切换B系列按摩状态：${if (open) "开启" else "关闭"}")
        }
    }

    private fun toggleBSeriesHeat() {
        val open = !isOpenHot()
        performBleOperationSafely {
            if (open) {
                modeSelected = false
                setDiyModeSelectedIndex(0)
                setSceneCountTime(-1)
            }
            logChairAction(
                this,
                "HeatingSwitchClick_HeatingSwitchTracking",
                mapOf("isOpen" to if (open) "1" else "0"),
            )
            // The command list is built before the level is clamped and before setDeviceHeatMode
            // runs. It is sent after both.
            val commands = enableHot(open)
            if (open) {
                hotLevelBtnSelectedPosition = hotLevelBtnSelectedPosition.coerceIn(0, 2)
                setDeviceHeatMode()
                KLog.i(
                    "B300iMainControlPage",
                    "开启B系列热敷并下发当前档位：level=${hotLevelBtnSelectedPosition + 1}",
                )
            }
            sendDataToDevice(*commands.toTypedArray())
            KLog.i(
                "B300iMainControlPage",
                "切换B系列热敷状态：${if (open) "开启" else "关闭"}",
            )
        }
    }

    private fun bSeriesSceneHero(): ViewContainer<*, *>.() -> Unit {
        return {
            View {
                bSeriesSceneHeroView(
                    page = this@B300iMainControlPage,
                    view = this,
                )
            }
        }
    }

}
