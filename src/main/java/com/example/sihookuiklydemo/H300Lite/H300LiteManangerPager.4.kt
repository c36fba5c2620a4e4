package com.example.sihookuiklydemo.H300Lite

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.setTimeout
import com.example.sihookuiklydemo.ble.ParsedResult
import com.example.sihookuiklydemo.ble.enablePairStatus
import com.example.sihookuiklydemo.ble.getAmbientLightDelayOff
import com.example.sihookuiklydemo.ble.getAmbientLightDelayTime
import com.example.sihookuiklydemo.ble.getAmbientLightSwitch
import com.example.sihookuiklydemo.ble.getBattery
import com.example.sihookuiklydemo.ble.getBatteryChargeState
import com.example.sihookuiklydemo.ble.getC300DeviceRtcTime
import com.example.sihookuiklydemo.ble.getDeviceProduceKey
import com.example.sihookuiklydemo.ble.getEnablePairStatus
import com.example.sihookuiklydemo.ble.getFirmareVersion
import com.example.sihookuiklydemo.ble.getProductSn
import com.example.sihookuiklydemo.ble.getPushRodStatus
import com.example.sihookuiklydemo.ble.getPutterMassagerMode
import com.example.sihookuiklydemo.ble.getPutterMassagerStatus
import com.example.sihookuiklydemo.ble.getPutterMassagerTime
import com.example.sihookuiklydemo.ble.getPutterPauseRhythmMode
import com.example.sihookuiklydemo.ble.getPutterRealDelayTime
import com.example.sihookuiklydemo.ble.getValue
import com.example.sihookuiklydemo.ble.sendListToDevice
import com.example.sihookuiklydemo.ble.setDeviceRtcTime
import com.example.sihookuiklydemo.ble.toHexDString
import com.example.sihookuiklydemo.common.checkUpdate
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.views.PAGView

class H300LiteManangerPager : BasePager() {
    private var pushRodStatus = 0

    private var h300AnimationPaused = false
    private var h300CyclePagFinished = false
    // 普通点击视觉保护窗口：这段时间内设备停止上报到达旧状态时，保持1000ms原有颜色。
    private var manualClickVisualDirection = 0
    private var manualClickVisualToken = 0
    private fun syncManualPutterDeviceOperation(operation: Int?) {
        // Device reports move the buttons only while the support dialog is shown.
        if (!showSupportDialog) return
        // While a click's 1000ms window is open, device reports are dropped so the button keeps
        // the colour set by the click.
        if (manualClickVisualDirection != 0) {
            KLog.i(pageName + "手动同步", "点击视觉保护中，忽略设备动作上报的按钮状态：$operation")
            return
        }
        when (operation) {
            1 -> {
                // A repeated forward report with the state already set returns here, so the
                // looping animation is not restarted.
                if (manualFrontPressed && !manualBackPressed) return
                manualFrontPressed = true
                manualBackPressed = false
                beginManualPutterOperation(null)
                // 设备前进时更新按钮，并按同方向循环播放动画。
                playManualSupportPag("h300_manual_low.pag", 0)
                KLog.i("${pageName}手动同步", "收到设备前进上报，更新右键高亮并循环播放low动画")
            }
            2 -> {
                if (manualBackPressed && !manualFrontPressed) return
                manualBackPressed = true
                manualFrontPressed = false
                beginManualPutterOperation(null)
                playManualSupportPag("h300_manual_high.pag", 0)
                KLog.i("${pageName}手动同步", "收到设备后退上报，更新左键高亮并循环播放high动画")
            }
            0 -> {
                manualFrontPressed = false
                manualBackPressed = false
                stopManualSupportPag()
                endManualPutterOperation()
                KLog.i("${pageName}手动同步", "收到设备停止上报，清除按钮高亮并停止手动动画")
            }
            else -> KLog.i("${pageName}手动同步", "忽略未知设备手动动作状态：$operation")
        }
    }

    private fun startManualClickVisualWindow(direction: Int) {
        // Each click takes a fresh token, so a timeout from an earlier click, or one cut short by
        // cancelManualClickVisualWindow, finds a newer token and does nothing.
        val token = ++manualClickVisualToken
        manualClickVisualDirection = direction
        KLog.i("${pageName}手动动画", "普通点击按钮保持原有颜色，开始1000毫秒设备回报屏蔽")
        setTimeout(1000) {
            if (token != manualClickVisualToken) return@setTimeout
            manualClickVisualDirection = 0
            // When the window ends, both buttons drop their highlight even if no stop report
            // arrived.
            manualFrontPressed = false
            manualBackPressed = false
            KLog.i("${pageName}手动动画", "普通点击设备回报屏蔽结束")
        }
    }

    private fun cancelManualClickVisualWindow() {
        // Bumping the token turns any pending window timeout into a no-op; the flags are cleared
        // at once instead.
        manualClickVisualToken += 1
        manualClickVisualDirection = 0
        manualFrontPressed = false
        manualBackPressed = false
    }

    fun ambientLightInfo(parsedResult: ParsedResult){
        when(parsedResult.piid){
            1->{
                parsedResult.dataValue?.let { data -> ambientEnable=data as Boolean }
                KLog.i("${pageName}showDeviceData","设备信息获取: 氛围灯开关 $ambientEnable")
            }
            3->{
                parsedResult.sourceArray?.let {bytes->
                    val lightArray = ByteArray(12)
                    // Bytes from index 8 onward fill the 12-byte colour buffer; a shorter tail
                    // leaves the trailing bytes zero.
                    bytes.copyInto(lightArray, 0, 8, bytes.size)
                    ambientColorHexString=lightArray.toHexDString()
                    KLog.i("${pageName}showDeviceData","设备信息获取: 氛围灯颜色 ${bytes.toHexDString()} ${lightArray.toHexDString()}")
                }
            }
            4->{
                parsedResult.dataValue?.let { data -> ambientMode = data as Int }
                KLog.i("${pageName}showDeviceData","设备信息获取: 氛围灯模式 $ambientMode")
            }
            5->{
                parsedResult.dataValue?.let { data ->
                    val remainingTime = data as Int
                    KLog.i("${pageName}showDeviceData","设备信息获取: 氛围灯实时剩余时长 $remainingTime")
                }
            }
            6->{
                parsedResult.dataValue?.let { data -> ambientDelayTime = data as Int }
                KLog.i("${pageName}showDeviceData","设备信息获取: 氛围灯延迟时间 $ambientDelayTime")
            }
            7->{
                parsedResult.dataValue?.let { data -> ambientDelayEnable = data as Boolean }
                KLog.i("${pageName}showDeviceData","设备信息获取: 氛围灯延迟开关 $ambientDelayEnable")
            }
        }
    }

    fun deviceInfo(parsedResult: ParsedResult, sdkVersion: Boolean) {
        when (parsedResult.piid) {
            3 -> {
                deviceVersion = parsedResult.dataValue as String
                if (sdkVersion){
                    // With funCode 9 the version report leads to a full status query instead of an
                    // update check.
                    if (parsedResult.funCode == 9){
                        getBleDeviceInfo()
                    } else {
                        checkUpdate(this) { update, upgradePreInfo ->
                            if (update && upgradePreInfo != null) {
                                upgradePackage = upgradePreInfo
                            }
                            updateFirmwareUpdatePrompt(update)
                            KLog.i("${pageName}showDeviceData","设备信息获取: 升级查询 $update $upgradePreInfo")
                        }
                    }

                }
                val shared = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
                // The key is the MAC address followed by the suffix; a null address gives the key
                // "nullDEVICE_VERSION".
                shared.setString(deviceMacAddress+"DEVICE_VERSION", deviceVersion)
                KLog.i("${pageName}showDeviceData", "设备信息获取: 版本号 $deviceVersion")
            }

            5 -> {
                 val level = parsedResult.dataValue as Int
                 // Levels above 5 are capped, e.g. 7 becomes 5; a level of 1 or less raises the
                 // low-battery dialog.
                 batteryLevel = level.coerceAtMost(5)
                 if (batteryLevel <= 1){
                     showLowBatteryDialog = true
                 }
                 KLog.i("${pageName}showDeviceData","设备信息获取: 电量 $level")
            }
            14 -> {

                isCharge = parseChargeState(parsedResult).apply {
                    KLog.i("${pageName}showDeviceData", "设备信息获取: 充电状态 $this")
                }
            }
            12 -> {
                val info = parsedResult.dataValue as String
                KLog.i("${pageName}showDeviceData", "设备信息获取: sn ${info}")
            }
            13 -> {
                val info = parsedResult.dataValue as String
                KLog.i("${pageName}showDeviceData", "设备信息获取: produceKey ${info}")
            }
            28 -> {
                val info = parsedResult.dataValue
                KLog.i("${pageName}showDeviceData", "设备信息获取: 绑定状态 ${info}")
            }
            15 -> {
                val info = parsedResult.dataValue
                KLog.i("${pageName}showDeviceData", "设备信息获取: 设备时间 ${info}")
            }
        }
    }

    private fun parseChargeState(result: ParsedResult): Int {
        result.sourceArray?.let { arr ->
            val stateOffset = if (result.funCode == 9) 3 else 4
            val index = stateOffset + 4
            arr.getOrNull(index)?.let {
                return getValue(it, 0)
            }
        }
        // Falls back to dataValue when there is no sourceArray or it is too short to reach that
        // index; any other type counts as 0.
        val data = result.dataValue
        return when (data) {
            is Int -> data
            is Boolean -> if (data) 1 else 0  // 兼容已解析的充电状态
            else -> 0
        }
    }

    // 查询设备状态；withVersion 为 true 时同时查询固件版本
    fun getBleDeviceInfo(withVersion: Boolean = false) {
        // Queries are sent only while connected; otherwise the call does nothing.
        if (deviceConnectState != DEVICESTATE.CONNECTED) return
        val firmwareVersion = getFirmareVersion().toList()
        val productSn = getProductSn().toList()
        val produceKey = getDeviceProduceKey().toList()
        val rtcTime = getC300DeviceRtcTime().toList()
        val setRtcTime = setDeviceRtcTime().toList()
        val pairStatus = getEnablePairStatus().toList()
        val enablePair = enablePairStatus(false).toList()
        val putterRealDelayTime = getPutterRealDelayTime().toList()
        val battery = getBattery().toList()
        val batteryChargeState = getBatteryChargeState().toList()
        val putterMassagerMode = getPutterMassagerMode().toList()
        val putterMassagerStatus = getPutterMassagerStatus().toList()
        val putterMassagerTime = getPutterMassagerTime().toList()
        val putterPauseRhythmMode = getPutterPauseRhythmMode().toList()
        val pushRod = getPushRodStatus().toList()
        val ambientSwitch = getAmbientLightSwitch().toList()
        val ambientDelayOff = getAmbientLightDelayOff().toList()
        val ambientLightDelay = getAmbientLightDelayTime().toList()
        // Commands go to the device in this order; the firmware version query is added only when
        // withVersion is true.
        val array = JSONArray()
        array.put(battery)
        array.put(batteryChargeState)
        if (withVersion) {
            array.put(firmwareVersion)
        }
        array.put(putterMassagerMode)
        array.put(putterMassagerTime)
        array.put(putterMassagerStatus)
        array.put(putterRealDelayTime)
        array.put(putterPauseRhythmMode)
        array.put(pushRod)
        sendListToDevice(this, array)
    }

    private var upgradePackage: JSONObject? = null
    private var deviceMacAddress: String? = null

    private fun isH300StretchingRunning(): Boolean {
        return deviceConnectState == DEVICESTATE.CONNECTED && spineStretchingMode == 1
    }

    private fun h300DeviceImagePath(): String {
        return if (isH300StretchingRunning()) {
            "h300_dm_device_2.webp"
        } else {
            "h300_dm_device_low.webp"
        }
    }

    private fun shouldShowH300StaticImage(): Boolean {
        // The static image shows in stages 0 and 4, and in any stage while stretching is not
        // running.
        return h300AnimationStage == 0 ||
            h300AnimationStage == 4 ||
            !isH300StretchingRunning()
    }

    private fun applyPauseRhythmMode(pauseRhythm: Int?, source: String): Boolean {
        // Only 0 and 1 are accepted; anything else is logged and reported as false, while an
        // unchanged valid value still returns true.
        if (pauseRhythm == null || (pauseRhythm != 0 && pauseRhythm != 1)) {
            KLog.i("${pageName}showDeviceData", "忽略非法律动暂停状态：$pauseRhythm，来源=$source")
            return false
        }
        val modeChanged = pauseRhythmMode != pauseRhythm
        if (!modeChanged) return true
        pauseRhythmMode = pauseRhythm
        // The animation follows the pause state only while stretching mode is 1; in other modes
        // only the stored value changes.
        if (spineStretchingMode == 1) {
            if (pauseRhythm == 1) {
                pauseH300PagAnimation()
            } else {
                resumeH300PagAnimation()
            }
        }
        KLog.i("${pageName}动画", "律动暂停状态更新为${pauseRhythm}，计时器和动画已同步，来源=$source")
        return true
    }

    private fun pauseH300PagAnimation() {
        // Only stages 1, 2 and 5 play a PAG that can be paused.
        if (h300AnimationStage == 1 || h300AnimationStage == 5 || h300AnimationStage == 2) {
            if (h300AnimationPaused) return
            // A finished cycle PAG already rests on its last frame, so stopping it would change
            // nothing and the paused flag stays false.
            if (h300CyclePagFinished && isH300CyclePag(h300ActivePagSrc)) {
                KLog.i("${pageName}动画", "H300循环PAG已停留末帧，暂停不改变当前画面")
                return
            }
            currentH300PagRef()?.view?.let { it as PAGView }?.stop()
            h300AnimationPaused = true
            KLog.i("${pageName}动画", "H300 PAG动画已暂停并保留当前进度")
        }
    }

    private fun resumeH300PagAnimation() {
        // The flag is cleared before the stage check, so resuming outside stages 1, 2 and 5 only
        // drops the paused state.
        if (!h300AnimationPaused) return
        h300AnimationPaused = false
        if (h300AnimationStage == 1 || h300AnimationStage == 5 || h300AnimationStage == 2) {
            currentH300PagRef()?.view?.let { it as PAGView }?.play()
            KLog.i("${pageName}动画", "H300 PAG动画已从暂停进度继续播放")
        }
    }

    private fun applyPushRodStatus(pushRod: Int?) {
        // Values 0 to 4 are stored, but only 1 and 3 pick an animation; other valid values return
        // after being stored.
        if (pushRod == null || pushRod !in 0..4) {
            KLog.i("${pageName}动画", "忽略非法推杆位置状态：$pushRod")
            return
        }
        pushRodStatus = pushRod
        val pagSrc = when (pushRod) {
            1 -> "h300_cycle_low.pag"
            3 -> "h300_cycle_high.pag"
            else -> return
        }
        // Outside stages 2 and 5 the position is only stored, and the cycle animation is not
        // switched.
        if (h300AnimationStage != 5 && h300AnimationStage != 2) {
            KLog.i("${pageName}动画", "缓存推杆位置状态$pushRod，当前非循环阶段暂不切换动画")
            return
        }
        switchH300CyclePag(pagSrc, "推杆位置状态$pushRod")
    }
}
