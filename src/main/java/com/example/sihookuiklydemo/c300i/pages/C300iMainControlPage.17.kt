package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.setTimeout
import com.example.sihookuiklydemo.ble.getValue
import com.example.sihookuiklydemo.ble.reportC300iAppPropertyChangedOnResponse
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.common.ChairDurationPendingStore
import com.example.sihookuiklydemo.common.ChairDurationSelectionStore
import com.example.sihookuiklydemo.common.ChairDurationType
import com.example.sihookuiklydemo.common.MassageComfortPendingStore
import com.example.sihookuiklydemo.log.logChairAction
import com.jalralor.module_c300i.ble.C300SIID
import com.jalralor.module_c300i.ble.ParsedResult
import com.jalralor.module_c300i.ble.enableAmbientLight
import com.jalralor.module_c300i.ble.getAirbagWaistLevel
import com.jalralor.module_c300i.ble.getAirbagWaistSupportEnable
import com.jalralor.module_c300i.ble.getAmbientLightModel
import com.jalralor.module_c300i.ble.getAmbientLightSwitch
import com.jalralor.module_c300i.ble.getBattery
import com.jalralor.module_c300i.ble.getBatteryChargeState
import com.jalralor.module_c300i.ble.getColor
import com.jalralor.module_c300i.ble.getEnableSitReminder
import com.jalralor.module_c300i.ble.getHeatingTime
import com.jalralor.module_c300i.ble.getHeatingWaistEnable
import com.jalralor.module_c300i.ble.getHeatingWaistTimeToday
import com.jalralor.module_c300i.ble.getMassageComfortLevel
import com.jalralor.module_c300i.ble.getMassageModel
import com.jalralor.module_c300i.ble.getMassageStrength
import com.jalralor.module_c300i.ble.getMassageTime
import com.jalralor.module_c300i.ble.getMassageTimeToday
import com.jalralor.module_c300i.ble.getMassageWaistEnable
import com.jalralor.module_c300i.ble.getSceneModel
import com.jalralor.module_c300i.ble.getSceneSwitch
import com.jalralor.module_c300i.ble.getSedentaryReminderTimeToday
import com.jalralor.module_c300i.ble.getTemperatureAdjustment
import com.jalralor.module_c300i.ble.resloveData
import com.jalralor.module_c300i.ble.setAmbientLightModel
import com.jalralor.module_c300i.ble.setDeviceRtcTime
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.MemoryCacheModule
import com.tencent.kuikly.core.module.SharedPreferencesModule

class C300iMainControlPage : BasePager() {
    // 待确认的按摩时长
    private var pendingMassageDuration: Int? = null
    // 待确认的加热时长
    private var pendingHeatDuration: Int? = null

    /** 是否开启低电提醒 */
    private var enableLowBatteryPrompt = false

    private var hasShowLowBattery = false

    /** 场景模式切换中，等待设备确认的目标模式。 */
    private var pendingSceneMode: Int? = null

    /** 目标场景模式是否已被设备确认。 */
    private var pendingSceneModeConfirmed = false

    /** 只处理最近一次场景切换，避免旧确认定时器回滚新模式。 */
    private var sceneModeOperationVersion = 0
    private var deviceMacAddress: String? = null

    /** 切换氛围灯开关，记录埋点并下发到设备。 */
    private fun applyC300AmbientLightEnable(enable: Boolean) {
        // Local state is updated before sending and does not wait for the device to confirm.
        lightEnable = enable
        logChairAction(
            "AmbientLightSwitchClick_AmbientLightTracking",
            mapOf("isOpen" to if (enable) "1" else "0")
        )
        KLog.i("C300iMainControlPage", "用户切换C300I氛围灯开关：enable=$enable")
        sendDataToDevice(this, enableAmbientLight(enable))
    }

    /** 记录氛围灯选色埋点。 */
    private fun logC300AmbientLightColorSelection(
        eventName: String,
        color: Color,
        reason: String,
    ) {
        logChairAction(
            eventName,
            mapOf("Color" to color.hexColor.toString())
        )
        KLog.i(
            "C300iMainControlPage",
            "记录C系列氛围灯选色埋点：source=$reason action=$eventName color=${color.hexColor}",
        )
    }

    /**
     * 用户手动选择模式后立即下发，不等待设备回读。
     */
    private fun applyC300AmbientLightMode(mode: Int) {
        lightEnable = true
        // Only modes 1, 2 and 4 are accepted, and anything else falls back to 1. The position maps
        // 1, 2 and 4 to 0, 1 and 2.
        lightMode = mode.takeIf { it == 1 || it == 2 || it == 4 } ?: 1
        modeSelectedPosition = listOf(1, 2, 4).indexOf(lightMode)
        logChairAction(
            "AmbientLightModeClick_AmbientLightModeTracking",
            mapOf("Mode" to lightMode.toString())
        )
        KLog.i("C300iMainControlPage", "用户设置C300I氛围灯模式：mode=$lightMode")
        // The enable command goes in the same batch as the mode, so choosing a mode also turns the
        // light on.
        sendDataToDevice(
            this,
            enableAmbientLight(true),
            setAmbientLightModel(lightMode),
        )
    }

    /**
     * 按设备MAC恢复本地缓存的时长选择、待确认时长和按摩舒适度。
     */
    private fun restoreCachedControlState() {
        val macAddress = pagerData.params.optJSONObject("bindDeviceInfo")
            ?.optString("macAddress")
            .orEmpty()
        // With no MAC nothing is restored, and deviceMacAddress stays null.
        if (macAddress.isBlank()) {
            KLog.i("C300iMainControlPage", "未获取到设备MAC，跳过恢复待确认时长")
            return
        }

        deviceMacAddress = macAddress
        val sharedPreferences = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
        ChairDurationSelectionStore.get(
            sharedPreferences,
            macAddress,
            ChairDurationType.MASSAGE,
        )?.let { modeMassageMaxTime = it }
        ChairDurationSelectionStore.get(
            sharedPreferences,
            macAddress,
            ChairDurationType.HEAT,
        )?.let { modeHeatMaxTime = it }

        pendingMassageDuration = ChairDurationPendingStore.get(
            macAddress,
            ChairDurationType.MASSAGE,
        )
        pendingHeatDuration = ChairDurationPendingStore.get(
            macAddress,
            ChairDurationType.HEAT,
        )
        // This runs after the saved selections are loaded, so a duration still waiting for
        // confirmation overrides the saved one.
        pendingMassageDuration?.let { modeMassageMaxTime = it }
        pendingHeatDuration?.let { modeHeatMaxTime = it }
        MassageComfortPendingStore.getLatest(macAddress)?.let {
            currentMassageAdjustSelectedIndex = it
        }

        if (pendingMassageDuration != null || pendingHeatDuration != null) {
            KLog.i(
                "C300iMainControlPage",
                "恢复C300I待确认时长：按摩=$pendingMassageDuration，热敷=$pendingHeatDuration",
            )
        }
    }

    /** 预加载场景背景图，并记录缓存后的地址（iOS与鸿蒙端跳过）。 */
    private fun preloadSceneBackgrounds() {
        // On iOS and HarmonyOS sceneBackgroundCacheKeys is left as it was, so the original asset
        // addresses stay in use.
        if (pagerData.isIOS) {
            KLog.i("C300iMainControlPage", "iOS端跳过C系列场景背景预加载，保持原始资源地址")
            return
        }
        if (pagerData.isOhOs) {
            KLog.i("C300iMainControlPage", "鸿蒙端跳过C系列场景背景预加载，保持原始资源地址")
            return
        }
        val memoryCacheModule = acquireModule<MemoryCacheModule>("KRMemoryCacheModule")
        for (scene in 1..5) {
            memoryCacheModule.cacheImage(c300SceneBackgroundAsset(scene), false) { status ->
                val index = scene - 1
                val cacheKey = status.cacheKey.orEmpty()
                // The key is stored only when it is non-blank and the index fits the array. Scenes
                // 1 to 5 map to indexes 0 to 4.
                if (!pagerData.isOhOs && cacheKey.isNotBlank() && index < sceneBackgroundCacheKeys.size) {
                    sceneBackgroundCacheKeys[index] = cacheKey
                }
                KLog.i(
                    "C300iMainControlPage",
                    "预加载B/C场景背景：场景=$scene，状态=${status.state}，错误码=${status.errorCode}，错误信息=${status.errorMsg}",
                )
            }
        }
    }

    fun toGetDeviceInfo() {
        getAllInfo()
    }


    fun getAllInfo(){
        // A single batch sets the device clock and then reads back every state shown on this page.
        sendDataToDevice(
            this,
            setDeviceRtcTime(),
            // 基础信息
            getBattery(),//读取电量
            getBatteryChargeState(),//读取充电状态

            // 场景模式开关
            getSceneSwitch(),

            // 震动按摩模式控制（按摩腰）
            getMassageWaistEnable(),//读取震动按摩开关
            getMassageStrength(), //读取按摩强度
            getMassageTime(), //读取按摩时长
            getMassageModel(), //读取按摩模式

            // 腰部加热模式控制（加热腰）
            getHeatingWaistEnable(),//读取腰部加热开关
            getHeatingTime(),//读取腰部加热时长
            getTemperatureAdjustment(),//读取腰部加热档位

            // 气囊腰托控制（充气腰）
            getAirbagWaistSupportEnable(), // 充气腰状态
            getAirbagWaistLevel(),//读取充气腰档位

            //设备整体情况
            getColor(),//读取氛围灯颜色
            // 今日使用
            getSedentaryReminderTimeToday(),//读取久坐时长
            getMassageTimeToday(),//读取按摩时长
            getHeatingWaistTimeToday(),//读取发热时长
            // 读取按摩舒适度
            getMassageComfortLevel(),
            // 读取久坐提醒开关
            getEnableSitReminder(),
            // 读取氛围灯开关与模式
            getAmbientLightSwitch(),
            getAmbientLightModel(),
        )
    }
    
    // 打开氛围灯设置弹框
    private fun openC300AmbientLightDialog(reason: String) {
        // Only the dialog flag changes here. Light state is sent to the device only when the user
        // acts on it.
        showLampColorDialog = true
        KLog.i(
            "C300iMainControlPage",
            "$reason 打开C300I氛围灯设置：enable=$lightEnable mode=$lightMode color=${ambientLightColor.hexColor}",
        )
    }


    //=====================================================================================
    //======================================通用方法========================================
    //=====================================================================================

    fun getDeviceShowName(name: String, nameV2: String) : String {
        // 将nameV2转换正确的key给getLanguage方法
        val key = if (nameV2.startsWith("{#") && nameV2.endsWith("}")
            || nameV2.startsWith("{$") && nameV2.endsWith("}") ) {
            // Names in the form "{#key}" or "{$key}" are looked up as language keys. For example,
            // "{#abc}" becomes "abc".
            getLanguageKey(nameV2)
        } else {
            // Any other nameV2 is shown as it is, and name is not used.
            return nameV2
        }

        return getLanguage(key, name)
    }

    /**
     * Removes the two-character prefix and the closing brace. Callers pass strings already checked
     * for that shape.
     */
    fun getLanguageKey(showName: String?) : String {
        // 去掉前两个字符和最后一个字符
        val newString = showName?.substring(2, showName.length - 1).toString()

        // 返回 newString
        return newString
    }

    //=====================================================================================
    //======================================蓝牙数据========================================
    //=====================================================================================
    /**
     * 蓝牙连接数据处理
     */
    fun showBleData(usByte: ByteArray?){
        // A null payload is ignored.
        usByte?.let {
            resloveData(this, usByte) { result ->
                result.let { parsedResult ->
                    // 根据解析结果更新UI和状态
                    when (parsedResult.funCode) {
                        // 通知：上报属性变化
                        2 ->{
                            val deviceIid = parsedResult.siid
                            val deviceId = parsedResult.piid
                            val deviceValue = parsedResult.dataValue
                            reportC300iAppPropertyChangedOnResponse(
                                siid = deviceIid,
                                piid = deviceId,
                                newValue = deviceValue as? Int ?: -1,
                            )
                        }
                        // 配置
                        4,9 -> {
                            // Responses for any other siid are ignored.
                            when (parsedResult.siid) {
                                C300SIID.SIID_DEVICE_INFO.siidValue -> showDeviceInfo(parsedResult) //设备信息

                                C300SIID.SIID_Heating_Waist.siidValue -> showHeatingInfo(parsedResult) //发热腰托

                                C300SIID.SIID_Vibration_Massage_Waist.siidValue -> showMassageInfo(parsedResult) //震动按摩腰托

                                C300SIID.SIID_Sedentary_Reminder.siidValue -> showSedentaryData(parsedResult) //久坐

                                C300SIID.SIID_Airbag_Waist.siidValue -> showAirbagData(parsedResult) //气囊腰托

                                C300SIID.SIID_Ambient_Light.siidValue -> showAmbientLight(parsedResult) //氛围灯

                                C300SIID.SIID_LINK.siidValue -> showSceneData(parsedResult) //场景模式
                            }
                        }
                        6 -> {
                            onResp(parsedResult) // 绑定响应
                        }
                    }
                }
            }
        }
    }


    /**
     * 蓝牙绑定响应数据
     */

    fun onResp(parsedResult: ParsedResult){
        val sourceArray = parsedResult.sourceArray
        if (sourceArray != null){
            // Fixed byte positions: byte 3 is the exit code, byte 4 is the siid and byte 5 is the
            // value.
            val exitCode = sourceArray[3]
            val  siid =  getValue(sourceArray[4], 0)
            val  value = getValue(sourceArray[5], 0)
            //处理绑定
            if (siid == C300SIID.SIID_PAIR.siidValue){
                // Only exit code 0 counts as a successful pairing. After that, a value of 1 or 3
                // triggers a full state read.
                if (exitCode == 0.toByte()){
                    KLog.i( "设备信息","onResp: 配对成功" )

                    // value 为 1 或 3 时读取设备全部状态
                    when (value) {
                        1, 3 -> {
                            toGetDeviceInfo()
                        }
                    }
                }
            }else if (siid == C300SIID.SIID_TRACK.siidValue){
                // 暂不处理
            }
        }
    }

    /**
     * 设备信息
     */
    fun showDeviceInfo(parsedResult: ParsedResult){
        val deviceId = parsedResult.piid
        val deviceValue = parsedResult.dataValue
        deviceValue?.let {value->
            when (deviceId) {
                3->{
                    //版本号
                    KLog.i("设备信息", "设备信息获取: 版本号 $value")
                }

                //电池电量
                5->{
                    //5级电量，设备值1-5，减1后限制在0-4
                    batteryLevel = (value as Int) - 1
                    // The device reports 1 to 5, and this clamps the result to 0 to 4. For
                    // example, 5 becomes 4, and 0 becomes -1 and then 0.
                    batteryLevel = batteryLevel.coerceIn(0, 4)
                    // The dialog appears only at level 0, only when the prompt is enabled, and at
                    // most once for each page instance.
                    if (enableLowBatteryPrompt && batteryLevel < 1 && !hasShowLowBattery) {
                        showLowBatteryDialog = true
                        hasShowLowBattery = true
                    }
                    KLog.i("设备信息", "设备信息获取: 电量 $batteryLevel")
                }

                //电池充电状态
                14->{
                    isCharge = value as Boolean
                    KLog.i("设备信息", "设备信息获取: 充电状态 $isCharge")
                }

            }
        }
    }

    /**
     * 标记场景切换待确认，5秒内未确认则回读设备场景状态。
     */
    private fun markSceneModePending(mode: Int) {
        pendingSceneMode = mode
        pendingSceneModeConfirmed = false
        // Each call takes a new version number. The 5-second timer below keeps its own copy to
        // compare against later.
        val operationVersion = sceneModeOperationVersion + 1
        sceneModeOperationVersion = operationVersion
        KLog.i("C300iMainControlPage", "开始切换场景：模式=$mode，开启=$isOpenMode，版本=$operationVersion")
        setTimeout(5000) {
            // Only the newest switch may run this read-back. A newer markSceneModePending call
            // raises the version, and a confirmed switch clears pendingSceneMode, so an older
            // timer then does nothing and cannot roll back the newer mode.
            if (pendingSceneMode != null && sceneModeOperationVersion == operationVersion) {
                pendingSceneMode = null
                pendingSceneModeConfirmed = false
                KLog.i("C300iMainControlPage", "场景切换确认超时，回读设备状态：版本=$operationVersion")
                sendDataToDevice(this@C300iMainControlPage, getSceneModel(), getSceneSwitch())
            }
        }
    }

    /**
     * 场景模式
     */
    fun showSceneData(parsedResult: ParsedResult){
        val deviceId = parsedResult.piid
        val deviceValue = parsedResult.dataValue
        deviceValue?.let {value->
            when (deviceId) {
                //场景模式
                1->{
                    // The device reports the mode starting at 1, and the UI index starts at 0. For
                    // example, device value 3 becomes index 2.
                    val newSceneMode = value as Int - 1
                    //切换途中只接受目标模式
                    val requestedMode = pendingSceneMode
                    // While a switch is pending, any scene mode other than the target is treated
                    // as a stale report and dropped. The target mode is the only value that can
                    // confirm the switch.
                    if (requestedMode != null && newSceneMode != requestedMode) {
                        KLog.i("showSceneData", "忽略切换途中的旧场景：设备=$newSceneMode，目标=$requestedMode")
                        return@let
                    }
                    currentSwitchModeSelectedIndex = newSceneMode
                    if (requestedMode != null) pendingSceneModeConfirmed = true
                    KLog.i("showSceneData", "showSceneData: 场景模式 $value ${currentSwitchModeSelectedIndex} ")
                }

                //场景开关
                3->{
                    val isOn = value as Boolean
                    val requestedMode = pendingSceneMode
                    if (requestedMode != null) {
                        // The switch report is accepted only after the mode itself has been
                        // confirmed and the on/off state matches the requested isOpenMode. Any
                        // other report keeps the switch pending.
                        if (!pendingSceneModeConfirmed || isOn != isOpenMode) {
                            KLog.i("showSceneData", "忽略切换途中的场景开关：设备=$isOn，目标=$isOpenMode")
                            return@let
                        }
                        // Clearing the pending mode ends the switch, so the pending 5-second timer
                        // no longer sends a read-back.
                        pendingSceneMode = null
                        pendingSceneModeConfirmed = false
                        KLog.i("showSceneData", "场景切换已确认：模式=$currentSwitchModeSelectedIndex，开启=$isOn")
                    }
                    // When the scene turns off, sceneCountTime is reset to -1 so the countdown is
                    // cleared.
                    isOpenMode = isOn
                    //设备关闭时重置倒计时
                    if (!isOpenMode) sceneCountTime = -1
                    KLog.i("showSceneData", "showSceneData: 场景模式开关 $value ${parsedResult.funCode}}")
                }

                //倒计时时长
                2-> {
                    sceneCountTime = value as Int
                    KLog.i(
                        "showSceneData",
                        "showSceneData: 场景模式倒计时 $value ${sceneCountTime}}"
                    )
                }

            }
        }
    }

}
