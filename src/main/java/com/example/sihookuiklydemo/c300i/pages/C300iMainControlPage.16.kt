package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.BridgeModule
import com.example.sihookuiklydemo.base.setTimeout
import com.example.sihookuiklydemo.ble.performBleOperationSafely
import com.example.sihookuiklydemo.ble.getMassageModeData
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.common.ChairDurationSelectionStore
import com.example.sihookuiklydemo.common.ChairDurationType
import com.example.sihookuiklydemo.common.ChairSceneDuration
import com.example.sihookuiklydemo.common.MassageDurationTrackMapper
import com.example.sihookuiklydemo.log.logChairAction
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.jalralor.module_c300i.ble.enableHeatingWaist
import com.jalralor.module_c300i.ble.enableSceneModel
import com.jalralor.module_c300i.ble.enableVibrationMassageWaist
import com.jalralor.module_c300i.ble.getHeatingTime
import com.jalralor.module_c300i.ble.getHeatingWaistEnable
import com.jalralor.module_c300i.ble.getMassageTime
import com.jalralor.module_c300i.ble.getSceneSwitch
import com.jalralor.module_c300i.ble.setAirbagWaistLevel
import com.jalralor.module_c300i.ble.setHeatingTime
import com.jalralor.module_c300i.ble.setMassageModel
import com.jalralor.module_c300i.ble.setMassageStrength
import com.jalralor.module_c300i.ble.setMassageTime
import com.jalralor.module_c300i.ble.setSceneDuration
import com.jalralor.module_c300i.ble.setSceneModel
import com.jalralor.module_c300i.ble.setTemperatureAdjustment
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.PanGestureParams
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.views.ImageView

class C300iMainControlPage : BasePager() {

    private var deviceMacAddress: String = ""
    private var modeSelected = false
    private var ignoreNextMassageDurationClick = false
    private var controlPanelDeviceSpu: String = ""
    private var controlPanelDeviceSku: String = ""
    private var controlPanelDeviceName: String = ""
    private var controlPanelDeviceColor: String = ""

    private fun updateNativePopupForSCENE() {
        val bridge = acquireModule<BridgeModule>("HRBridgeModule")
        bridge.updatePopup("INTELLIGENT_SCENE")
    }

    // 播放时图标宽高为 pauseWidth x iconSize，暂停时为 iconSize x iconSize
    private fun massagePlayButtonImage(controlPanel: ImageView, pauseWidth: Float, iconSize: Float) {
        controlPanel.attr {
            src(c300ControlPanelAsset(if (massageEnable) "massage_pause.png" else "massage_play.png"))
            resizeContain()
            if(massageEnable){

                size(pauseWidth, iconSize)
            }else{
                size(iconSize, iconSize)
            }
        }
    }

    private fun selectMassageDuration(duration: Int) {
        // Out-of-range values are pulled in: 0 becomes 1 and 45 becomes 30.
        val validDuration = duration.coerceIn(1, 30)
        modeMassageMaxTime = validDuration
        logChairAction("MassageDurationClick_MassageDurationTracking", mapOf("Time" to validDuration.toString()))
        performBleOperationSafely {
            setDeviceMassageTime()
            KLog.i("C300iMainControlPage", "设置C300I按摩时长：${validDuration}分钟")
        }
    }

    private fun updateMassageDurationByTrackX(x: Float, maxWidth: Float, commit: Boolean) {
        // maxWidth is floored at 1 so the division never divides by zero. x = 150 on a 300-wide
        // track gives 0.5, and touches outside the track clamp to 0 or 1.
        val progress = (x / maxWidth.coerceAtLeast(1f)).coerceIn(0f, 1f)
        val duration = MassageDurationTrackMapper.progressToDuration(progress)
        modeMassageMaxTime = duration
        if (commit) {
            selectMassageDuration(duration)
            KLog.i("C300iMainControlPage", "点击C300I按摩时长轨道：x=$x progress=$progress duration=$duration")
        }
    }

    private fun handleMassageDurationPan(event: PanGestureParams, maxWidth: Float) {
        when (event.state) {
            "start" -> {
                massageDurationDragging = true
                updateMassageDurationByTrackX(event.x, maxWidth, false)
                KLog.i("C300iMainControlPage", "开始拖动C300I按摩时长：x=${event.x}")
            }
            "move" -> updateMassageDurationByTrackX(event.x, maxWidth, false)
            "end" -> {
                // Start, move and the final position only update modeMassageMaxTime. The BLE write
                // and the tracking log happen once, at release, through selectMassageDuration.
                updateMassageDurationByTrackX(event.x, maxWidth, false)
                massageDurationDragging = false
                // Stays true for 200 ms after a drag ends, then the timeout below lowers it. Code
                // that reads it can tell a release from a fresh tap.
                ignoreNextMassageDurationClick = true
                val duration = modeMassageMaxTime
                selectMassageDuration(duration)
                KLog.i("C300iMainControlPage", "结束拖动C300I按摩时长：duration=$modeMassageMaxTime")
                setTimeout(200) {
                    ignoreNextMassageDurationClick = false
                }
            }
        }
    }

    private fun toggleMassageFromControlPanel() {
        // The target is read before the BLE call because enableMassage flips massageEnable.
        val target = !massageEnable
        performBleOperationSafely {
            logChairAction("MassageSwitchClick_MassageSwitchTracking", mapOf("isOpen" to if (target) "1" else "0"))
            if (target) {
                // Turning massage on clears the mode selection and the diy index, and resets the
                // scene countdown to -1.
                modeSelected = false
                diyModeSelectedIndex = 0
                sceneCountTime = -1
            }
            sendDataToDevice(*enableMassage(target).toTypedArray())
            KLog.i("C300iMainControlPage", "切换C300I按摩状态：${if (target) "开启" else "关闭"}")
        }
    }

    private fun c300ControlPanelAsset(name: String): String =
        ImageUri.pageAssets(name).toUrl("C300ControlPanel")

    private fun c300SceneBackgroundAsset(sceneIndex: Int): String {
        val fileName = if (isNightMode()) {
            "scene_dark_$sceneIndex.webp"
        } else {
            "scene_background_$sceneIndex.webp"
        }
        return ImageUri.commonAssets("C300SceneBackground/$fileName").toUrl("common")
    }

    private fun c300PanelBackgroundAsset(): String =
        c300ControlPanelAsset(
            if (isNightMode()) {
                "control_panel_background_dark.png"
            } else {
                "control_panel_background.png"
            }
        )

    private fun resolveControlPanelImageName(): String =
        C300ControlPanelImageResolver.resolve(
            controlPanelTab,
            massageEnable,
            controlPanelDeviceSpu,
            controlPanelDeviceColor,
            controlPanelDeviceSku,
            controlPanelDeviceName
        )

    /**
     * Builds the frames but also sets massageEnable and marks the switch and duration pending, so
     * callers must send the list. Massage time comes first and only when enabling, clamped to
     * 1..30 (45 becomes 30). Then the waist vibration switch, then the scene frames.
     */
    fun enableMassage(enable: Boolean): ArrayList<ByteArray> {
        val list = ArrayList<ByteArray>()
        markMassageSwitchPending(enable)
        if (enable) {
            markDurationPending(modeMassageMaxTime, false)
        }
        if (enable) {
            list.add(setMassageTime(modeMassageMaxTime.coerceIn(1, 30)))
        }
        list.add(enableVibrationMassageWaist(enable))

        massageEnable = enable
        list.addAll(addSceneArray(enable, openHot))
        KLog.i(
            "C300iMainControlPage",
            "C300I按摩开关=$enable，写入按摩时长=${if (enable) modeMassageMaxTime else "无"}，热敷时长未写入"
        )
        return list
    }

    fun enableHot(enable: Boolean): ArrayList<ByteArray> {
        val list = ArrayList<ByteArray>()
        if (enable) {
            markDurationPending(modeHeatMaxTime, true)
        }
        if (enable) {
            // Heat time is clamped to 1..20 (25 becomes 20), narrower than the massage range of
            // 1..30.
            list.add(setHeatingTime(modeHeatMaxTime.coerceIn(1, 20)))
        }
        list.add(enableHeatingWaist(enable))
        // 查询腰部热敷开关状态
        list.add(getHeatingWaistEnable())
        // Pairs the current massageEnable with the new heat state, so the scene total counts
        // whichever of the two stays on.
        list.addAll(addSceneArray(massageEnable, enable))
        KLog.i(
            "C300iMainControlPage",
            "C300I热敷开关=$enable，写入热敷时长=${if (enable) modeHeatMaxTime else "无"}，按摩时长未写入"
        )
        return list
    }

    /**
     * The choice is always stored per device MAC. It is sent only while heating is on, together
     * with the recomputed scene total and a heat-time read-back.
     */
    fun setDeviceHotTime() {
        val kv = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
        ChairDurationSelectionStore.save(kv, deviceMacAddress, ChairDurationType.HEAT, modeHeatMaxTime)
        if (!openHot) {
            KLog.i("C300iMainControlPage", "保存C300I热敷时长=$modeHeatMaxTime，热敷未开启不下发")
            return
        }
        markDurationPending(modeHeatMaxTime, true)
        val totalMinutes = ChairSceneDuration.minutes(
            massageEnable,
            modeMassageMaxTime,
            openHot,
            modeHeatMaxTime
        )
        sendDataToDevice(
            setHeatingTime(modeHeatMaxTime.coerceIn(1, 20)),
            setSceneDuration(totalMinutes),
            getHeatingTime()
        )
        KLog.i("C300iMainControlPage", "同步C300I场景总时长=$totalMinutes 分钟，按摩=$massageEnable，热敷=$openHot")
        KLog.i("C300iMainControlPage", "写入C300I热敷时长=${modeHeatMaxTime}")
    }

    /**
     * Same flow as setDeviceHotTime, for massage, with the 1..30 clamp.
     */
    fun setDeviceMassageTime() {
        val kv = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
        ChairDurationSelectionStore.save(kv, deviceMacAddress, ChairDurationType.MASSAGE, modeMassageMaxTime)
        if (!massageEnable) {
            KLog.i("C300iMainControlPage", "保存C300I按摩时长=$modeMassageMaxTime，按摩未开启不下发")
            return
        }
        markDurationPending(modeMassageMaxTime, false)
        val totalMinutes = ChairSceneDuration.minutes(
            massageEnable,
            modeMassageMaxTime,
            openHot,
            modeHeatMaxTime
        )
        sendDataToDevice(
            setMassageTime(modeMassageMaxTime.coerceIn(1, 30)),
            setSceneDuration(totalMinutes),
            getMassageTime()
        )
        KLog.i("C300iMainControlPage", "同步C300I场景总时长=$totalMinutes 分钟，按摩=$massageEnable，热敷=$openHot")
        KLog.i("C300iMainControlPage", "写入C300I按摩时长=${modeMassageMaxTime}")
    }

    /**
     * This changes openMode and currentSwitchModeSelectedIndex while building the list, so the
     * returned frames must be sent or local state no longer matches what was written. The returned
     * order is scene model, scene duration, scene enable.
     */
    fun addSceneArray(
        massageIsOpen: Boolean,
        hotIsOpen: Boolean,
        addAirBagLevel: Boolean = true
    ): ArrayList<ByteArray> {
        val sceneArray = ArrayList<ByteArray>()
        var byteArray:ByteArray
        KLog.i("addSceneArray",
            "C300I场景联动：按摩=$massageIsOpen，热敷=$hotIsOpen，场景开启=$openMode，场景索引=$currentSwitchModeSelectedIndex"
        )
        if (massageIsOpen || hotIsOpen) {
            // Index 4 is sent as scene 5. Device scene numbers are the local index plus one, as in
            // setDeviceSceneModeData.
            if (addAirBagLevel && currentSwitchModeSelectedIndex != 4) {
                currentSwitchModeSelectedIndex = 4
                byteArray = setSceneModel(5)
                sceneArray.add(byteArray)
                KLog.i("addSceneArray", "C300I按摩或热敷已开启，切换到自定义场景")
            }
            // With addAirBagLevel false and the scene already open, nothing is written and the
            // list comes back empty.
            if (!addAirBagLevel && openMode) {
                return sceneArray
            }
            // 场景总时长覆盖当前选择的按摩/热敷运行档位
            val totalMinutes = ChairSceneDuration.minutes(
                massageIsOpen,
                modeMassageMaxTime,
                hotIsOpen,
                modeHeatMaxTime
            )
            byteArray = setSceneDuration(totalMinutes)
            sceneArray.add(byteArray)
            openMode = true
            byteArray = enableSceneModel(true)
            sceneArray.add(byteArray)
            KLog.i("addSceneArray", "C300I写入场景总时长=$totalMinutes 分钟，按摩=$massageIsOpen，热敷=$hotIsOpen")
            return sceneArray
        }
        // Both off and the scene already off gives an empty list, so repeated off calls send
        // nothing.
        if (!openMode) {
            return sceneArray
        }
        openMode = false
        byteArray = enableSceneModel(false)
        sceneArray.add(byteArray)
        KLog.i("addSceneArray", "按摩和热敷均已关闭，关闭C300I场景模式")
        return sceneArray


    }

    fun setDeviceSceneModeData() {
        val isConnected = connectState == DEVICESTATE.CONNECTED
        performBleOperationSafely(
            isConnected,
            batteryLevel,
            {
                val currentIndex = currentSwitchModeSelectedIndex
                // If the mode list is missing or the index is outside it, nothing is sent and no
                // state changes.
                val currentSwitchMode = getMassageModeData()?.getOrNull(currentIndex)
                if (currentSwitchMode != null) {
                    KLog.i("setDeviceSceneModeData","$currentIndex$currentSwitchMode")
                    // Massage and heat count as on only while the scene itself is open.
                    massageEnable =
                        currentSwitchMode.isMassageOpen && openMode
                    var massageLevel = currentSwitchMode.massageLevel
                    val massageMode = currentSwitchMode.massageMode
                    val massageTime = currentSwitchMode.massageTime

                    openHot =
                        currentSwitchMode.isHeatOpen && openMode
                    val heatTime = currentSwitchMode.heatTime
                    val heatMode = currentSwitchMode.heatMode
                    var airBagLevel = currentSwitchMode.airLevel

                    val sceneArray = ArrayList<ByteArray>()

                    // The scene is switched off first, so the parameters below are written before
                    // it is turned back on at the end.
                    sceneArray.add(enableSceneModel(false))
                    // A stored time of 0 means unset, so 15 minutes is sent and kept instead. A
                    // nonzero time is sent as is, without the 1..30 clamp.
                    if (massageTime != 0) {
                        sceneArray.add(setMassageTime(massageTime))
                        if (currentSwitchMode.isMassageOpen && openMode) {
                            sceneArray.add(setMassageStrength(massageLevel))
                            sceneArray.add(setMassageModel(massageMode))
                        }

                    } else {
                        sceneArray.add(setMassageTime(15)) // 默认15分钟
                    }

                    if (heatTime != 0) {
                        sceneArray.add(setHeatingTime(heatTime))
                        if (openHot) {
                            sceneArray.add(setTemperatureAdjustment(heatMode))
                        }
                    } else {
                        sceneArray.add(setHeatingTime(15)) // 默认15分钟
                    }
                    // Scene index 3 always runs with the waist airbag at 0. Scenes other than 4
                    // also zero it while the scene is closed.
                    if (currentIndex == 3) {
                        currentAirBagLevel = 0
                        sceneArray.add(setAirbagWaistLevel(0))
                    } else {
                        if (currentIndex != 4 && !openMode) {


                            airBagLevel = 0
                        }
                        currentAirBagLevel = airBagLevel
                        sceneArray.add(setAirbagWaistLevel(airBagLevel))
                    }
                    // Device scene numbers are one more than the local index.
                    sceneArray.add(setSceneModel(currentSwitchModeSelectedIndex + 1))
                    if (openMode) {
                        sceneArray.add(enableSceneModel(true))
                    }

                    sceneArray.add(enableVibrationMassageWaist(massageEnable))
                    sceneArray.add(enableHeatingWaist(openHot))
                        sceneArray.add(getSceneSwitch())

                    if(openMode){
                        massageModeBtnSelectedPosition =
                            massageMode
                        // The stored level is 1-based and the button position is 0-based. Level 3
                        // gives position 2, and level 0 is clamped to 0.
                        massageLevel -= 1

                        massageLevelBtnSelectedPosition =
                            massageLevel
                        massageLevelBtnSelectedPosition =
                            massageLevelBtnSelectedPosition.coerceAtLeast(0)
                        KLog.i(
                            "TAG",
                            "setDeviceSceneModeData: ${massageTime} ${heatTime} ${massageModeBtnSelectedPosition}"
                        )
                    }





                    // Durations taken from the scene are saved per device, so later duration
                    // writes start from them.
                    modeMassageMaxTime = if (massageTime == 0) 15 else massageTime
                    modeHeatMaxTime = if (heatTime == 0) 15 else heatTime
                    val kvc = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
                    ChairDurationSelectionStore.save(kvc, deviceMacAddress, ChairDurationType.MASSAGE, modeMassageMaxTime)
                    ChairDurationSelectionStore.save(kvc, deviceMacAddress, ChairDurationType.HEAT, modeHeatMaxTime)

                    // Marked pending before the frames go out.
                    markSceneModePending(currentIndex)
                    sendDataToDevice(
                        *sceneArray.toTypedArray()
                    )
                }
            },
            {
            },
            {
                toastMsg = getLanguage(
                    "device_low_battery_content",
                    "电量过低，请接入电源或充电后再使用此功能"
                )
                showMsgDialog = true
            }
        )
    }

    private fun resetAmbientLightRecentColors() {
        ambientLightRecentColors.clear()
        ambientLightRecentColors.addAll(
            listOf(
                Color(0xFFFFC7C7),
                Color(0xFFFF1D0F),
                Color(0xFFFFF8B8),
                Color(0xFFB1F6C0),
                Color(0xFFC6C7FF),
                Color(0xFFEEEEEE)
            )
        )
    }


}
