package com.example.sihookuiklydemo.series_B.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.ToastDialog
import com.example.sihookuiklydemo.base.ToastGravity
import com.example.sihookuiklydemo.ble.performBleOperationSafely
import com.example.sihookuiklydemo.ble.getMassageModeData
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.common.ChairDurationSelectionStore
import com.example.sihookuiklydemo.common.ChairDurationType
import com.example.sihookuiklydemo.common.ChairSceneDuration
import com.example.sihookuiklydemo.common.JalralorBaseDialogViewEvent
import com.example.sihookuiklydemo.log.logChairAction
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.jalralor.module_c300i.ble.*
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.views.Modal

class B300iMainControlPage : BasePager() {
    private var deviceMacAddress: String? = null

    private fun configureLowBatteryDialog(event: JalralorBaseDialogViewEvent) {
        // Dismissing and confirming both just close the dialog.
        event.onDismiss {
            setShowLowBatteryDialog(false)
        }
        event.onConfirm {
            setShowLowBatteryDialog(false)
        }
    }
    //message 提示信息
    val msgView: ViewBuilder
        get() {
            // Inside the builder lambdas `this` refers to the views, so the page is captured here
            // for its state.
            val ctx = this
            return {
                vif({ ctx.showMsgDialog }) {
                    Modal {
                        ToastDialog {
                            attr {
                                msg = ctx.toastMsg
                                toastGravity = ToastGravity.TOP
                            }
                            event {
                                onDissMiss {
                                    ctx.showMsgDialog = false
                                }
                            }
                        }
                    }
                }
            }
        }

    fun enableMassage(enable:Boolean):ArrayList<kotlin.ByteArray> {
        val list = arrayListOf<kotlin.ByteArray>()
        // The pending mark and the time are queued before the switch command, so the device has
        // the duration before it starts.
        markMassageSwitchPending(enable)
        if (enable) {
            markDurationPending(modeMassageMaxTime, heating = false)
        }
        if(enable){
            // Massage time is clamped to 1..30 minutes. A stored 45 is sent as 30, but the pending
            // mark and the log keep 45.
            list.add(setMassageTime(modeMassageMaxTime.coerceIn(1, 30)))
        }
        list.add(enableVibrationMassageWaist(enable))
        massageEnable = enable
        // The new value is passed in directly; the scene total uses the current heat switch.
        val sceneArray = addSceneArray(enable, isOpenHot)
        list.addAll(sceneArray)

        KLog.i("B300iMainControlPage", "B系列按摩开关=$enable，写入按摩时长=${if (enable) modeMassageMaxTime else "无"}，热敷时长未写入")
        return list as ArrayList<kotlin.ByteArray>
    }

    fun enableHot(enable:Boolean):ArrayList<kotlin.ByteArray>{
        val list = arrayListOf<kotlin.ByteArray>()
        markHeatingSwitchPending(enable)
        if (enable) {
            markDurationPending(modeHeatMaxTime, heating = true)
        }
        if(enable){
            // Heat time is clamped to 1..20 minutes, which is narrower than the massage range.
            list.add(setHeatingTime(modeHeatMaxTime.coerceIn(1, 20)))
        }
        list.add(enableHeatingWaist(enable))
        // The enable state is read back right after it is written.
        list.add(getHeatingWaistEnable())
        isOpenHot = enable

        val sceneArray = addSceneArray(massageEnable, enable)

        list.addAll(sceneArray)

        KLog.i("B300iMainControlPage", "B系列热敷开关=$enable，写入热敷时长=${if (enable) modeHeatMaxTime else "无"}，按摩时长未写入")
        return list
    }

    // 设置单独热敷时
    fun setDeviceHotTime(){
        // The choice is saved for this device even when heat is off, so it applies the next time
        // heat is enabled.
        ChairDurationSelectionStore.save(acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule"), deviceMacAddress, ChairDurationType.HEAT, modeHeatMaxTime)
        if (!isOpenHot){
            KLog.i("B300iMainControlPage", "保存B系列热敷时长=${modeHeatMaxTime}，热敷未开启不下发")
            return
        }
        markDurationPending(modeHeatMaxTime, heating = true)
        // The scene total covers both functions, so changing one duration also resends the total.
        val totalDuration = ChairSceneDuration.minutes(
            massageOn = massageEnable,
            massageDuration = modeMassageMaxTime,
            heatOn = isOpenHot,
            heatDuration = modeHeatMaxTime
        )
        sendDataToDevice(
            setHeatingTime(modeHeatMaxTime.coerceIn(1, 20)),
            setSceneDuration(totalDuration),
            getHeatingTime()
        )
        KLog.i("B300iMainControlPage", "同步B系列场景总时长=${totalDuration} 分钟，按摩=${massageEnable}，热敷=${isOpenHot}")
        KLog.i("B300iMainControlPage", "写入B系列热敷时长=${modeHeatMaxTime}")
    }

    // 设置单独按摩时
    fun setDeviceMassageTime(){
        // The choice is saved even while massage is off; it is only sent to the device when
        // massage is on.
        ChairDurationSelectionStore.save(acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule"), deviceMacAddress, ChairDurationType.MASSAGE, modeMassageMaxTime)
        if (!massageEnable){
            KLog.i("B300iMainControlPage", "保存B系列按摩时长=${modeMassageMaxTime}，按摩未开启不下发")
            return
        }
        markDurationPending(modeMassageMaxTime, heating = false)
        val totalDuration = ChairSceneDuration.minutes(
            massageOn = massageEnable,
            massageDuration = modeMassageMaxTime,
            heatOn = isOpenHot,
            heatDuration = modeHeatMaxTime
        )
        sendDataToDevice(
            setMassageTime(modeMassageMaxTime.coerceIn(1, 30)),
            setSceneDuration(totalDuration),
            getMassageTime()
        )
        KLog.i("B300iMainControlPage", "同步B系列场景总时长=${totalDuration} 分钟，按摩=${massageEnable}，热敷=${isOpenHot}")
        KLog.i("B300iMainControlPage", "写入B系列按摩时长=${modeMassageMaxTime}")
    }

    //判断是否需要自定义模式
    fun addSceneArray(massageOn:Boolean,isHotOn:Boolean ,isSwitch:Boolean = true):ArrayList<kotlin.ByteArray>{
        val list = ArrayList<kotlin.ByteArray>()
        KLog.i("addSceneArray","$massageOn $isHotOn $isOpenMode $currentSwitchModeSelectedIndex")
        if ((massageOn || isHotOn)) {
            // Turning on massage or heat from its own switch moves the page to the custom scene
            // (index 4, device scene 5), once only.
            if(isSwitch &&  currentSwitchModeSelectedIndex != 4) {
                currentSwitchModeSelectedIndex = 4
                list.add(setSceneModel(5))
                KLog.i("addSceneArray", "B系列按摩或热敷独立开关已开启，切换到自定义场景")
            }
            // With isSwitch false and scene mode already open, nothing is added and the list comes
            // back empty.
            if(isSwitch || !isOpenMode){
                // 重新设置场景下发总时长，只要添加按摩或者热敷，就会设置该值
                val totalDuration = ChairSceneDuration.minutes(massageOn, modeMassageMaxTime, isHotOn, modeHeatMaxTime)
                list.add(setSceneDuration(totalDuration))
                isOpenMode = true
                list.add(enableSceneModel(true))
                KLog.i("addSceneArray", "B系列写入场景总时长=${totalDuration} 分钟，按摩=$massageOn，热敷=$isHotOn")
                return list
            }
        } else{
                // When both are off on scene index 0, nothing is sent and isOpenMode is left as it
                // is.
                if (currentSwitchModeSelectedIndex != 0){
                    if(isOpenMode && isSwitch){
                        list.add(enableSceneModel(false))
                    }
                    isOpenMode = false
                    return list
                }
        }
        return list
    }

    // 下发当前场景模式数据
    fun setDeviceSceneModeData() {

        performBleOperationSafely(
            connectState == DEVICESTATE.CONNECTED,
            batteryLevel,
            {
                val currentIndex = currentSwitchModeSelectedIndex
                val currentActionsBeans = getMassageModeData()

                // An index outside the bean list gives null, and then nothing is sent or saved.
                currentActionsBeans?.getOrNull(currentIndex)?.also { currentActionsBean ->
                    KLog.i("setDeviceSceneModeData", currentIndex.toString() + currentActionsBean.toString())
                    // A scene's massage or heat counts as on only while scene mode is open; with
                    // isOpenMode false both switches are sent as off, whatever the bean says.
                    val massageEnable = currentActionsBean.isMassageOpen && isOpenMode
                    var massageLevel = currentActionsBean.massageLevel
                    val massageMode = currentActionsBean.massageMode
                    val massageTime = currentActionsBean.massageTime

                    // 获取并设置热灸开关状态
                    val hotEnable = currentActionsBean.isHeatOpen && isOpenMode
                    val heatTime = currentActionsBean.heatTime
                    val heatMode = currentActionsBean.heatMode
                    var airLevel = currentActionsBean.airLevel
                    // 构建 commandList 来收集所有命令
                    val commandList = arrayListOf<kotlin.ByteArray>()

                    // 设置开关状态
                    markMassageSwitchPending(massageEnable)
                    markHeatingSwitchPending(hotEnable)
                    this.massageEnable = massageEnable
                    this.isOpenHot = hotEnable

                    // 根据开关状态设置按摩和热灸
                    // 禁用场景模式
                    commandList.add(enableSceneModel(false))
                    // 如果时间不为空，设置按摩时间
                    if (massageTime != 0) {
                        commandList.add(setMassageTime(massageTime))
                        // 如果按摩开关打开，设置按摩强度和模式
                        if (massageEnable) {
                            commandList.add(setMassageStrength(massageLevel))
                            commandList.add(setMassageModel(massageMode))
                        }
                    } else {
                        // 如果时间为空，默认设置为15分钟
                        commandList.add(setMassageTime(15))
                    }

                    // 如果时间不为空，设置热灸时间
                    if (heatTime != 0) {
                        commandList.add(setHeatingTime(heatTime))
                        // 如果热灸开关打开，设置修正值
                        if (hotEnable) {
                            commandList.add(setTemperatureAdjustment(heatMode))
                        }
                    } else {
                        // 如果时间为空，默认设置为15分钟
                        commandList.add(setHeatingTime(15))
                    }

                    // 设置气囊级别
                    when (currentIndex) {
                        // Index 3 always sends airbag level 0, even when the bean carries another
                        // level.
                        3 -> {
                            setCurrentAirBagLevel(0)
                            commandList.add(setAirbagWaistLevel(0))
                        }

                        4 -> {// 自定义
                            setCurrentAirBagLevel(airLevel)
                            commandList.add(setAirbagWaistLevel(airLevel))
                        }

                        else -> {
                            // Indexes other than 3 and 4 drop the airbag to 0 while scene mode is
                            // closed.
                            if (!isOpenMode) airLevel = 0
                            setCurrentAirBagLevel(airLevel)
                            commandList.add(setAirbagWaistLevel(airLevel))
                        }
                    }

                    // 设置场景模式
                    commandList.add(setSceneModel(currentSwitchModeSelectedIndex+1))

                    // 设置场景开关
                    if (isOpenMode) {
                        commandList.add(enableSceneModel(true))
                    }

                    // 根据按摩开关打开或关闭相关的控制
                    commandList.add(enableVibrationMassageWaist(massageEnable))
                    commandList.add(enableHeatingWaist(hotEnable))

                    // 发送其他相关命令
                    commandList.add(getSceneSwitch())
                    commandList.add(getMassageWaistEnable())
                    commandList.add(getHeatingWaistEnable())

                    if (isOpenMode) {
                        massageModeBtnSelectedPosition = massageMode
                        // The stored level is one-based and the button position is zero-based;
                        // level 3 selects position 2, and level 0 becomes -1 before the clamp
                        // below raises it to 0.
                        massageLevel -= 1
                        massageLevelBtnSelectedPosition = massageLevel

                        // 按摩强度下限为 0
                        massageLevelBtnSelectedPosition = massageLevelBtnSelectedPosition.coerceAtLeast(0)
                        KLog.i("TAG", "setDeviceSceneModeData: ${massageTime} ${heatTime} ${massageModeBtnSelectedPosition}")
                    }
                    // 初始化模式的最大时间，置为默认值 15
                    this.modeMassageMaxTime = if (massageTime == 0) 15 else massageTime
                    this.modeHeatMaxTime = if (heatTime == 0) 15 else heatTime
                    val sharedPreferencesModule = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
                    ChairDurationSelectionStore.save(sharedPreferencesModule, deviceMacAddress, ChairDurationType.MASSAGE, modeMassageMaxTime)
                    ChairDurationSelectionStore.save(sharedPreferencesModule, deviceMacAddress, ChairDurationType.HEAT, modeHeatMaxTime)

                    // 发送所有命令
                    sendDataToDevice(*commandList.toTypedArray())

                }

            },
            {},
            {
                // This runs on the low-battery path of performBleOperationSafely; no commands are
                // sent.
                toastMsg = getLanguage(
                    "device_low_battery_content", "电量过低，请接入电源或充电后再使用此功能"
                )
                showMsgDialog = true
            }

        )
    }

    private fun openB300AmbientLightDialog(entryName: String) {
        // On devices other than B300 the dialog is never opened.
        if (!isB300Device()) {
            return
        }

        setShowLampColorDialog(true)
        KLog.i(
            "B300iMainControlPage",
            "$entryName 打开B300氛围灯设置：enable=$lightEnable mode=$lightMode color=${ambientLightColor.hexColor}"
        )
    }

    private fun applyB300AmbientLightEnable(enable: Boolean) {
        lightEnable = enable
        logChairAction(
            this,
            eventName = "AmbientLightSwitchClick_AmbientLightTracking",
            params = mapOf("isOpen" to if (enable) "1" else "0")
        )
        KLog.i("B300iMainControlPage", "切换B300氛围灯开关：enable=$enable")
        sendDataToDevice(enableAmbientLight(enable))
    }

    private fun applyB300AmbientLightColor(color: Color) {
        // Picking a colour forces the light on in mode 1 at position 0, and the enable and mode
        // are resent with the colour.
        lightEnable = true
        lightMode = 1
        setModeSelectedPosition(0)
        ambientLightColor = color
        rememberB300AmbientLightColor(color)
        KLog.i("B300iMainControlPage", "设置B300氛围灯颜色：color=${color.hexColor}")
        sendDataToDevice(
            enableAmbientLight(true),
            setAmbientLightModel(mode = 1),
            setColor(color)
        )
    }

    private fun applyB300AmbientLightMode(mode: Int) {
        lightEnable = true
        // Only modes 1, 2 and 4 are accepted and anything else falls back to 1. The button
        // position is the index in that list, so mode 4 selects position 2.
        lightMode = mode.takeIf { it in listOf(1, 2, 4) } ?: 1
        setModeSelectedPosition(listOf(1, 2, 4).indexOf(lightMode))
        logChairAction(
            this,
            eventName = "AmbientLightModeClick_AmbientLightModeTracking",
            params = mapOf("Mode" to lightMode.toString())
        )
        KLog.i("B300iMainControlPage", "设置B300氛围灯模式：mode=$lightMode")
        sendDataToDevice(
            enableAmbientLight(true),
            setAmbientLightModel(mode = lightMode)
        )
    }

}
