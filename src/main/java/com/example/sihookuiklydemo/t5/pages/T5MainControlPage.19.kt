package com.example.sihookuiklydemo.t5.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.t5.ble.T5ParsedResult
import com.example.sihookuiklydemo.t5.ble.T5SIID
import com.example.sihookuiklydemo.t5.ble.t5GetAllInfo
import com.example.sihookuiklydemo.t5.ble.t5ResolveData
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import kotlin.math.roundToInt

class T5MainControlPage : BasePager() {
    /**
     * These hold the handles returned by addNotify for the three listeners registered in
     * created().
     */
    private var unbindRef: String = ""
    private var bleDataRef: String = ""
    private var connectRef: String = ""

    // 弹窗打开前的外层状态备份，取消弹窗时恢复
    private var backupSedentaryEnable: Boolean = true
    private var backupSedentaryTime: Int = 60
    private var backupHeatingEnable: Boolean = false
    private var backupHeatingLevel: Int = 2
    private var backupHeatingTime: Int = 15
    private var backupHeatingHeadEnable: Boolean = false
    private var backupHeatingHeadLevel: Int = 1
    private var backupHeatingLumbarEnable: Boolean = false
    private var backupHeatingLumbarLevel: Int = 1
    private var backupAirbagMode: Int = 1
    private var backupAirbagPressure: Int = 50
    private var backupAirbagMemoryEnable: Boolean = true
    private var backupMassageEnable: Boolean = false
    private var backupMassageStrength: Int = 1
    private var backupMassageMode: Int = 1
    private var backupMassageTime: Int = 15
    /**
     * Its size bounds the index that applyQuickMode accepts.
     */
    private val quickModeNames: Array<String> = arrayOf("睡觉", "电影", "青春", "指压")
    private val smartLumbarModeNames: Array<String> = arrayOf("记忆", "追随", "居中", "自动")
    /**
     * Its size is the upper bound for massageMode, which is 1-based.
     */
    private val massageModeNames: Array<String> = arrayOf("模式1", "模式2", "模式3", "模式4")

    private fun updateHeatTimeByProgress(progress: Float, left: Float, right: Float) {
        val value = progress.coerceIn(0f, 1f)
        heatSliderDragging = true
        heatSliderProgress = value
        heatSliderThumbLeft = heatProgressToLeft(value, left, right)
        // Progress 0..1 maps linearly onto 5..30 minutes. For example, 0.5 gives 17.5, which
        // rounds to 18. No command is sent while dragging; the snap on release sends it.
        heatingTime = (5 + value * 25).roundToInt().coerceIn(5, 30)
        KLog.i("T5MainControlPage", "响应式拖动T5座椅加热时间滑块: progress=$value time=$heatingTime thumbLeft=${heatSliderThumbLeft}")
    }

    private fun snapMassageTimeToNearestTick(left: Float, interval: Int, right: Float) {
        val safeInterval = interval.coerceAtLeast(2)
        // interval is raised to at least 2 so that safeInterval - 1 is never zero. Progress snaps
        // to one of interval evenly spaced ticks; for example, interval 6 and progress 0.45 give
        // index round(2.25) = 2 and value 0.4.
        val index = kotlin.math.round(massageSliderProgressValue() * (safeInterval - 1)).toInt().coerceIn(0, safeInterval - 1)
        val value = index / (safeInterval - 1f)
        // This truncates instead of rounding, unlike the heat slider. For example, interval 4 and
        // index 1 give 5 + 0.333 * 25 = 13.33, which becomes 13 minutes.
        val minute = (5 + value * 25).toInt().coerceIn(5, 30)
        massageSliderDragging = false
        massageTime = minute
        massageSliderProgress = value
        massageSliderThumbLeft = massageProgressToLeft(value, left, right)
        KLog.i("T5MainControlPage", "吸附T5按摩滑块到最近刻度线: index=$index minute=$massageTime progress=$massageSliderProgress thumbLeft=$massageSliderThumbLeft")
    }

    private fun snapWaveTimeToNearestMinute(left: Float, right: Float) {
        val minute = waveSelectedTime.coerceIn(30, 240)
        // Minutes 30..240 span 210, so the thumb position is (minute - 30) / 210. For example, 135
        // minutes gives progress 0.5.
        val progress = ((minute - 30) / 210f).coerceIn(0f, 1f)
        waveSliderDragging = false
        waveSelectedTime = minute
        waveSliderProgress = progress
        waveSliderThumbLeft = waveProgressToLeft(progress, left, right)
        KLog.i("T5MainControlPage", "吸附T5舒曼波滑块到分钟: minute=$waveSelectedTime progress=$waveSliderProgress thumbLeft=$waveSliderThumbLeft")
    }

    private fun snapHeatTimeToNearestTick(left: Float, right: Float) {
        // There are six ticks, 0..5, that map to 5, 10, 15, 20, 25 and 30 minutes. For example,
        // progress 0.55 gives round(2.75) = 3, then progress 0.6 and 20 minutes.
        val index = kotlin.math.round(heatSliderProgressValue() * 5f).toInt().coerceIn(0, 5)
        val progress = index / 5f
        val minute = (5 + progress * 25).roundToInt().coerceIn(5, 30)
        heatSliderDragging = false
        heatingTime = minute
        heatSliderProgress = progress
        heatSliderThumbLeft = heatProgressToLeft(progress, left, right)
        // Of the three snap handlers, only the heat snap sends the new state to the device. The
        // massage and wave snaps only update local state.
        sendHeatingStateToDevice("拖动T5座椅加热滑块")
        KLog.i("T5MainControlPage", "吸附T5座椅加热滑块到最近刻度: index=$index minute=$minute progress=$heatSliderProgress")
    }

    private fun nextMassageStrength() {
        // Strength cycles 1 → 2 → 3 → 1. Any value of 3 or more wraps to 1.
        massageStrength = if (massageStrength >= 3) 1 else massageStrength + 1
        KLog.i("T5MainControlPage", "切换T5按摩力度: strength=$massageStrength name=${strengthName(massageStrength)}")
    }

    private fun applyQuickMode(index: Int) {
        selectedQuickMode = index.coerceIn(0, quickModeNames.lastIndex)
        // Each preset only sets the fields listed for it. Every other setting keeps its current
        // value.
        when (selectedQuickMode) {
            0 -> {
                massageEnable = true
                massageMode = 2
                massageStrength = 2
                heatingEnable = false
                sedentaryEnable = true
                sedentaryTime = 60
            }
            1 -> {
                massageEnable = true
                massageMode = 3
                massageStrength = 1
                heatingEnable = true
                heatingLevel = 1
            }
            2 -> {
                massageEnable = false
                heatingEnable = false
                airbagMode = 1
                airbagMemoryEnable = false
                airbagPressure = 50
            }
            3 -> {
                massageEnable = true
                massageMode = 1
                massageStrength = 1
                massageTime = 10
                heatingEnable = false
            }
            else -> {
                massageEnable = false
                heatingEnable = false
                sedentaryEnable = false
            }
        }
        KLog.i("T5MainControlPage", "点击T5快捷模式: index=$selectedQuickMode name=${quickModeNames[selectedQuickMode]}")
    }

    private fun smartLumbarModeName(): String {
        val index = smartLumbarModeIndex
        // The double modulo keeps a negative index in range. For example, -1 gives ((-1 % 4) + 4)
        // % 4 = 3.
        val safeIndex = ((index % smartLumbarModeNames.size) + smartLumbarModeNames.size) % smartLumbarModeNames.size
        return smartLumbarModeNames[safeIndex]
    }

    private fun toggleSmartLumbarMode() {
        // Wraps from the last mode back to 0.
        smartLumbarModeIndex = (smartLumbarModeIndex + 1) % smartLumbarModeNames.size
        KLog.i("T5MainControlPage", "切换T5智能追腰组件模式: mode=${smartLumbarModeName()}")
    }

    private fun previewSedentary(enable: Boolean, time: Int) {
        // Disabling forces the time to 0. Enabling with a time of 0 also leaves the reminder
        // disabled, because enable requires safeTime > 0.
        val safeTime = if (enable) time.coerceIn(0, 180) else 0
        sedentaryEnable = enable && safeTime > 0
        sedentaryTime = safeTime
        KLog.i("T5MainControlPage", "预览T5久坐提醒: enable=$sedentaryEnable time=$sedentaryTime")
    }

    private fun restoreSedentary() {
        sedentaryEnable = backupSedentaryEnable
        sedentaryTime = backupSedentaryTime
        KLog.i("T5MainControlPage", "取消T5久坐提醒弹窗，恢复外层状态")
    }

    private fun previewHeating(enable: Boolean, level: Int, minute: Int) {
        heatingEnable = enable
        heatingLevel = level.coerceIn(1, 2)
        heatingTime = minute.coerceIn(5, 30)
        // Thumb and progress go back to -1 whenever the time is set outside the slider. Every
        // preview and restore does the same.
        heatSliderThumbLeft = -1f
        heatSliderProgress = -1f
        KLog.i("T5MainControlPage", "预览T5加热: enable=$heatingEnable level=$heatingLevel time=$heatingTime")
    }

    private fun previewHeatingZone(zone: String, enable: Boolean, level: Int) {
        val safeLevel = level.coerceIn(1, 2)
        // The zone must match one of these labels exactly. Any other string changes nothing but is
        // still logged.
        when (zone) {
            "坐垫" -> {
                heatingEnable = enable
                heatingLevel = safeLevel
            }
            "头枕" -> {
                heatingHeadEnable = enable
                heatingHeadLevel = safeLevel
            }
            "腰部" -> {
                heatingLumbarEnable = enable
                heatingLumbarLevel = safeLevel
            }
        }
        KLog.i("T5MainControlPage", "预览T5加热分区: zone=$zone enable=$enable level=$safeLevel")
    }

    private fun restoreHeating() {
        heatingEnable = backupHeatingEnable
        heatingLevel = backupHeatingLevel
        heatingTime = backupHeatingTime
        heatingHeadEnable = backupHeatingHeadEnable
        heatingHeadLevel = backupHeatingHeadLevel
        heatingLumbarEnable = backupHeatingLumbarEnable
        heatingLumbarLevel = backupHeatingLumbarLevel
        heatSliderThumbLeft = -1f
        heatSliderProgress = -1f
        KLog.i("T5MainControlPage", "取消T5加热弹窗，恢复外层状态")
    }

    private fun previewAirbag(mode: Int, pressure: Int) {
        applyAirbagState(mode, pressure)
        lumbarSliderThumbLeft = -1f
        lumbarSliderProgress = -1f
        KLog.i("T5MainControlPage", "预览T5气囊: mode=$airbagMode pressure=$airbagPressure memory=$airbagMemoryEnable")
    }

    private fun restoreAirbag() {
        airbagMode = backupAirbagMode
        airbagPressure = backupAirbagPressure
        airbagMemoryEnable = backupAirbagMemoryEnable
        lumbarSliderThumbLeft = -1f
        lumbarSliderProgress = -1f
        KLog.i("T5MainControlPage", "取消T5气囊弹窗，恢复外层状态")
    }

    private fun previewMassage(enable: Boolean, mode: Int, strength: Int, time: Int) {
        massageEnable = enable
        massageMode = mode.coerceIn(1, massageModeNames.size)
        massageStrength = strength.coerceIn(1, 3)
        massageTime = time.coerceIn(5, 30)
        massageSliderThumbLeft = -1f
        massageSliderProgress = -1f
        KLog.i("T5MainControlPage", "预览T5按摩: enable=$massageEnable mode=$massageMode strength=$massageStrength time=$massageTime")
    }

    private fun restoreMassage() {
        massageEnable = backupMassageEnable
        massageMode = backupMassageMode
        massageStrength = backupMassageStrength
        massageTime = backupMassageTime
        KLog.i("T5MainControlPage", "取消T5按摩弹窗，恢复外层状态")
    }

    override fun created() {
        super.created()
        UIAdapter.init(pageData)
        initPageParams()
        bleDataRef = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).addNotify("BleData") { obj ->
            if (!isCurrentPageBleDataNotify(obj)) return@addNotify
            val dataStr = obj?.optJSONObject("deviceValue")?.opt("value")
            // Only a String payload is decoded as hex. Anything else is ignored.
            if (dataStr is String) {
                showBleData(getHexData(dataStr))
            }
        }
        // Every DeviceUnbind notification closes this page.
        unbindRef = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).addNotify("DeviceUnbind") {
            acquireModule<RouterModule>(RouterModule.MODULE_NAME).closePage()
        }
        connectRef = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).addNotify("DEVICE_CONNECT_STATE") { obj ->
            if (!isCurrentDeviceConnectStateNotify(obj)) return@addNotify
            val state = obj?.optInt("connectState")
            // Only ordinals inside DEVICESTATE are accepted. Any other value leaves connectState
            // unchanged.
            if (state != null && state >= 0 && state < DEVICESTATE.values().size) {
                connectState = DEVICESTATE.values()[state]
                KLog.i("T5MainControlPage", "T5连接状态变化: $connectState")
                // All state is queried again on every transition to CONNECTED, so the page resyncs
                // after a reconnect.
                if (connectState == DEVICESTATE.CONNECTED) {
                    queryAllInfo()
                }
            }
        }
        // The listener only reacts to later changes, so a page opened while already connected
        // queries here once.
        if (connectState == DEVICESTATE.CONNECTED) {
            queryAllInfo()
        }
    }

    private fun initPageParams() {
        val deviceName = pagerData.params.optJSONObject("bindDeviceInfo")?.let { info ->
            info.optString("nameV2").takeIf { it.isNotBlank() } ?: info.optString("name")
        }
        if (!deviceName.isNullOrBlank()) {
            titleDeviceName = deviceName
        }
        val initialConnectState = pagerData.params.optInt("connectState")
        // An out-of-range initial state keeps the default connectState.
        if (initialConnectState >= 0 && initialConnectState < DEVICESTATE.values().size) {
            connectState = DEVICESTATE.values()[initialConnectState]
        }
        KLog.i("T5MainControlPage", "初始化T5腰枕页面 title=$titleDeviceName connectState=$connectState")
    }

    private fun queryAllInfo() {
        KLog.i("T5MainControlPage", "查询T5腰枕物模型状态")
        val data = t5GetAllInfo()
        sendDataToDevice(*data)
    }

    private fun showBleData(ble: ByteArray) {
        t5ResolveData(ble) { result ->
            // 只处理函数码9和4的数据，按siid分发到各模块
            if (result.funCode != 9 && result.funCode != 4) return@t5ResolveData
            when {
                result.siid == T5SIID.DEVICE_INFO.value -> showDeviceInfo(result)
                result.siid == T5SIID.MASSAGE.value -> showMassageInfo(result)
                result.siid == T5SIID.HEATING.value -> showHeatingInfo(result)
                result.siid == T5SIID.AMBIENT_LIGHT.value -> showAmbientLightInfo(result)
                result.siid == T5SIID.AIRBAG.value -> showAirbagInfo(result)
                result.siid == T5SIID.SEDENTARY_REMINDER.value -> showSedentaryInfo(result)
            }
        }
    }

    private fun showDeviceInfo(result: T5ParsedResult) {
        when (result.piid) {
            5 -> {
                // A payload that is not an Int keeps the previous value. The result is clamped to
                // 0..100.
                batteryPercent = (result.dataValue as? Int ?: batteryPercent).coerceIn(0, 100)
                KLog.i("T5MainControlPage", "T5设备电量: $batteryPercent")
            }
            14 -> {
                isCharge = result.dataValue as? Boolean ?: isCharge
                KLog.i("T5MainControlPage", "T5充电状态: $isCharge")
            }
        }
    }

    private fun showMassageInfo(result: T5ParsedResult) {
        when (result.piid) {
            // A payload of the wrong type keeps the current value. Numeric fields are clamped to
            // the same ranges the previews use.
            1 -> massageEnable = result.dataValue as? Boolean ?: massageEnable
            2 -> massageStrength = (result.dataValue as? Int ?: massageStrength).coerceIn(1, 3)
            3 -> massageMode = (result.dataValue as? Int ?: massageMode).coerceIn(1, massageModeNames.size)
            6 -> {
                massageTime = (result.dataValue as? Int ?: massageTime).coerceIn(5, 30)
                // The device-reported time invalidates the cached slider position.
                massageSliderThumbLeft = -1f
                massageSliderProgress = -1f
            }
        }
        KLog.i("T5MainControlPage", "T5按摩状态: enable=$massageEnable strength=$massageStrength mode=$massageMode time=$massageTime")
    }

}
