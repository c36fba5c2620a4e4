package com.example.sihookuiklydemo.series_B.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.BridgeModule
import com.example.sihookuiklydemo.log.resolveChairModelTag
import com.example.sihookuiklydemo.net.Api
import com.jalralor.module_c300i.ble.ParsedResult
import com.tencent.kuikly.core.annotations.Page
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
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.ListView

@Page("B300iMainControlPage")
internal class B300iMainControlPage : BasePager() {

    private var hasShowLowBattery = false

    var destroyed = false
        private set

    var maxSize = 10000
        private set

    var refs: ViewRef<ListView<*, *>>? = null
        private set
    val diyColorArray by observableList<Any>()

    private var currentAnimationJob: Job? = null

    /* 设备信息：版本号、电量、充电状态 */
    fun showDeviceInfo(parsedResult: ParsedResult) {
        when (parsedResult.piid) {
            3 -> {
                parsedResult.dataValue?.let {
                    val deviceVersion = parsedResult.dataValue as String
                    KLog.i("设备信息", "设备信息获取: 版本号 $deviceVersion")
                }

            }

            5 -> {
                parsedResult.dataValue?.let {
                    val rawLevel = parsedResult.dataValue as Int
                    // 电量用于蓝牙操作的判断
                    batteryLevel = rawLevel.coerceIn(0, 5)
                    // The dialog shows at most once per page instance, however often a low level
                    // is reported again.
                    if (batteryLevel <= 1 && !hasShowLowBattery) {
                        showLowBatteryDialog = true
                        hasShowLowBattery = true
                    }
                    KLog.i("设备信息", "设备信息获取: 电量 $batteryLevel")
                }
            }

            14 -> {
                parsedResult.dataValue?.let {
                    isCharge = parsedResult.dataValue as Boolean
                    KLog.i("设备信息", "设备信息获取: 充电状态 $isCharge")
                }
            }
        }
    }

    /** 通知 Native 更新智能场景弹窗 */
    private fun updateNativePopupForSCENE() {
        (acquireModule<BridgeModule>("HRBridgeModule")).updatePopup("INTELLIGENT_SCENE")
    }

    /* 显示坐下久坐数据 */
    fun showSedentaryData(parsedResult: ParsedResult) {
        when (parsedResult.piid) {
            // 久坐提醒 开关
            1 -> {
                isOpenLongSitRemind = parsedResult.dataValue as Boolean
                KLog.i("设备信息", "久坐提醒 开关 $isOpenLongSitRemind")
            }

            // 久坐提醒 时间
            2 -> {
                sitReminderTime = parsedResult.dataValue as Int
                KLog.i("设备信息", "久坐提醒 时间 $sitReminderTime")
            }

            // 久坐提醒 模式
            14 -> {
                sitReminderMode = parsedResult.dataValue as Int
                KLog.i("设备信息", "久坐提醒 模式 $sitReminderMode")
            }

            // 静坐时长
            15 -> {
                sitRemindTimeToday = parsedResult.dataValue as Int
                // 限制当日静坐时长在0-1439分钟范围内
                sitRemindTimeToday = sitRemindTimeToday.coerceIn(0, 1439)
            }
        }
    }

    /**
     * 显示Airbag数据
     */
    fun showAirbagData(parsedResult: ParsedResult) {
        when (parsedResult.piid) {
            // 气囊充放气
            1 -> {
                parsedResult.dataValue?.let {
                    KLog.i("设备信息", "showAirbagData: 气囊充放气" + parsedResult.dataValue)
                }
            }

            // 气囊等级
            3 -> {
                parsedResult.dataValue?.let {
                    currentAirBagLevel = parsedResult.dataValue as Int
                    KLog.i("设备信息", "showAirbagData: 气囊等级" + currentAirBagLevel)
                }
            }

            // 靠背腰部支撑
            4 -> {
                parsedResult.dataValue?.let {
                    waistSupportEnable = parsedResult.dataValue as Boolean
                    KLog.i("设备信息", "showAirbagData: 仰卧腰部支撑" + waistSupportEnable)
                }
            }
        }
    }

    /* 页面将要销毁 */
    override fun pageWillDestroy() {
        super.pageWillDestroy()
        /** 取消设备状态推送监听 */
        (acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)).removeNotify("BleData", eventCallbackRef)

        (acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)).removeNotify("DeviceUnbind", devcieUnbindbackRef)
        (acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)).removeNotify("DEVICE_CONNECT_STATE", devcieConnectStatebackRef)
    }

    private var isModeSelectionPageLogActive = false

    private fun startModeSelectionPageLog() {
        if (isModeSelectionPageLogActive) {
            return
        }
        // Without a chair model tag nothing starts and the flag stays false, so the matching end
        // call is skipped too.
        if (resolveChairModelTag(this) == null) {
            return
        }
        // 模式选择页以子页面名单独记录埋点。
        startDialogLog(buildChildLogPageName("ModeSelectionPage"))
        // The flag pairs each start with exactly one end, so repeated appear or disappear events
        // do not log twice.
        isModeSelectionPageLogActive = true
        KLog.i("B300iMainControlPage", "开始B系列模式选择逻辑页面埋点")
    }

    private fun endModeSelectionPageLog() {
        if (!isModeSelectionPageLogActive) {
            return
        }
        // 结束模式选择页埋点。
        endDialogLog(buildChildLogPageName("ModeSelectionPage"))
        isModeSelectionPageLogActive = false
        KLog.i("B300iMainControlPage", "结束B系列模式选择逻辑页面埋点")
    }

    /* 页面消失 */
    override fun pageDidDisappear() {
        // 模式页如果还开着，直接随父页结束。
        endModeSelectionPageLog()
        super.pageDidDisappear()
        KLog.i("pageDidDisappear", "")
        (acquireModule<SharedPreferencesModule>(SharedPreferencesModule.MODULE_NAME))
            .setInt("DEVICE_HEIGHT", heightValue)
    }

    /* 页面出现 */
    override fun pageDidAppear() {
        super.pageDidAppear()
        // 控制面板处于 tab=2 时，开启模式页埋点。
        if (controlPanelTab == 2) {
            startModeSelectionPageLog()
        }
        updateCheck()
        val nameDevice =
            (acquireModule<SharedPreferencesModule>(SharedPreferencesModule.MODULE_NAME))
                .getString("DEVICE_NAME")
        // An empty stored name keeps the current title.
        if (nameDevice.length > 0) {
            titleDeviceName = nameDevice
        }
    }

    override fun layoutFrameDidChanged(frame: Frame) {
        super.layoutFrameDidChanged(frame)
        updateViewWidth(frame.width)
    }

    fun saveDeviceName(name: String) {
        (acquireModule<SharedPreferencesModule>(SharedPreferencesModule.MODULE_NAME))
            .setString("DEVICE_NAME", name)
    }

    private fun updateViewWidth(viewWidth: Float) {
        val horizontalPadding = 15f * 2
        val gap = 2f
        // Half of the width left after 15 on each side and a 2 gap. For example, 400 gives (400 -
        // 30 - 2) / 2 = 184.
        this.viewWidth = (viewWidth - horizontalPadding - gap) / gap
    }

    /**
     * 从页面参数读取 BaseUrl
     */
    fun queryDeskModeList() {
        val paramsMap = pagerData.params
        paramsMap?.let {
            val baseUrl = it.optString("BaseUrl")
            // A missing or empty BaseUrl keeps whatever Api.baseUrl already holds.
            if (baseUrl != null && baseUrl.isNotEmpty()) {
                Api.baseUrl = baseUrl
            }
        }
    }

    /** 设备固件更新查询 */
    fun updateCheck() {
        pagerData.params?.let {
            val token = it.optString("token")
            val userId = it.optInt("userId")
            val equipmentId = it.optInt("equipmentId")
            val params = JSONObject().apply {
                put("equipmentId", equipmentId)
                put("token", token)
                put("userId", userId)
            }
            KLog.i("设备固件更新查询", "equipmentId: $equipmentId")
            // Only whether a token exists is logged, never its value.
            KLog.i("设备固件更新查询", "token: ${if (token.isNullOrEmpty()) "" else "***"}")
            KLog.i("设备固件更新查询", "userId: $userId")
            KLog.i("设备固件更新查询", "BaseUrl: ${Api.baseUrl}")
            val headers = JSONObject().apply {
                put("Content-Type", "application/json")
            }
            (acquireModule<NetworkModule>(NetworkModule.MODULE_NAME)).httpRequest(
                Api.baseUrl + "app/equipment/firmwareUpdate/check", true, params, headers,
            ) { response, success, errorMsg, networkResponse ->
                val content = response.optJSONObject("content")
                val code = response.optInt("code")
                // A nonzero code, or a missing content object, leaves the OTA dialog state
                // unchanged.
                if (code == 0) {
                    val data = JSONObject().apply {
                        put("equipmentId", equipmentId)
                    }
                    KLog.i("设备固件更新查询", "updateDeviceName: $content")
                    if (content != null) {
                        val isNeedUpdate = content.optBoolean("isNeedUpdate", false)
                        if (isNeedUpdate) {
                            // Both flags default to false and the texts default to empty when the
                            // server omits them.
                            forceUpdate = content.optBoolean("isForceUpdate", false)
                            updateContent = content.optString("notificationTextBody", "")
                            latestVersion = content.optString("notificationVersion", "")
                            showOtaDialog = true
                        } else {
                            showOtaDialog = false
                        }
                        KLog.i("content", "updateCheck:${content} ")
                    }
                }
                KLog.i("ss", "$response $success $errorMsg $networkResponse")
            }
        }
    }

    fun startAnim() {
        // 如果动画已经在运行，则不重新启动
        if (currentAnimationJob != null) return

        currentAnimationJob = pager.lifecycleScope.launch {
            if (destroyed) return@launch

            // Scrolling starts at item 1, not 0. With maxSize 10000 the index runs 1, 2, … 9999,
            // then wraps to 0, one step every 100 ms.
            var index = (0 + 1) % maxSize
            // 这里需要作用域内的 delay，利用当前的协程作用域
            delay(100) // 延迟 100ms

            while (true) {
                if (isOpenMode) {
                    // While isOpenMode is false the index keeps advancing, so scrolling resumes
                    // further along rather than where it paused.
                    refs?.view?.scrollToPosition(index)
                }
                // The scroll for the current index still runs before this check, so one more
                // scroll can happen after destroyed becomes true.
                if (destroyed) break
                index = (index + 1) % maxSize
                delay(100)
            }
        }
    }

    fun performBleOperationSafely(
        onLowBattery: (() -> Unit)? = null,
        operation: (() -> Unit)? = null
    ) {
        // Exactly one callback runs. Low battery shows the message and calls onLowBattery, and the
        // operation is skipped.
        if (batteryLevel <= 1) {
            toastMsg =
                getLanguage("device_low_battery_content", "电量过低，请接入电源或充电后再使用此功能").replace("\\n", "\n")
            showMsgDialog = true
            onLowBattery?.invoke()
        } else {
            operation?.invoke()
        }
    }

    private fun bSeriesPanelHeight(width: Float): Float {
        // Keeps a 366:196 aspect ratio. A width of 366 gives 196, and 183 gives 98.
        return width * 196f / 366f
    }

    private fun bSeriesPanelCornerRadius(width: Float): Float {
        // Radius scales with width: 366 gives 33.
        return width * 33f / 366f
    }

    companion object

}
