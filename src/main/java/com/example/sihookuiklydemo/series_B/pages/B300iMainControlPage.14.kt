package com.example.sihookuiklydemo.series_B.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.setTimeout
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.getValue
import com.example.sihookuiklydemo.ble.reportC300iAppPropertyChangedOnResponse
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.common.ChairDurationPendingStore
import com.example.sihookuiklydemo.common.ChairDurationSelectionStore
import com.example.sihookuiklydemo.common.ChairDurationType
import com.example.sihookuiklydemo.common.MassageComfortPendingStore
import com.example.sihookuiklydemo.log.logChairAction
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.jalralor.module_c300i.ble.C300SIID
import com.jalralor.module_c300i.ble.ParsedResult
import com.jalralor.module_c300i.ble.enableAmbientLight
import com.jalralor.module_c300i.ble.getHeatingTime
import com.jalralor.module_c300i.ble.getHeatingWaistEnable
import com.jalralor.module_c300i.ble.getMassageModel
import com.jalralor.module_c300i.ble.getMassageTime
import com.jalralor.module_c300i.ble.getMassageWaistEnable
import com.jalralor.module_c300i.ble.resloveData
import com.jalralor.module_c300i.ble.setAmbientLightModel
import com.jalralor.module_c300i.ble.setColor
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.MemoryCacheModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class B300iMainControlPage : BasePager() {

    // ==================== 待确认控制状态 ====================

    /// 待确认的热敷开关目标状态，用于下发后等待设备回包确认
    private var pendingHeatingSwitchState: Boolean? = null
    /**
     * Each new operation bumps its counter, and every timeout captures the value it started with.
     * A timer left over from an earlier tap sees a different version and does nothing, so it
     * cannot clear a newer pending target.
     */
    private var heatingSwitchOperationVersion: Int = 0

    /// 待确认的按摩开关目标状态，用于下发后等待设备回包确认
    private var pendingMassageSwitchState: Boolean? = null
    private var massageSwitchOperationVersion: Int = 0

    /// 待确认的按摩模式目标值，用于下发后等待设备回包确认
    private var pendingMassageMode: Int? = null
    private var massageModeOperationVersion: Int = 0

    /// 待确认的场景开关目标状态，用于过滤过期的场景开关回包
    private var pendingSceneSwitchState: Boolean? = null

    /// 待确认的热敷总时长目标值，用于下发后等待设备回包确认
    private var pendingHeatDuration: Int? = null
    private var heatDurationOperationVersion: Int = 0

    /// 待确认的按摩总时长目标值，用于下发后等待设备回包确认
    private var pendingMassageDuration: Int? = null
    private var massageDurationOperationVersion: Int = 0

    private var deviceMacAddress: String? = null

    private fun applyB300AmbientLightReset(enable: Boolean, color: Color, mode: Int) {
        setLightEnable(enable)
        // Only modes 1, 2 and 4 are kept. Any other value falls back to 1.
        setLightMode(mode.takeIf { it == 1 || it == 2 || it == 4 } ?: 1)
        setAmbientLightColor(color)
        // The position is the index of the mode in [1, 2, 4], so mode 4 selects position 2.
        setModeSelectedPosition(arrayOf(1, 2, 4).indexOf(getLightMode()))
        rememberB300AmbientLightColor(color)
        logChairAction(this, "AmbientLightResetClick")
        KLog.i(
            "B300iMainControlPage",
            "恢复B300氛围灯默认设置：enable=$enable mode=${getLightMode()} color=${color.hexColor}"
        )
        // Enable, mode and color go out together, and the mode is the normalized value rather than
        // the raw argument.
        sendDataToDevice(
            this,
            enableAmbientLight(enable),
            setAmbientLightModel(getLightMode()),
            setColor(color)
        )
    }

    /// 按设备MAC恢复已缓存的时长选择、待确认时长与按摩舒适度档位
    private fun restoreCachedControlState() {
        val macAddress = pagerData.params.optJSONObject("bindDeviceInfo")?.optString("macAddress").orEmpty()
        // Without a MAC nothing is restored, and deviceMacAddress stays null.
        if (macAddress.isBlank()) {
            KLog.i("B300iMainControlPage", "未获取到设备MAC，跳过恢复待确认时长")
            return
        }
        deviceMacAddress = macAddress
        val storage = acquireModule(SharedPreferencesModule.MODULE_NAME) as SharedPreferencesModule
        ChairDurationSelectionStore.get(storage, macAddress, ChairDurationType.MASSAGE)?.let {
            setModeMassageMaxTime(it.toInt())
        }
        ChairDurationSelectionStore.get(storage, macAddress, ChairDurationType.HEAT)?.let {
            setModeHeatMaxTime(it.toInt())
        }
        // Pending durations are applied after the saved selections, so a target that is still
        // unconfirmed wins over the last confirmed choice.
        pendingMassageDuration = ChairDurationPendingStore.get(macAddress, ChairDurationType.MASSAGE)
        pendingHeatDuration = ChairDurationPendingStore.get(macAddress, ChairDurationType.HEAT)
        pendingMassageDuration?.also { setModeMassageMaxTime(it.toInt()) }
        pendingHeatDuration?.also { setModeHeatMaxTime(it.toInt()) }
        MassageComfortPendingStore.getLatest(macAddress)?.also {
            setCurrentMassageAdjustSelectedIndex(it.toInt())
        }
        val hasPendingAny = pendingMassageDuration != null || pendingHeatDuration != null
        if (hasPendingAny) {
            KLog.i(
                "B300iMainControlPage",
                "恢复B系列待确认时长：按摩=$pendingMassageDuration，热敷=$pendingHeatDuration"
            )
        }
    }

    /// 在 iOS/鸿蒙以外的端预加载B系列场景背景图，并记录加载成功后的缓存键
    private fun preloadSceneBackgrounds() {
        // Preloading runs only on platforms other than iOS and HarmonyOS. On those two the
        // original resource addresses are used.
        if (pagerData.isIOS) {
            KLog.i("B300iMainControlPage", "iOS端跳过B系列场景背景预加载，保持原始资源地址")
            return
        }
        if (pagerData.isOhOs) {
            KLog.i("B300iMainControlPage", "鸿蒙端跳过B系列场景背景预加载，保持原始资源地址")
            return
        }
        val memoryCacheModule = acquireModule(MemoryCacheModule.MODULE_NAME) as MemoryCacheModule
        repeat(5) { index ->
            val sceneIndex = index + 1
            memoryCacheModule.cacheImage(bSeriesSceneBackgroundAsset(sceneIndex), false) { status ->
                val cacheIndex = sceneIndex - 1
                val cacheKey = status.cacheKey.orEmpty()
                // A blank key, or a scene beyond the cache-key array, leaves the stored key
                // unchanged.
                if (!pagerData.isOhOs && cacheKey.isNotBlank() && cacheIndex < sceneBackgroundCacheKeys.size) {
                    sceneBackgroundCacheKeys[cacheIndex] = cacheKey
                }
                KLog.i(
                    "B300iMainControlPage",
                    "预加载B/C场景背景：场景=$sceneIndex，状态=${status.state}，错误码=${status.errorCode}，错误信息=${status.errorMsg}"
                )
            }
        }
    }

    fun toGetDeviceInfo() {
        getAllInfo()
    }

    fun getDeviceShowName(name: String, nameV2: String): String? {
        var productName = name
        // && binds tighter than ||, so this matches either the "{#...}" or the "{$...}" form.
        if (nameV2.startsWith("{#") && nameV2.endsWith("}") || nameV2.startsWith("{$") && nameV2.endsWith("}")) {
            productName = getLanguage(getLanguageKey(nameV2), name)!!

        } else {
            productName = nameV2
        }
        return productName
    }

    fun getLanguageKey(key: String?): String {
        // The two opening characters and the closing brace are removed, so "{#abc}" gives "abc". A
        // null key gives the text "null".
        return key?.substring(2, key.length - 1) ?: "null"
    }

    fun showBleData(ble: ByteArray?) {
        ble?.let {
            resloveData(this, ble) {
                // Other funCode values are ignored. Code 2 reports a property change, code 6 is a
                // command response, and codes 4 and 9 carry property data that is routed by siid.
                when (it.funCode) {
                    2 -> {
                        reportC300iAppPropertyChangedOnResponse(
                            this,
                            it.siid,
                            it.piid,
                            it.dataValue as? Int ?: -1
                        )
                    }

                    6 -> {
                        onResp(it)
                    }

                    4, 9 -> {
                        when (it.siid) {
                            C300SIID.SIID_DEVICE_INFO.siidValue -> {
                                showDeviceInfo(it)
                            }

                            C300SIID.SIID_Heating_Waist.siidValue -> {
                                showHeatingInfo(it)
                            }

                            C300SIID.SIID_Vibration_Massage_Waist.siidValue -> {
                                showMassageInfo(it)
                            }

                            C300SIID.SIID_Sedentary_Reminder.siidValue -> {
                                showSedentaryData(it)
                            }

                            C300SIID.SIID_Airbag_Waist.siidValue -> {
                                showAirbagData(it)
                            }

                            C300SIID.SIID_Ambient_Light.siidValue -> {
                                showAmbientLight(it)
                            }

                            C300SIID.SIID_LINK.siidValue -> {
                                showSceneData(it)
                            }
                        }
                    }
                }
            }
        }
    }

    fun onResp(parsedResult: ParsedResult) {
        val data = parsedResult.sourceArray
        if (data != null) {
            // In the response, byte 3 is the return code, byte 4 is the siid and byte 5 is the
            // operation type.
            val returnCode = data[3]
            val siid = getValue(data[4], 0)
            val operate = getValue(data[5], 0)
            when (siid) {
                C300SIID.SIID_PAIR.siidValue -> {
                    // Only a return code of 0 counts as a successful pairing.
                    if (returnCode == (0).toByte()) {
                        KLog.i("设备信息", "onResp: 配对成功")
                        // 配对操作类型为 1 或 3 时重新读取设备信息
                        when (operate) {
                            1, 3 -> {
                                toGetDeviceInfo()
                            }
                        }
                    }
                }

                C300SIID.SIID_TRACK.siidValue -> {
                }
            }
        }
    }

    fun showSceneData(parsedResult: ParsedResult) {
        val piid = parsedResult.piid
        val data = parsedResult.dataValue
        data?.let {
            when (piid) {

                1 -> {
                    // The device sends the scene number from 1, but the selection index starts at
                    // 0, so scene 1 selects index 0.
                    setCurrentSwitchModeSelectedIndex(data as Int - 1)
                    KLog.i(
                        "showSceneData",
                        "showSceneData: 场景模式 $data $currentSwitchModeSelectedIndex "
                    )
                }

                2 -> {
                    setSceneCountTime(data as Int)
                    KLog.i("showSceneData", "showSceneData: 场景模式倒计时 $data ${sceneCountTime}}")
                }

                3 -> {
                    val switchState = data as Boolean
                    val pendingState = pendingSceneSwitchState
                    // A reply that disagrees with the pending target is treated as stale and
                    // dropped, and the pending target stays set. The return exits showSceneData,
                    // because let is inline.
                    if (pendingState != null && switchState != pendingState) {
                        KLog.i(
                            "B300iMainControlPage",
                            "忽略过期场景开关回包：设备状态=$switchState，期望状态=$pendingState，funCode=${parsedResult.funCode}"
                        )
                        return
                    }
                    setOpenMode(switchState)
                    if (pendingState != null) {
                        pendingSceneSwitchState = null
                        KLog.i("B300iMainControlPage", "场景开关状态确认完成：isOpenMode=$isOpenMode")
                    }
                    // When scene mode is off, the countdown is reset to -1.
                    if (isOpenMode == false) {
                        setSceneCountTime(-1)
                    }
                    KLog.i("showSceneData", "showSceneData: 场景模式开关 $data ${parsedResult.funCode}}")
                }

                else -> {}
            }
        }

    }

    private fun markMassageSwitchPending(targetState: Boolean) {
        pendingMassageSwitchState = targetState
        val operationVersion = ++massageSwitchOperationVersion
        KLog.i("B300iMainControlPage", "开始切换按摩开关：目标状态=$targetState，版本=$operationVersion")
        setTimeout(3000) {
            // On timeout the pending state is cleared, and the real switch state is read again so
            // the UI resyncs with the device.
            if (pendingMassageSwitchState != null && massageSwitchOperationVersion == operationVersion) {
                pendingMassageSwitchState = null
                KLog.i("B300iMainControlPage", "按摩开关确认超时，重新查询设备最终状态：版本=$operationVersion")
                sendDataToDevice(this@B300iMainControlPage, getMassageWaistEnable())
            }
        }
    }

    private fun markMassageModePending(targetMode: Int) {
        pendingMassageMode = targetMode
        val operationVersion = ++massageModeOperationVersion
        KLog.i("B300iMainControlPage", "开始切换按摩模式：目标模式=$targetMode，版本=$operationVersion")
        setTimeout(3000) {
            if (pendingMassageMode != null && massageModeOperationVersion == operationVersion) {
                pendingMassageMode = null
                KLog.i("B300iMainControlPage", "按摩模式确认超时，重新查询设备最终状态：版本=$operationVersion")
                sendDataToDevice(this@B300iMainControlPage, getMassageModel())
            }
        }
    }

    /**
     * Durations use two stages. At 3 s the value is re-queried but stays pending, so the newest
     * value keeps showing while the device catches up. At 6 s the pending value is dropped and the
     * device state is read again. The target is also saved per MAC so it survives leaving and
     * reopening the page.
     */
    private fun markDurationPending(targetMinutes: Int, isHeat: Boolean) {
        ChairDurationPendingStore.save(
            deviceMacAddress,
            if (isHeat) ChairDurationType.HEAT else ChairDurationType.MASSAGE,
            targetMinutes
        )
        val operationVersion: Int
        if (isHeat) {
            pendingHeatDuration = targetMinutes
            operationVersion = ++heatDurationOperationVersion
        } else {
            pendingMassageDuration = targetMinutes
            operationVersion = ++massageDurationOperationVersion
        }
        val typeText = if (isHeat) "热敷" else "按摩"
        KLog.i("B300iMainControlPage", "开始确认B系列${typeText}时长：目标=$targetMinutes，版本=$operationVersion")
        setTimeout(3000) {
            val pendingExists = if (isHeat) {
                pendingHeatDuration != null && heatDurationOperationVersion == operationVersion
            } else {
                pendingMassageDuration != null && massageDurationOperationVersion == operationVersion
            }
            if (pendingExists) {
                KLog.i("B300iMainControlPage", "B系列${typeText}时长确认超时，保持最新进度并重新查询：版本=$operationVersion")
                sendDataToDevice(this@B300iMainControlPage, if (isHeat) getHeatingTime() else getMassageTime())
            }
        }
        setTimeout(6000) {
            val pendingExists = if (isHeat) {
                pendingHeatDuration != null && heatDurationOperationVersion == operationVersion
            } else {
                pendingMassageDuration != null && massageDurationOperationVersion == operationVersion
            }
            if (pendingExists) {
                if (isHeat) {
                    pendingHeatDuration = null
                } else {
                    pendingMassageDuration = null
                }
                KLog.i("B300iMainControlPage", "B系列${typeText}时长最终确认超时，解除保护并读取设备状态：版本=$operationVersion")
                sendDataToDevice(this@B300iMainControlPage, if (isHeat) getHeatingTime() else getMassageTime())
            }
        }
    }

    private fun markHeatingSwitchPending(targetState: Boolean) {
        pendingHeatingSwitchState = targetState
        val operationVersion = ++heatingSwitchOperationVersion
        KLog.i("B300iMainControlPage", "开始切换热敷开关：目标状态=$targetState，版本=$operationVersion")
        setTimeout(3000) {
            if (pendingHeatingSwitchState != null && heatingSwitchOperationVersion == operationVersion) {
                pendingHeatingSwitchState = null
                KLog.i("B300iMainControlPage", "热敷开关确认超时，重新查询设备最终状态：版本=$operationVersion")
                sendDataToDevice(this@B300iMainControlPage, getHeatingWaistEnable())
            }
        }
    }

    companion object {
        /// 根据连接状态通知更新当前设备的连接状态
        fun handleConnectStateNotify(pager: B300iMainControlPage, obj: JSONObject?) {
            if (!pager.isCurrentDeviceConnectStateNotify(obj)) return
            val connectState = obj?.optInt("connectState")
            KLog.i("设备链接状态", connectState.toString())
            if (connectState != null) {
                // connectState is used as an ordinal, so it must be a valid index into
                // DEVICESTATE.
                pager.connectState = DEVICESTATE.values()[connectState]
            }

        }

        /// 关闭页面前清理当前设备的待确认时长与按摩舒适度缓存
        fun handleCloseNotify(pager: B300iMainControlPage, obj: JSONObject?) {
            // Pending durations and the comfort level are cleared before closing, so a later visit
            // does not restore outdated targets.
            ChairDurationPendingStore.clear(pager.deviceMacAddress)
            MassageComfortPendingStore.clear(pager.deviceMacAddress)
            val m = pager.acquireModule(RouterModule.MODULE_NAME) as RouterModule
            m.closePage()
        }

        /// 处理蓝牙数据通知，按当前设备过滤并解析原始数据
        fun handleBleDataNotify(pager: B300iMainControlPage, obj: JSONObject?) {
            if (!pager.isCurrentPageBleDataNotify(obj)) return
            val paramsObj = obj?.optJSONObject("deviceValue")
            val value = paramsObj?.opt("value")
            KLog.i("TestPage", obj.toString())
            if (value != null) {
                // The value must be a hex String. It is converted to bytes before parsing.
                pager.showBleData(getHexData(value as String))
            }
        }
    }

}
