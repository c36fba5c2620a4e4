package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.setTimeout
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.common.ChairDurationPendingStore
import com.example.sihookuiklydemo.common.ChairDurationType
import com.example.sihookuiklydemo.net.Api
import com.jalralor.module_c300i.ble.ParsedResult
import com.jalralor.module_c300i.ble.heatingTime
import com.jalralor.module_c300i.ble.massageModel
import com.jalralor.module_c300i.ble.massageTime
import com.jalralor.module_c300i.ble.massageWaistEnable
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.coroutines.Job
import com.tencent.kuikly.core.coroutines.delay
import com.tencent.kuikly.core.coroutines.launch
import com.tencent.kuikly.core.directives.scrollToPosition
import com.tencent.kuikly.core.layout.Frame
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.ListView

class C300iMainControlPage : BasePager() {
    var refs: ViewRef<*>? = null
        private set
    var maxSize: Int = 0
        private set
    val diyColorArray: ObservableList<Boolean> by observableList<Boolean>()
    private var currentAnimationJob: Job? = null
    var destroyed = false
        private set
    private var enableLowBatteryPrompt = false
    private var pendingMassageMode: Int? = null
    private var massageModeOperationVersion: Int = 0
    private var pendingMassageSwitchState: Boolean? = null
    private var massageSwitchOperationVersion: Int = 0
    private var pendingHeatDuration: Int? = null
    private var heatDurationOperationVersion: Int = 0
    private var pendingMassageDuration: Int? = null
    private var massageDurationOperationVersion: Int = 0
    private var isModeSelectionPageLogActive = false
    private var deviceMacAddress: String? = null

    private fun markMassageSwitchPending(isOpen: Boolean) {
        pendingMassageSwitchState = isOpen
        // The version is captured after incrementing. With two quick taps (versions 1 and 2), the
        // first timer sees 2 and does nothing, so only the latest request can clear the pending
        // state.
        massageSwitchOperationVersion += 1
        val version = massageSwitchOperationVersion
        KLog.i("C300iMainControlPage", "开始切换按摩开关：目标状态=${isOpen}，版本=${version}")
        setTimeout(OPTIMISTIC_OPERATION_GUARD_DELAY) {
            // 版本一致才说明这次请求仍然是最新一次；否则说明中间又有新操作覆盖了旧状态。
            if (pendingMassageSwitchState != null && massageSwitchOperationVersion == version) {
                pendingMassageSwitchState = null
                KLog.i("C300iMainControlPage", "按摩开关确认超时，重新查询设备最终状态：版本=${version}")
                // 超时后主动回查，等待设备真实上报覆盖本地预期状态。
                sendDataToDevice(massageWaistEnable)
            }
        }
    }

    private fun markMassageModePending(mode: Int) {
        pendingMassageMode = mode
        massageModeOperationVersion += 1
        val version = massageModeOperationVersion
        KLog.i("C300iMainControlPage", "开始切换按摩模式：目标模式=${mode}，版本=${version}")
        setTimeout(OPTIMISTIC_OPERATION_GUARD_DELAY) {
            // 按摩模式同样只信版本号：旧请求超时时不能错误清理用户刚发起的新切换。
            if (pendingMassageMode != null && massageModeOperationVersion == version) {
                pendingMassageMode = null
                KLog.i("C300iMainControlPage", "按摩模式确认超时，重新查询设备最终状态：版本=${version}")
                sendDataToDevice(massageModel)
            }
        }
    }

    /**
     * Saves the target to ChairDurationPendingStore for this device first, then arms two timers:
     * the first re-queries but keeps the pending value, and only the second clears it. A device
     * report that is merely late therefore does not drop the pending state.
     */
    private fun markDurationPending(duration: Int, isHeat: Boolean) {
        val operationName = if (isHeat) "热敷" else "按摩"
        ChairDurationPendingStore.save(deviceMacAddress, if (isHeat) ChairDurationType.HEAT else ChairDurationType.MASSAGE, duration)
        if (isHeat) {
            pendingHeatDuration = duration
            heatDurationOperationVersion += 1
        } else {
            pendingMassageDuration = duration
            massageDurationOperationVersion += 1
        }
        // Heat and massage keep separate counters, so changing one duration never invalidates the
        // other's timers.
        val version = if (isHeat) heatDurationOperationVersion else massageDurationOperationVersion
        KLog.i("C300iMainControlPage", "开始确认C300I${operationName}时长：目标=${duration}，版本=${version}")
        setTimeout(OPTIMISTIC_OPERATION_GUARD_DELAY) {
            // 回包延迟时重发时长查询；依赖的是版本号，而不是当前共享状态是否仍然匹配。
            val isCurrentOperation = if (isHeat) {
                pendingHeatDuration != null && heatDurationOperationVersion == version
            } else {
                pendingMassageDuration != null && massageDurationOperationVersion == version
            }
            if (isCurrentOperation) {
                KLog.i("C300iMainControlPage", "C300I${operationName}时长确认超时，保持最新进度并重新查询：版本=${version}")
                sendDataToDevice(if (isHeat) heatingTime else massageTime)
            }
        }
        // Fires 3 000 after the first re-query. This is the only place a pending duration is
        // cleared, and it still requires an unchanged version.
        setTimeout(OPTIMISTIC_OPERATION_FINAL_SYNC_DELAY) {
            // 最终超时后解除保护，再读取一次设备状态。
            val isCurrentOperation = if (isHeat) {
                pendingHeatDuration != null && heatDurationOperationVersion == version
            } else {
                pendingMassageDuration != null && massageDurationOperationVersion == version
            }
            if (isCurrentOperation) {
                if (isHeat) {
                    pendingHeatDuration = null
                } else {
                    pendingMassageDuration = null
                }
                KLog.i("C300iMainControlPage", "C300I${operationName}时长最终确认超时，解除保护并读取设备状态：版本=${version}")
                sendDataToDevice(if (isHeat) heatingTime else massageTime)
            }
        }
    }

    fun showSedentaryData(parsedResult: ParsedResult) {
        when (parsedResult.piid) {
            1 -> {
                // Casts throw if dataValue is null or has another type. An unknown piid is
                // ignored.
                isOpenLongSitRemind = parsedResult.dataValue as Boolean
                KLog.i("设备信息", "久坐提醒 开关 $isOpenLongSitRemind")
            }
            2 -> {
                sitReminderTime = parsedResult.dataValue as Int
                KLog.i("设备信息", "久坐提醒 时间 $sitReminderTime")
            }
            14 -> {
                sitReminderMode = parsedResult.dataValue as Int
                KLog.i("设备信息", "久坐提醒 模式 $sitReminderMode")
            }
            15 -> {
                sitRemindTimeToday = parsedResult.dataValue as Int
                // 当天提醒时间以分钟计，限制在一天之内
                sitRemindTimeToday = sitRemindTimeToday.coerceIn(0, 1439)
            }
        }
    }

    fun showAirbagData(parsedResult: ParsedResult) {
        val piid = parsedResult.piid
        val dataValue = parsedResult.dataValue
        // A null value is ignored for every piid. piid 1 is only logged.
        if (dataValue != null) {
            when (piid) {
                1 -> KLog.i("设备信息", "showAirbagData: 气囊充放气$dataValue")
                3 -> {
                    currentAirBagLevel = dataValue as Int
                    KLog.i("设备信息", "showAirbagData: 气囊等级$currentAirBagLevel")
                }
                4 -> {
                    waistSupportEnable = dataValue as Boolean
                    KLog.i("设备信息", "showAirbagData: 仰卧腰部支撑$waistSupportEnable")
                }
            }
        }
    }

    private fun startModeSelectionPageLog() {
        // The flag pairs each start with exactly one end, however often the page appears or
        // disappears.
        if (isModeSelectionPageLogActive) return
        startDialogLog(buildChildLogPageName("ModeSelectionPage"))
        isModeSelectionPageLogActive = true
        KLog.i("C300iMainControlPage", "开始C300I模式选择逻辑页面埋点")
    }

    /**
     * 结束模式选择页面 ログ
     */
    private fun endModeSelectionPageLog() {
        if (!isModeSelectionPageLogActive) return
        endDialogLog(buildChildLogPageName("ModeSelectionPage"))
        isModeSelectionPageLogActive = false
        KLog.i("C300iMainControlPage", "结束C300I模式选择逻辑页面埋点")
    }

    override fun pageWillDestroy() {
        super.pageWillDestroy()
        val notifyModule = acquireModule<NotifyModule>("KRNotifyModule")
        // Unregisters all three listeners so no device callback reaches the page after
        // destruction.
        notifyModule.removeNotify("BleData", eventCallbackRef)
        notifyModule.removeNotify("DeviceUnbind", devcieUnbindbackRef)
        notifyModule.removeNotify("DEVICE_CONNECT_STATE", devcieConnectStatebackRef)
    }


    override fun pageDidDisappear() {
        // The mode-selection log is ended before the page's own disappear handling, and
        // pageDidAppear restarts it when tab 4 is shown.
        endModeSelectionPageLog()
        super.pageDidDisappear()
        KLog.i("pageDidDisappear", "")
        val sharedPreferencesModule = acquireModule<SharedPreferencesModule>(
            "KRSharedPreferencesModule"
        )
        // The current height is written on every disappear.
        sharedPreferencesModule.setInt("DEVICE_HEIGHT", heightValue)
    }

    override fun pageDidAppear() {
        super.pageDidAppear()
        if (controlPanelTab == 4) {
            startModeSelectionPageLog()
        }
        updateCheck()
        val sharedPreferencesModule = acquireModule<SharedPreferencesModule>(
            "KRSharedPreferencesModule"
        )
        val deviceName = sharedPreferencesModule.getString("DEVICE_NAME")
        // An empty stored name leaves the current title as it is.
        if (deviceName.isNotEmpty()) {
            titleDeviceName = deviceName
        }
    }

    override fun layoutFrameDidChanged(frame: Frame) {
        super.layoutFrameDidChanged(frame)
        updateViewWidth(frame.width)
    }

    private fun updateViewWidth(width: Float) {
        // Subtracts 32 and halves the rest for two items. A width of 375 gives 171.5.
        val itemWidth = (width - 30f - 2) / 2f
        setViewWidth(itemWidth)
    }

    fun saveDeviceName(name: String) {
        acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule").setString(
            "DEVICE_NAME",
            name
        )
    }


    fun queryDeskModeList() {
        val data = pagerData.params
        data?.let {
            val url = it.optString("BaseUrl")
            // An empty or missing BaseUrl keeps the previous Api.baseUrl.
            if (!url.isNullOrEmpty()) {
                Api.baseUrl = url
            }
        }
    }

    /**
     * 更新情報チェック
     */
    fun updateCheck() {
        val data = pagerData.params
        // 检查数据是否不为空
        data?.let {
            var token: String = it.optString("token")
            var userId: Int = it.optInt("userId")
            var equipmentId: Int = it.optInt("equipmentId")


            val params = JSONObject().apply {
                put("equipmentId", equipmentId)
                put("token", token)
                put("userId", userId)
            }
            KLog.i("设备固件更新查询", "equipmentId: $equipmentId")
            // Only whether a token exists is logged, never its value.
            KLog.i("设备固件更新查询", "token: ${if (token.isEmpty()) "" else "***"}")
            KLog.i("设备固件更新查询", "userId: $userId")
            KLog.i("设备固件更新查询", "BaseUrl: ${Api.baseUrl}")
            val header = JSONObject().apply {
                put("Content-Type", "application/json")
            }
            acquireModule<NetworkModule>("KRNetworkModule").httpRequest(
                Api.baseUrl + "app/equipment/firmwareUpdate/check",
                true,
                params,
                header
            ) { response, isSuccess, error, status ->
                val content = response.optJSONObject("content")
                // Only code 0 updates the dialog. A null content leaves the OTA fields untouched.
                if (response.optInt("code") == 0) {
                    val params1 = JSONObject().apply {
                        put("equipmentId", equipmentId)
                    }
                    KLog.i("设备固件更新查询", "updateDeviceName: $content")
                    if (content != null) {
                        // When no update is needed, the dialog is hidden even if it was showing.
                        if (content.optBoolean("isNeedUpdate", false)) {
                            forceUpdate = content.optBoolean("isForceUpdate", false)
                            updateContent = content.optString("notificationTextBody", "")
                            latestVersion = content.optString("notificationVersion", "")
                            showOtaDialog = true
                        } else {
                            showOtaDialog = false
                        }
                        KLog.i("content", "updateCheck:" + "${content} ")
                    }
                }

                KLog.i(
                    "ss", "${response.toString()} " + "${isSuccess} " + "${error}" + " ${status}"
                )
            }
        }
    }

    /**
     * Scales from a 366-wide layout. A width of 366 gives 196, and 183 gives 98.
     */
    internal fun c300ControlPanelHeight(width: Float): Float = 196f * width / 366f

    /**
     * The corner radius is 33 at width 366 and scales linearly.
     */
    private fun c300PanelCornerRadius(width: Float): Float = 33f * width / 366f

    fun startAnim() {
        // Only one animation job may run, so repeated calls do nothing while one exists.
        if (currentAnimationJob != null) return
        // 每 100ms 滚动到下一项，循环播放列表动画
        currentAnimationJob = pager.lifecycleScope.launch {
            if (destroyed) return@launch
            // Index 0 is skipped on the first step, and the index wraps. With maxSize 5 it scrolls
            // to 1,2,3,4,0,1,...
            var animIndex = 1 % maxSize
            delay(100)
            while (true) {
                // The index keeps advancing while isOpenMode is false. Only the scroll is skipped.
                if (isOpenMode) {
                    val ref = refs?.view as ListView<*, *>?
                    ref?.let {
                        it.scrollToPosition(animIndex)
                    }
                }
                if (destroyed) return@launch
                animIndex = (animIndex + 1) % maxSize
                delay(100)
            }
        }
    }

    /**
     * 电量过低时提示并执行 [onLowBattery]，否则执行 [action]
     *
     * @param onLowBattery 低电量时执行的本地提示
     * @param action Action
     */
    fun performBleOperationSafely(onLowBattery: (() -> Unit)? = null, action: (() -> Unit)? = null) {
        // Blocks the action only while the prompt is enabled and batteryLevel is below 1. In that
        // case action is never invoked.
        if (enableLowBatteryPrompt && batteryLevel < 1) {
            // The localized text carries a literal backslash-n, which is turned into a real line
            // break here.
            toastMsg = getLanguage("device_low_battery_content", "电量过低，请接入电源或充电后再使用此功能").replace("\\n", "\n")
            showMsgDialog = true
            onLowBattery?.invoke()
            return
        }
        action?.invoke()
    }

    companion object {
        /**
         * The final sync delay must exceed the guard delay, so that the re-query runs before the
         * pending duration is released.
         */
        private const val OPTIMISTIC_OPERATION_GUARD_DELAY = 3_000
        private const val OPTIMISTIC_OPERATION_FINAL_SYNC_DELAY = 6_000
    }
}
