/*
 * Drives a B-series chair over BLE: it draws massage, heat and scene panels, turns taps and drags
 * into command frames for sendDataToDevice, and updates observable fields from parsed replies that
 * showBleData routes by funCode and siid. Each outgoing switch, mode or duration change first
 * records a pending target and starts versioned timers. Replies that disagree with a pending
 * target are dropped until a matching reply confirms it, or a timer clears it and reads the device
 * again. Duration choices persist per MAC address in ChairDurationSelectionStore and pending
 * targets in ChairDurationPendingStore. created() restores both before it replays the initial BLE
 * data. The native notifications registered in created() are removed again in pageWillDestroy.
 */
package com.example.sihookuiklydemo.series_B.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.BridgeModule
import com.example.sihookuiklydemo.base.ToastDialog
import com.example.sihookuiklydemo.base.ToastGravity
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.base.hdp
import com.example.sihookuiklydemo.base.setTimeout
import com.example.sihookuiklydemo.base.wdp
import com.example.sihookuiklydemo.base.wsp
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.getMassageModeData
import com.example.sihookuiklydemo.ble.getValue
import com.example.sihookuiklydemo.ble.performBleOperationSafely
import com.example.sihookuiklydemo.ble.reportC300iAppPropertyChangedOnResponse
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.ble.toHexDString
import com.example.sihookuiklydemo.c300i.component.C300iMassaAdjustDialogView
import com.example.sihookuiklydemo.c300i.component.C300iMassageSettingsDialogView
import com.example.sihookuiklydemo.c300i.component.C300iOtaDialogView
import com.example.sihookuiklydemo.common.AmbientLightDialogView
import com.example.sihookuiklydemo.common.ChairDurationPendingStore
import com.example.sihookuiklydemo.common.ChairDurationSelectionStore
import com.example.sihookuiklydemo.common.ChairDurationType
import com.example.sihookuiklydemo.common.ChairSceneDuration
import com.example.sihookuiklydemo.common.JalralorBaseDialogViewEvent
import com.example.sihookuiklydemo.common.LowBatteryDialog
import com.example.sihookuiklydemo.common.MassageComfortPendingStore
import com.example.sihookuiklydemo.common.MassageDurationTrackMapper
import com.example.sihookuiklydemo.log.configureChairLogPageName
import com.example.sihookuiklydemo.log.logChairAction
import com.example.sihookuiklydemo.log.resolveChairModelTag
import com.example.sihookuiklydemo.net.Api
import com.example.sihookuiklydemo.series_B.component.B300iOtaDialog
import com.example.sihookuiklydemo.theme.ThemeManager
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.example.sihookuiklydemo.utils.getLanguage
import com.jalralor.module_c300i.ble.*
import com.jalralor.module_c300i.ble.C300SIID
import com.jalralor.module_c300i.ble.ParsedResult
import com.jalralor.module_c300i.ble.enableAmbientLight
import com.jalralor.module_c300i.ble.getAmbientLightModel
import com.jalralor.module_c300i.ble.getAmbientLightSwitch
import com.jalralor.module_c300i.ble.getBattery
import com.jalralor.module_c300i.ble.getBatteryChargeState
import com.jalralor.module_c300i.ble.getColor
import com.jalralor.module_c300i.ble.getColorHsvArray
import com.jalralor.module_c300i.ble.getColorList
import com.jalralor.module_c300i.ble.getHeatingTime
import com.jalralor.module_c300i.ble.getHeatingWaistEnable
import com.jalralor.module_c300i.ble.getHeatingWaistTimeToday
import com.jalralor.module_c300i.ble.getMassageComfortLevel
import com.jalralor.module_c300i.ble.getMassageModel
import com.jalralor.module_c300i.ble.getIntensityAdjustment
import com.jalralor.module_c300i.ble.getMassageTime
import com.jalralor.module_c300i.ble.getMassageTimeToday
import com.jalralor.module_c300i.ble.getMassageWaistEnable
import com.jalralor.module_c300i.ble.getSceneSwitch
import com.jalralor.module_c300i.ble.getTemperatureAdjustment
import com.jalralor.module_c300i.ble.resloveData
import com.jalralor.module_c300i.ble.setAmbientLightModel
import com.jalralor.module_c300i.ble.setColor
import com.jalralor.module_c300i.ble.setDeviceRtcTime
import com.jalralor.module_c300i.ble.setMassageModel
import com.jalralor.module_c300i.ble.setIntensityAdjustment
import com.jalralor.module_c300i.ble.setTemperatureAdjustment
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.Border
import com.tencent.kuikly.core.base.BorderStyle
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.ClickParams
import com.tencent.kuikly.core.base.event.PanGestureParams
import com.tencent.kuikly.core.coroutines.Job
import com.tencent.kuikly.core.coroutines.delay
import com.tencent.kuikly.core.coroutines.launch
import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.directives.scrollToPosition
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.layout.Frame
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.MemoryCacheModule
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Canvas
import com.tencent.kuikly.core.views.DivAttr
import com.tencent.kuikly.core.views.DivEvent
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.ImageAttr
import com.tencent.kuikly.core.views.ImageView
import com.tencent.kuikly.core.views.ListView
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.Scroller
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The route string registered here is also the tag used in every log line and the page name passed
 * to toUrl in bSeriesPanelBackgroundAsset.
 */
@Page("B300iMainControlPage")
internal class B300iMainControlPage : BasePager() {
    /**
     * Read only by startAnim, which scrolls the referenced list while a scene is open and does
     * nothing while the ref or its view is null.
     */
    var refs: ViewRef<ListView<*, *>>? = null
        private set

    /**
     * Callback reference for device connection state events
     */
    lateinit var devcieConnectStatebackRef: String

    /**
     * Callback reference for device unbind events
     */
    lateinit var devcieUnbindbackRef: String

    /**
     * Callback reference for general events
     */
    lateinit var eventCallbackRef: String

    /**
     * Set back to false by toggleBSeriesMassage and toggleBSeriesHeat each time they switch a
     * function on.
     */
    private var modeSelected = false

    private var isLock: Boolean by observable(true)

    /**
     * Filled from airbag replies with piid 4.
     */
    var waistSupportEnable: Boolean by observable(false)
    /**
     * Remaining scene countdown in seconds, taken from scene replies with piid 2. The value -1
     * means no countdown: bSeriesCountdownText then shows the full selected duration and the
     * progress ring draws a full red circle.
     */
    private var sceneCountTime: Int by observable(5)
    /**
     * Switch state of the ambient light. It is set from replies with piid 1 and by the light
     * dialog handlers.
     */
    private var lightEnable: Boolean by observable(false)
    /**
     * Ambient light mode. The dialog handlers only store 1, 2 or 4 here, while a device reply is
     * stored as it arrives.
     */
    private var lightMode: Int by observable(0)
    // 氛围灯颜色
    private var ambientLightColor by observable(Color(0xFFFF9555L))
    /**
     * Airbag level, written by airbag piid 3 replies and by setDeviceSceneModeData when it applies
     * a scene preset.
     */
    private var currentAirBagLevel by observable(0)
    /**
     * Most recent colour first, at most six entries, kept by rememberB300AmbientLightColor.
     * initColorInfo seeds it only while it is empty, and the dialog receives a copy as
     * initialColors.
     */
    private val ambientLightRecentColors by observableList<Color>()
    /**
     * The light dialog is built only when this is true and isB300Device() also holds, so setting
     * it on other models shows nothing.
     */
    private var showLampColorDialog by observable(false)

    /**
     * Written only by updateViewWidth from layoutFrameDidChanged.
     */
    private var viewWidth: Float by observable(0f)

    /**
     * Stored under DEVICE_HEIGHT in shared preferences each time the page disappears.
     */
    private var heightValue by observable(0)

    private var isHealthPlanOpen by observable(true)

    /**
     * The lateinit arrays are filled by initMassageMode and initSceneMode inside created().
     * Reading one before that throws.
     */
    lateinit var massageModeNameArray: Array<String>
    lateinit var massageImgArrays: Array<String>
    lateinit var massageOffImgArrays: Array<String>
    lateinit var sceneModeArray: Array<String>

    private var showAlarmDialog: Boolean by observable(false)

    private var showMassageDurationDialog: Boolean by observable(false)
    /**
     * Set when a drag on the massage track ends. The next click on that track is then skipped
     * once, so a click that follows the drag does not send the duration a second time. The flag
     * clears on that click or 200 ms after the drag.
     */
    private var ignoreNextMassageDurationClick = false

    // When set, the next click on the heat / massage duration track is skipped once.
    private var ignoreNextHeatDurationClick = false

    /**
     * Reset to 0 whenever massage or heat is switched on from the panels.
     */
    private var diyModeSelectedIndex: Int by observable(0)

    private var showAlert by observable(false)

    private var currentLanuage by observable(1)

    /**
     * Index of lightMode within [1, 2, 4]. It becomes -1 when a device reply carries any other
     * mode.
     */
    private var modeSelectedPosition by observable(0)

    /**
     * Filled from the firmware check response and passed to the OTA dialog.
     */
    private var isForceUpdate by observable(false)

    /**
     * 桌面的初始marginTop
     */
    private var deskTop by observable(0f)
    /**
     * These layout sizes are assigned only in created() on iOS with isPad set, scaled from a
     * 375-wide reference. Everywhere else they stay 0.
     */
    private var deskTopHeight: Float = 0f
    private var deskBmWidth: Float = 0f
    private var deskBmHeight: Float = 0f
    private var buttonWidth: Float = 0f
    private var buttonAllWidth: Float = 0f
    private var buttonAllHeight: Float = 0f

    /**
     * showMsgDialog and toastMsg together drive msgView. The low battery guard is their main
     * writer.
     */
    private var showMsgDialog by observable(false)

    private var toastMsg by observable("")

    /**
     * Set in created() from the bind info name, then replaced in pageDidAppear by the stored
     * DEVICE_NAME when that is non-empty.
     */
    private var titleDeviceName by observable("")

    /**
     * Set by updateCheck. The OTA modal additionally needs connectState to be CONNECTED before it
     * renders.
     */
    private var showOtaDialog by observable(false)

    //按摩等级按钮选中的位置
    private var massageLevelBtnSelectedPosition: Int by observable(0)
    /**
     * Set right away by enableMassage and setDeviceSceneModeData. Massage piid 1 replies then
     * confirm it or correct it, within the rules of the pending switch state.
     */
    private var massageEnable: Boolean by observable(false)

    //按摩模式按钮选中的位置
    private var massageModeBtnSelectedPosition by observable(0)

    //按摩今天已经使用的时间
    private var massageTimeToday by observable(0)

    private var massageModeName by observable("")
    /**
     * Selected massage minutes. Every display and write clamps it to 1..30 and device replies are
     * normalised to that range, so the default of 120 is shown as 30. Restored from the stores in
     * created().
     */
    private var modeMassageMaxTime: Int by observable(120)
    /**
     * Selected heat minutes, clamped to 1..20 on every display and write. The default of 60 is
     * shown as 20.
     */
    private var modeHeatMaxTime: Int by observable(60)

    //底部面板标签状态：0=隐藏，1=肩背按摩，2=臀腿加热
    private var controlPanelTab by observable(0)
    
    // 按摩设置弹窗
    private var showMassageSettingsDialog by observable(false)
    // 时间滑块是否正在拖动
    private var massageDurationDragging by observable(false)

    /// 待确认的按摩总时长目标值，用于下发后等待设备回包确认
    private var pendingMassageDuration: Int? = null
    /**
     * Incremented by each markDurationPending call for massage. A timer acts only while this still
     * equals the version it captured, so only the latest request can time out.
     */
    private var massageDurationOperationVersion: Int = 0

    private var showMassageAdjustDialog by observable(false)
    /**
     * Comfort level, either 0 or 1. The value 1 switches the comfort button to the strong icon.
     */
    private var currentMassageAdjustSelectedIndex by observable(0)
    private var heatDurationDragging by observable(false)

    /// 待确认的热敷总时长目标值，用于下发后等待设备回包确认
    private var pendingHeatDuration: Int? = null
    /**
     * Version counter for heat duration requests, used like massageDurationOperationVersion.
     */
    private var heatDurationOperationVersion: Int = 0

    /**
     * Zero-based heat level; the device receives this value plus one. The level button cycles it
     * through 0, 1, 2.
     */
    var hotLevelBtnSelectedPosition: Int by observable(0)
    /**
     * Minutes of heat used today, clamped to 0..1439 (23 * 60 + 59) on every reply.
     */
    private var hotTimeToday by observable(0)

    /**
     * Heat switch state. enableHot and setDeviceSceneModeData set it at once, and heating piid 1
     * replies confirm or correct it.
     */
    var isOpenHot: Boolean by observable(false)


    // ==================== 待确认控制状态 ====================

    /// 待确认的热敷开关目标状态，用于下发后等待设备回包确认
    private var pendingHeatingSwitchState: Boolean? = null
    /**
     * Version counter for heat switch requests. Only the timer of the latest
     * markHeatingSwitchPending call may clear the pending state.
     */
    private var heatingSwitchOperationVersion: Int = 0

    private var showHotDurationDialog by observable(false)

    private var currentHotTimeIndex by observable(0)
    private var currentHotCustomTimeIndex by observable(0)

    /**
     * The sedentary reminder fields are written only by showSedentaryData.
     */
    private var isOpenLongSitRemind by observable(false)

    private var sitReminderTime by observable(120)

    private var sitReminderMode by observable(0)

    private var showSwitchModeDialog by observable(false)
    private var currentSwitchModeSelectedIndex: Int by observable(0)

    private var sitRemindTimeToday by observable(0)
    /**
     * One slot per scene background, index = scene number - 1. created() adds five empty strings,
     * and preloadSceneBackgrounds replaces a slot with a cache key once that image has loaded. An
     * empty slot makes the scene image fall back to its asset URL.
     */
    private val sceneBackgroundCacheKeys by observableList<String>()

    /**
     * Battery level on a 0..5 scale, or -1 until the first battery reply. The page's
     * performBleOperationSafely blocks any level <= 1, so the initial -1 also shows the low
     * battery toast until a reply arrives.
     */
    private var batteryLevel: Int by observable(-1)

    /**
     * Charging state reported by the device
     */
    private var isCharge: Boolean by observable(false)

    /**
     * Six assets, one per battery level 0..5. chargeIcons uses the same index.
     */
    private val batteryIcons = arrayOf(
        "2xAssets.png?battery_level_0",
        "2xAssets.png?battery_level_1",
        "2xAssets.png?battery_level_2",
        "2xAssets.png?battery_level_3",
        "2xAssets.png?battery_level_4",
        "2xAssets.png?battery_level_5",
    )

    //充电的图标
    private val chargeIcons = arrayOf(
        "2xAssets.png?battery_charge_0",
        "2xAssets.png?battery_charge_1",
        "2xAssets.png?battery_charge_2",
        "2xAssets.png?battery_charge_3",
        "2xAssets.png?battery_charge_4",
        "2xAssets.png?battery_charge_5"
    )

    /**
     * Starts as CONNECTING and is overwritten in created() from page params and later by
     * DEVICE_CONNECT_STATE notifications. Any state other than CONNECTED puts addMaskView overlays
     * over the controls.
     */
    private var connectState: DEVICESTATE by observable(DEVICESTATE.CONNECTING)

    /**
     * Index into diyColorArray of the colour last reported by the device, or -1 when no entry
     * matched.
     */
    private var colorSelectedPosition: Int by observable(0)

    /**
     * Raised once per page instance when battery first reports <= 1; the flag below keeps it from
     * showing again.
     */
    private var showLowBatteryDialog: Boolean by observable(false)

    /**
     * Whether the low battery prompt has already been shown
     */
    private var hasShowLowBattery: Boolean = false

    /**
     * Scene switch state. addSceneArray and selectBSeriesSceneMode set it at once, and scene piid
     * 3 replies confirm or correct it.
     */
    private var isOpenMode: Boolean by observable(false)

    /// 待确认的按摩模式目标值，用于下发后等待设备回包确认
    private var pendingMassageMode: Int? = null

    /// 待确认的按摩开关目标状态，用于下发后等待设备回包确认
    private var pendingMassageSwitchState: Boolean? = null

    /// 待确认的场景开关目标状态，用于过滤过期的场景开关回包
    private var pendingSceneSwitchState: Boolean? = null
    /**
     * Version counters for mode and switch requests. A newer request makes the timeouts of older
     * ones do nothing.
     */
    private var massageModeOperationVersion: Int = 0
    private var massageSwitchOperationVersion: Int = 0

    // 版本号数据
    private var currentVersion by observable("")
    /**
     * latestVersion and updateContent come from the firmware check and are shown in the OTA
     * dialog.
     */
    private var latestVersion by observable("")
    private var updateContent by observable("")

    /**
     * Key for all per-device stores. It is set in restoreCachedControlState and again from
     * bindDeviceInfo in created(); while it is empty, store reads and writes use the empty key.
     */
    private var deviceMacAddress: String = ""

    private val modePicSize: Float = 0f
    private var modePositionArray: Array<Int> = arrayOf()
    //定义横着的热疗按钮宽度
    private val hotItemWidth: Float = 0f

    /**
     * Colours from getColorList. Colour replies are matched against their HSV bytes to find
     * colorSelectedPosition.
     */
    private val diyColorArray by observableList<Color>()// 五个模式对应的颜色
    /**
     * Wrap-around modulus for the scroll index in startAnim.
     */
    private var maxSize: Int = 10000
    private var imageIndex by observable(0)

    /**
     * Holds the running animation job; startAnim returns at once while it is non-null.
     */
    private var currentAnimationJob: Job? = null
    /**
     * The animation loop stops when this is true.
     */
    private var destroyed = false
    /**
     * Keeps startModeSelectionPageLog and endModeSelectionPageLog paired, so the log page is
     * opened at most once and closed only if opened.
     */
    private var isModeSelectionPageLogActive = false
    /**
     * True only while created() replays bleDeviceData. The comfort handler in showMassageInfo uses
     * it to drop snapshots that differ from the latest stored value.
     */
    private var parsingInitialBleData = false

    /**
     * Static handlers called from the notification lambdas in created(), with the page passed in.
     */
    companion object {
        /**
         * Base button height in dp, converted with getHdp on folding screens and getWdp elsewhere.
         */
        private const val B_SERIES_COMMON_BTN_HEIGHT = 50
        /**
         * Gap before the settings button in the running massage panel, scaled there by the stage
         * scale.
         */
        private const val B_SERIES_MASSAGE_ACTION_GAP_DP = 8

        /// 根据连接状态通知更新当前设备的连接状态
        fun handleConnectStateNotify(pager: B300iMainControlPage, obj: JSONObject?) {
            // Returns early when the base-class check rejects the notification, so events for
            // other devices leave this page unchanged.
            if (!pager.isCurrentDeviceConnectStateNotify(obj)) return
            val connectState = obj?.optInt("connectState")
            KLog.i("设备链接状态", connectState.toString())
            if (connectState != null) {
                // The integer is used directly as the ordinal of DEVICESTATE.
                pager.connectState = DEVICESTATE.values()[connectState]
            }

        }

        /// 关闭页面前清理当前设备的待确认时长与按摩舒适度缓存
        fun handleCloseNotify(pager: B300iMainControlPage, obj: JSONObject?) {
            // Clearing both stores before closing means the next visit to this device restores no
            // pending duration or comfort target left over from this one.
            ChairDurationPendingStore.clear(pager.deviceMacAddress)
            MassageComfortPendingStore.clear(pager.deviceMacAddress)
            val m = pager.acquireModule(RouterModule.MODULE_NAME) as RouterModule
            m.closePage()
        }

        /// 处理蓝牙数据通知，按当前设备过滤并解析原始数据
        fun handleBleDataNotify(pager: B300iMainControlPage, obj: JSONObject?) {
            // Drops BLE notifications that the base-class check does not assign to this page.
            if (!pager.isCurrentPageBleDataNotify(obj)) return
            val paramsObj = obj?.optJSONObject("deviceValue")
            val value = paramsObj?.opt("value")
            KLog.i("TestPage", obj.toString())
            if (value != null) {
                // The value is cast to String and converted by getHexData into bytes for
                // showBleData.
                pager.showBleData(getHexData(value as String))
            }
        }
    }

    /**
     * Requests the full device state; B300 devices also query the ambient light state
     */
    fun getAllInfo() {
        // One batch: the RTC write first, then reads of battery, charge, scene, massage, heat and
        // usage-today state. Each reply comes back through showBleData.
        val list = arrayListOf(
            setDeviceRtcTime(),
            getBattery(),
            getBatteryChargeState(),
            getSceneSwitch(),
            getMassageWaistEnable(),
            getIntensityAdjustment(),
            getMassageTime(),
            getMassageModel(),
            getHeatingWaistEnable(),
            getHeatingTime(),
            getTemperatureAdjustment(),
            getMassageTimeToday(),
            getHeatingWaistTimeToday(),
            getMassageComfortLevel()
        )
        // Only the B300 model reads the ambient light colour, switch and mode, which adds three
        // requests to the batch.
        if (isB300Device()) {
            list.add(getColor())
            list.add(getAmbientLightSwitch())
            list.add(getAmbientLightModel())
        }
        KLog.i(
            "B300iMainControlPage",
            "同步B系列设备状态：isB300=" + isB300Device() + "，请求数=" + list.size
        )
        // All frames go out in one sendDataToDevice call, in list order.
        sendDataToDevice(*list.toTypedArray())
    }

    /**
     * Sends the current heat level as device level hotLevelBtnSelectedPosition + 1, for example 1
     * becomes 2.
     */
    fun setDeviceHeatMode() {
        val list = arrayListOf<ByteArray>()
        // The level frame always comes first. When heat is off, the enableHot frames follow, and
        // those also mark the switch and duration as pending.
        list.add(setTemperatureAdjustment(hotLevelBtnSelectedPosition + 1))
        if (!isOpenHot) {
            // Heating must be switched on for the level to take effect
            list.addAll(enableHot(true))
        }
        sendDataToDevice(*list.toTypedArray())
    }

    /**
     * Handles vibration massage properties. Both read replies (funCode 4) and device reports
     * (funCode 9) arrive here from showBleData.
     */
    fun showMassageInfo(parsedResult: ParsedResult) {
        when (parsedResult.piid) {
            1 -> {
                // Massage switch. While a target is pending, a reply carrying the opposite state
                // is dropped. Example: pending true and reply false, so massageEnable stays true
                // until a true reply arrives or the 3 s timeout clears the target and reads again.
                val massageOn = parsedResult.dataValue as Boolean
                val expectedMassageOn = pendingMassageSwitchState
                if (expectedMassageOn != null && massageOn != expectedMassageOn) {
                    KLog.i(
                        "B300iMainControlPage",
                        "忽略过期按摩开关回包：设备状态=$massageOn，期望状态=$expectedMassageOn，funCode=${parsedResult.funCode}"
                    )
                    return
                }
                massageEnable = massageOn
                if (expectedMassageOn != null) {
                    pendingMassageSwitchState = null
                    KLog.i("B300iMainControlPage", "按摩开关状态确认完成：massageEnable=$massageEnable")
                }
                // On a device report (funCode 9) the scene frames are rebuilt with isSwitch =
                // false. This turns the scene on if needed while something runs, or marks it
                // closed when both functions are off, without forcing the DIY scene.
                if (parsedResult.funCode == 9) {
                    val sendData =
                        addSceneArray(massageEnable, isOpenHot, false).toTypedArray()
                    sendDataToDevice(*sendData)
                }
                KLog.i("设备信息", "按摩开关 ${massageEnable} ${parsedResult.funCode}")
            }
            5 -> {
                // Only read replies update the duration; a report with funCode 9 just reaches the
                // log below.
                if (parsedResult.funCode == 4) {
                    val duration = parsedResult.dataValue as Int
                    if (duration <= 0) {
                        KLog.i(
                            "B300iMainControlPage",
                            "忽略无效按摩时长回包：设备=$duration，选择=$modeMassageMaxTime"
                        )
                        return
                    }
                    // Device minutes are clamped to 1..30, for example 45 becomes 30.
                    val normalizedDuration = duration.coerceIn(1, 30)

                    val rawPrefs = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
                    val savedDuration = ChairDurationSelectionStore.get(
                        rawPrefs,
                        deviceMacAddress,
                        ChairDurationType.MASSAGE
                    )
                    // While massage is off and the user has a saved choice, that choice is kept
                    // instead of the device value.
                    if (!massageEnable && savedDuration != null) {
                        KLog.i(
                            "B300iMainControlPage",
                            "保留关闭按摩的选择时长：选择=$modeMassageMaxTime，设备=$normalizedDuration"
                        )
                        return
                    }

                    val expectedDuration = ChairDurationPendingStore.get(
                        deviceMacAddress,
                        ChairDurationType.MASSAGE
                    )
                    // While a duration is pending in the shared store, a reply with another value
                    // is treated as stale. Example: pending 20 and reply 15, so the reply is
                    // ignored.
                    if (expectedDuration != null && normalizedDuration != expectedDuration) {
                        KLog.i(
                            "B300iMainControlPage",
                            "忽略过期按摩时长回包：设备=$normalizedDuration，期望=$expectedDuration"
                        )
                        return
                    }

                    // The accepted value is shown, persisted as the user's selection, and
                    // confirmed in the pending store. Clearing pendingMassageDuration makes the
                    // markDurationPending timers do nothing.
                    modeMassageMaxTime = normalizedDuration
                    ChairDurationSelectionStore.save(
                        module = rawPrefs,
                        macAddress = deviceMacAddress,
                        type = ChairDurationType.MASSAGE,
                        duration = normalizedDuration
                    )
                    if (expectedDuration != null) {
                        pendingMassageDuration = null
                        ChairDurationPendingStore.confirm(
                            deviceMacAddress,
                            ChairDurationType.MASSAGE,
                            normalizedDuration
                        )
                        KLog.i(
                            "B300iMainControlPage",
                            "按摩时长确认完成：duration=$normalizedDuration"
                        )
                    }
                }
                KLog.i("设备信息", "设备信息获取: 按摩时间 ${parsedResult.funCode} $modeMassageMaxTime")
            }
            4 -> {
                // The mode is clamped to 10..14, for example 9 becomes 10, before it is compared
                // with the pending mode.
                val mode = (parsedResult.dataValue as Int).coerceIn(10, 14)
                val expectedMode = pendingMassageMode
                if (expectedMode != null && mode != expectedMode) {
                    KLog.i(
                        "B300iMainControlPage",
                        "忽略过期按摩模式回包：设备模式=$mode，期望模式=$expectedMode，funCode=${parsedResult.funCode}"
                    )
                    return
                }
                massageModeBtnSelectedPosition = mode
                if (expectedMode != null) {
                    pendingMassageMode = null
                    KLog.i("B300iMainControlPage", "按摩模式状态确认完成：mode=$mode")
                }
                KLog.i("设备信息", "按摩模式 $massageModeBtnSelectedPosition")
            }
            2 -> {
                // The device level is one-based and the button index zero-based, floored at 0.
                // Example: device 3 gives index 2, device 0 gives 0.
                massageLevelBtnSelectedPosition = (parsedResult.dataValue as Int) - 1
                massageLevelBtnSelectedPosition = massageLevelBtnSelectedPosition.coerceAtLeast(0)
                KLog.i("设备信息", "按摩强度 $massageLevelBtnSelectedPosition")
            }
            7 -> {
                massageTimeToday = parsedResult.dataValue as Int
                // Clamped to 0..1439, the minutes in a day.
                massageTimeToday = massageTimeToday.coerceIn(0, 23 * 60 + 59)
                KLog.i("设备信息", "设备信息获取:今日按摩 $massageTimeToday")
            }
            14 -> {
                // Comfort level, clamped to 0..1 and checked against the per-device pending store
                // first.
                val level = (parsedResult.dataValue as Int).coerceIn(0, 1)
                val expectedLevel = MassageComfortPendingStore.get(deviceMacAddress)
                if (expectedLevel != null && level != expectedLevel) {
                    KLog.i(
                        "B300iMainControlPage",
                        "忽略主页面过期舒适度回包：设备=$level，期望=$expectedLevel"
                    )
                    return
                }
                val latestSnapshot = MassageComfortPendingStore.getLatest(deviceMacAddress)
                // During the initial replay, a snapshot that differs from the latest value in the
                // store is skipped, so data cached on the native side cannot overwrite a newer
                // choice.
                if (parsingInitialBleData && latestSnapshot != null && level != latestSnapshot) {
                    KLog.i(
                        "B300iMainControlPage",
                        "忽略初始化旧舒适度快照：快照=$level，最近值=$latestSnapshot"
                    )
                    return
                }
                currentMassageAdjustSelectedIndex = level
                // Accepted levels are confirmed in the store, which ends any pending comfort
                // change.
                MassageComfortPendingStore.confirm(deviceMacAddress, level)
                KLog.i("设备信息", "按摩舒适度 $currentMassageAdjustSelectedIndex")
            }
        }
    }

    /**
     * Heating counterpart of showMassageInfo. It uses the same pending-switch and duration rules
     * but its own piids and a 1..20 minute range.
     */
    fun showHeatingInfo(parsedResult: ParsedResult) {
        when (parsedResult.piid) {
            1 -> {
                val heatingOn = parsedResult.dataValue as Boolean
                val expectedHeatingOn = pendingHeatingSwitchState
                if (expectedHeatingOn != null && heatingOn != expectedHeatingOn) {
                    KLog.i(
                        "B300iMainControlPage",
                        "忽略过期热敷开关回包：设备状态=$heatingOn，期望状态=$expectedHeatingOn，funCode=${parsedResult.funCode}"
                    )
                    return
                }
                // While a heat switch target is pending, only a matching reply gets here.
                isOpenHot = heatingOn
                if (expectedHeatingOn != null) {
                    pendingHeatingSwitchState = null
                    KLog.i("B300iMainControlPage", "热敷开关状态确认完成：isOpenHot=$isOpenHot")
                }
                // A device report rebuilds the scene frames without forcing DIY, as in the massage
                // handler.
                if (parsedResult.funCode == 9) {
                    val sendData =
                        addSceneArray(massageEnable, isOpenHot, false).toTypedArray()
                    sendDataToDevice(*sendData)
                }
                KLog.i("设备信息", "加热开关 ${parsedResult.dataValue} ${parsedResult.funCode}")
            }
            2 -> {
                if (parsedResult.funCode == 4) {
                    val duration = parsedResult.dataValue as Int
                    if (duration <= 0) {
                        KLog.i(
                            "B300iMainControlPage",
                            "忽略无效热敷时长回包：设备=$duration，选择=$modeHeatMaxTime"
                        )
                        return
                    }
                    // Device minutes are clamped to 1..20, for example 25 becomes 20.
                    val normalizedDuration = duration.coerceIn(1, 20)

                    val rawPrefs = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
                    val savedDuration = ChairDurationSelectionStore.get(
                        rawPrefs,
                        deviceMacAddress,
                        ChairDurationType.HEAT
                    )
                    // While heat is off and a saved choice exists, the saved value is kept and the
                    // device value ignored.
                    if (!isOpenHot && savedDuration != null) {
                        KLog.i(
                            "B300iMainControlPage",
                            "保留关闭热敷的选择时长：选择=$modeHeatMaxTime，设备=$normalizedDuration"
                        )
                        return
                    }

                    val expectedDuration = ChairDurationPendingStore.get(
                        deviceMacAddress,
                        ChairDurationType.HEAT
                    )
                    // A pending heat duration that differs from the reply marks the reply as
                    // stale.
                    if (expectedDuration != null && normalizedDuration != expectedDuration) {
                        KLog.i(
                            "B300iMainControlPage",
                            "忽略过期热敷时长回包：设备=$normalizedDuration，期望=$expectedDuration"
                        )
                        return
                    }

                    // Accepted: displayed, saved as the selection and confirmed. Clearing
                    // pendingHeatDuration stops the follow-up timers.
                    modeHeatMaxTime = normalizedDuration
                    ChairDurationSelectionStore.save(
                        module = rawPrefs,
                        macAddress = deviceMacAddress,
                        type = ChairDurationType.HEAT,
                        duration = normalizedDuration
                    )
                    if (expectedDuration != null) {
                        pendingHeatDuration = null
                        ChairDurationPendingStore.confirm(
                            deviceMacAddress,
                            ChairDurationType.HEAT,
                            normalizedDuration
                        )
                        KLog.i(
                            "B300iMainControlPage",
                            "热敷时长确认完成：duration=$normalizedDuration"
                        )
                    }
                }
                KLog.i("设备信息", "设备信息获取:加热时间 ${parsedResult.funCode} $modeHeatMaxTime ")
            }
            4 -> {
                // Device heat level minus one with no floor. bSeriesHeatLevelButton clamps it to
                // 0..2 when drawing.
                hotLevelBtnSelectedPosition = (parsedResult.dataValue as Int) - 1
                KLog.i("设备信息", "加热强度 ${parsedResult.dataValue}")
            }
            6 -> {
                hotTimeToday = parsedResult.dataValue as Int
                // Clamped to 0..1439 minutes.
                hotTimeToday = hotTimeToday.coerceIn(0, 23 * 60 + 59)
                KLog.i("设备信息", "设备信息获取:今日热敷 $hotTimeToday")
            }
        }
    }

    // 最近使用的氛围灯颜色：同色（忽略透明度）移到最前，最多保留 6 个
    private fun rememberB300AmbientLightColor(color: Color) {
        // Colours are compared on their low 24 bits, so alpha is ignored. Example: 0x80FF9555
        // matches 0xFFFF9555, and the old entry is removed before the new one goes to the front.
        val sameColorIndex = ambientLightRecentColors.indexOfFirst {
            (it.hexColor and 0xFFFFFF) == (color.hexColor and 0xFFFFFF)
        }
        if (sameColorIndex >= 0) {
            ambientLightRecentColors.removeAt(sameColorIndex)
        }
        ambientLightRecentColors.add(0, color)
        // Trims from the end until six colours remain.
        while (ambientLightRecentColors.size > 6) {
            ambientLightRecentColors.removeAt(ambientLightRecentColors.lastIndex)
        }
    }

    /**
     * The model is decided from the first non-blank of realSpu, spu and spuCode, in that order.
     */
    private fun isB300Device(): Boolean {
        val deviceInfo = pagerData.params.optJSONObject("bindDeviceInfo")
        val spu =
            listOf(
                deviceInfo?.optString("realSpu"),
                deviceInfo?.optString("spu"),
                pagerData.params.optString("spuCode"),
            ).firstOrNull { it.isNullOrBlank().not() }.orEmpty()
        // Only an exact match with this code counts as B300. A missing value gives an empty string
        // and never matches.
        return spu == "C05A01A14"
    }

    /**
     * The level is clamped to the icon range. The charging icon wins over the night-mode icon, and
     * the night theme uses its own battery asset.
     */
    private fun batteryIconAsset(index: Int, isCharging: Boolean): ImageUri {
        val safeIndex = index.coerceIn(batteryIcons.indices)
        return if (isCharging) {
            ImageUri.commonAssets(chargeIcons[safeIndex])
        } else if (isNightMode()) {
            ThemeManager.getAssetUri("dark", "battery_$safeIndex.webp")
        } else {
            ImageUri.commonAssets(batteryIcons[safeIndex])
        }
    }

    /**
     * Children are stacked in order: the two background images, top bar, control column, dialogs,
     * toast and low battery dialog. Later children draw over earlier ones.
     */
    override fun body(): ViewBuilder {
        return {
            attr {
                backgroundColor(if (isNightMode()) ThemeManager.G7_Background else Color(0xfff3f5f5))
                allCenter()
            }

            Image {
                attr {
                    absolutePosition(0f, 0f, 0f, 0f)
                    src(
                        ThemeManager.getAssetUri(
                            if (isNightMode()) "dark" else "light",
                            "c300i_device_home_bg.png",
                        ),
                    )
                    // Both background images stay in the tree and opacity swaps them: this one
                    // hides on the scene tab (2), and the scene image shows only there.
                    opacity(if (controlPanelTab == 2) 0f else 1f)
                }
            }
            Image {
                attr {
                    absolutePositionAllZero()
                    // The scene index is clamped to 1..4 and shifted by one, so backgrounds 2..5
                    // are used. Example: DIY index 4 uses background 5, and index 0 also shows
                    // background 2.
                    val pageIndex = currentSwitchModeSelectedIndex.coerceIn(1, 4)
                    val imageName = bSeriesSceneBackgroundAsset(pageIndex + 1)
                    // iOS and HarmonyOS always use the asset URL. Other platforms use the
                    // preloaded cache key when that slot is filled.
                    val pageImageUrl = if (pagerData.isIOS() || pagerData.isOhOs()) {
                        ""
                    } else {
                        sceneBackgroundCacheKeys.getOrNull(pageIndex).orEmpty()
                    }
                    // A blank cache key falls back to the asset URL.
                    src(pageImageUrl.takeIf { it.isNotBlank() } ?: imageName)
                    resizeCover()
                    // Touches pass through the background to the controls drawn above it.
                    touchEnable(false)
                    opacity(if (controlPanelTab == 2) 1f else 0f)
                }
                event {
                    loadFailure {
                        KLog.i(
                            "B300iMainControlPage",
                            "B/C场景背景加载失败：主题=${if (isNightMode()) "dark" else "light"}，" +
                                "场景=${currentSwitchModeSelectedIndex.coerceIn(1, 4) + 1}，" +
                                "错误码=${it.errorCode}，资源=${it.src}",
                        )
                    }
                }
            }
            // The top bar height is 50 converted with getHdp on folding screens and getWdp
            // elsewhere.
            bSeriesTopBar(if (UIAdapter.isFold) getHdp(50) else getWdp(50)).invoke(this)

            View {
                attr {
                    width(pagerData.pageViewWidth)
                    flex(1f)
                }
                View {
                    attr {
                        flex(1f)
                    }
                    // Tab 2 replaces the chair image and control panels with the scene hero and
                    // the scene card panel.
                    vif({ controlPanelTab != 2 }) {
                        View {
                            attr {
                                width(bSeriesPageWidth())
                                flex(1f)
                                alignSelfCenter()
                            }
                            bSeriesChairHero().invoke(this)
                            bSeriesSelectedControlPanel().invoke(this)
                        }
                    }
                    vif({ controlPanelTab == 2 }) {
                        bSeriesSceneHero().invoke(this)
                        bSeriesSceneControlPanel().invoke(this)
                    }
                }

                // The tab bar stays visible on every tab, with a 24-unit spacer below it.
                bSeriesFunctionTabBar().invoke(this)
                View {
                    attr {
                        height(getHdp(24))
                    }
                }
            }

            bSeriesDialogs().invoke(this)

            msgView.invoke(this)

            lowBatteryDialog().invoke(this)
        }
    }

    /**
     * 大屏手机按402dp计算
     * */
    private fun bSeriesPageWidth(): Float = if (UIAdapter.isLargeScreen)
        /**
         * On large screens, 402 converted by getWdp is divided by UIAdapter.widthScale; other
         * screens use the full page width.
         */
        getWdp(402) / UIAdapter.widthScale else pagerData.pageViewWidth

    /**
     * Page width minus 36, at least 1, capped at 366. Example: width 390 gives 354, and width 420
     * gives 366. The card panels and the tab bar all share this width, and each call logs it.
     */
    private fun bSeriesBackgroundPanelWidth(): Float = minOf(
        (pagerData.pageViewWidth - 36f).coerceAtLeast(1f),
        366f,
    ).also {
        KLog.i(
            "B300iMainControlPage",
            "计算B系列控制区：页面=${pagerData.pageViewWidth}x${pagerData.pageViewHeight}，" +
                "卡片和Tab=$it，横屏展开=${bSeriesLandscapeFold()}",
        )
    }

    /**
     * True only on a folding screen while the page is wider than it is tall.
     */
    private fun bSeriesLandscapeFold(): Boolean {
        return UIAdapter.isFold && pagerData.pageViewWidth > pagerData.pageViewHeight
    }

    /**
     * Square sizes use getHdp on folding screens and getWdp elsewhere, so one value yields square
     * icons on both.
     */
    private fun bSeriesSquareSize(valueOnG7: Float): Float {
        return if (UIAdapter.isFold) getHdp(valueOnG7) else getWdp(valueOnG7)
    }

    private fun bSeriesAsset(name: String): ImageUri {
        return ImageUri.pageAssets(name)
    }

    /**
     * B300 场景页面背景使用 C300 的 webp 大图，加载路径为 common。
     */
    private fun bSeriesSceneBackgroundAsset(sceneIndex: Int): String {
        // The night theme uses the scene_dark_ prefix. Example: scene 3 by day resolves to
        // C300SceneBackground/scene_background_3.webp under common assets.
        val theme = if (isNightMode()) "scene_dark_" else "scene_background_"
        val imageName = "$theme$sceneIndex.webp"
        return ImageUri.commonAssets("C300SceneBackground/$imageName").toUrl("common")
    }

    /**
     * The panel image differs for night and day and is resolved against this page's asset path.
     */
    private fun bSeriesPanelBackgroundAsset(): String {
        return bSeriesAsset(
            if (isNightMode()) "control_panel_background_dark.png" else "control_panel_background.png",
        ).toUrl("B300iMainControlPage")
    }
    /**
     * Uses the status bar height when it is set and positive, otherwise 24 converted with getHdp.
     */
    private fun bSeriesTopSafePadding(): Float {
        val statusBar = pagerData.statusBarHeight
        return if (statusBar != null && statusBar > 0f) statusBar else getHdp(24)
    }

    private fun bSeriesTopBarExtraPadding(): Float {
        // Extra top gap: 16 on iOS, 25 on other platforms, both converted with getHdp.
        return getHdp(if (pagerData.isIOS()) 16 else 25)
    }

    // 顶部标题栏容器，最外层负责承载标题和右侧的功能菜单
    private fun bSeriesTopBar(
        topBarHeight: Float
    ): ViewContainer<*, *>.() -> Unit {
        // page keeps a reference to the pager, because inside the returned builder this is the
        // view container.
        val page = this
        return {
            View {
                attr {
                    width(page.pagerData.pageViewWidth)
                    // 平板固定使用 108dp 高度，其余设备使用传入的标题栏高度
                    height(
                        if (UIAdapter.isLargeScreen()) {
                            108.hdp
                        } else {
                            topBarHeight
                        }
                    )
                    // 顶部安全区之外再额外补一段间距
                    marginTop(
                        page.bSeriesTopSafePadding() + page.bSeriesTopBarExtraPadding()
                    )
                    padding(left = 24.wdp, right = 24.wdp)
                    flexDirectionRow()
                    if (UIAdapter.isLargeScreen()) {
                        // 平板上按顶部对齐，左侧返回、中间标题、右侧功能区落在同一条基线上
                        alignItemsFlexStart()
                    } else {
                        alignItemsCenter()
                    }
                }
                // 左侧返回按钮，点击后直接关闭当前页
                page.bSeriesCircleButton("nav_back.png") {
                    page.logGlobalAction("Global_BackButtonClick")
                    // Logs the back action before closing; closeBSeriesControlPage picks the close
                    // path by platform.
                    page.closeBSeriesControlPage()
                }(this)

                // 中间区域展示 B300i 标题和连接状态，占据头部大部分空间
                View {
                    attr {
                        flex(1f)
                        marginLeft(16.wdp)
                    }
                    Text {
                        attr {
                            text(page.titleDeviceName)
                            // 限制标题最大宽度，给左右两侧的按钮留出空间
                            maxWidth(page.pagerData.pageViewWidth - 168.wdp)
                            color(page.theme.colors.mainTextColor)
                            fontSize(20.wsp)
                            useDpFontSizeDim(true)
                        }
                    }
                    // 标题下方展示内嵌设备状态
                    page.bSeriesInlineDeviceState()(this)
                }

                // 右侧功能区用于承载设置入口，平板环境下还会展示灯光菜单按钮
                View {
                    attr {
                        // The right column is as wide as the requested bar height, which keeps the
                        // menu button square in its slot.
                        width(topBarHeight)
                        flexDirectionColumn()
                        alignItemsCenter()
                    }

                    page.bSeriesCircleButton("nav_menu.png") {
                        page.openBSeriesMoreSettings()
                    }(this)

                    vif({
                        page.isB300Device() && UIAdapter.isLargeScreen()
                    }) {
                        View {
                            attr {
                                marginTop(8.hdp)
                            }
                            page.bSeriesCircleButton("side_light.png") {
                                page.logChairAction("AmbientLightSettingClick")
                                page.startDialogLog(page.buildChildLogPageName("AmbientLightSettingPage"))
                                page.openB300AmbientLightDialog("平板顶部栏")
                            }(this)
                        }
                    }
                }
            }
        }
    }

    // 内嵌设备状态行：蓝牙图标、连接状态文字和电池图标
    private fun bSeriesInlineDeviceState(): ViewContainer<*, *>.() -> Unit {
        val page = this
        return {
            View {
                attr {
                    marginTop(2.hdp)
                    flexDirectionRow()
                    alignItemsCenter()
                }

                Image {
                    attr {
                        // 折叠屏上高度按 hdp 计算，其余按 wdp 计算
                        size(16.wdp, if (UIAdapter.isFold()) 16.hdp else 16.wdp)
                        src(
                            if (page.connectState == DEVICESTATE.CONNECTED)
                                page.bSeriesAsset("bluetooth_connected.png")
                            else
                                ImageUri.commonAssets("tp_bluetooth_disconnect.png")
                        )
                        resizeContain()
                    }
                }

                Text {
                    attr {
                        marginLeft(4.wdp)
                        text(
                            if (page.connectState == DEVICESTATE.CONNECTED)
                                page.getLanguage("device_connected", "已连接")
                            else
                                page.getLanguage("device_disconnected", "未连接")
                        )
                        color(if (page.connectState == DEVICESTATE.CONNECTED)
                                Color(0xFF1296F3) else page.theme.colors.grey_4)
                        fontSize(12.wsp)
                        useDpFontSizeDim(true)
                    }
                }

                Image {
                    attr {
                        marginLeft(8.wdp)
                        // The charging icon is wider (40) than the plain battery icon (26), and
                        // taller on both screen types.
                        size(
                            if (page.isCharge) 40.wdp else 26.wdp,
                            if (page.isCharge) (if (UIAdapter.isFold()) 16f.hdp else 16f.wdp)
                            else (if (UIAdapter.isFold()) 12f.hdp else 12f.wdp)
                        )
                        // 电量档位限制在电池图标数组的下标范围内
                        src(page.batteryIconAsset(page.batteryLevel.coerceIn(
                            page.batteryIcons.indices), page.isCharge))
                        resizeContain()
                    }
                }
            }
        }
    }

    // 主控制页中部的椅子主图区域
    private fun bSeriesChairHero(): ViewContainer<*, *>.() -> Unit {
        val page = this
        return {
            View {
                attr {
                    width(page.bSeriesPageWidth())
                    flex(1f)
                    overflow(true)
                }

                // The chair image fills the hero area, inset by 6 from the top and 4 on the sides.
                Image {
                    attr {
                        absolutePosition(
                            6.hdp,
                            4.wdp,
                            0f,
                            4.wdp
                        )
                        // 加热页签显示加热图，否则按按摩开关显示运行中或空闲图
                        src(
                            page.bSeriesAsset(
                                when {
                                    page.controlPanelTab == 1 -> "b100_heat.png"
                                    page.massageEnable -> "b100_massage_running.png"
                                    else -> "b100_massage_idle.png"
                                }
                            )
                        )
                        resizeContain()
                    }
                }

                // 非平板的 B300 设备把灯光入口放在主图右上角，平板则放在顶部菜单区
                vif({
                    page.isB300Device() && !UIAdapter.isLargeScreen()
                }) {
                    View {
                        attr {
                            positionAbsolute()
                            right(24.wdp)
                            top(14.hdp)
                        }
                        page.bSeriesCircleButton("side_light.png") {
                            page.logChairAction("AmbientLightSettingClick")
                            page.startDialogLog(page.buildChildLogPageName("AmbientLightSettingPage"))
                            page.openB300AmbientLightDialog("主控制页")
                        }(this)
                    }
                }
            }
        }
    }

    // 按当前一级页签切换展示按摩面板或加热面板
    private fun bSeriesSelectedControlPanel(): ViewContainer<*, *>.() -> Unit {
        val page = this
        return {
            vif({ page.controlPanelTab == 0 }) {
                page.bSeriesMassagePanel()(this)
            }
            vif({ page.controlPanelTab == 1 }) {
                page.bSeriesHeatPanel()(this)
            }
        }
    }

    // 主控制页中的按摩面板，先算出面板尺寸和滑块缩放比例再构建内容
    private fun bSeriesMassagePanel(): ViewContainer<*, *>.() -> Unit {
        // Derives the panel metrics. Example: panel 354 gives stage 354 - 30 = 324 and scale 324 /
        // 338 ≈ 0.96, capped at 1, so the icon is about 101.6. The handle is 50 times the scale
        // and barTop is half the difference between 50 and the handle.
        val panelWidth = bSeriesBackgroundPanelWidth()
        val panelHeight = bSeriesPanelHeight(panelWidth)
        val stageWidth = (panelWidth - 30.wdp).coerceAtLeast(1f)
        val stageScale = (stageWidth / 338.wdp).coerceAtMost(1f)
        val iconSize = 106.wdp * stageScale
        val handleSize = (if (UIAdapter.isFold()) 50.hdp else 50.wdp) * stageScale
        val barTop = ((if (UIAdapter.isFold()) 50.hdp else 50.wdp) - handleSize) / 2f
        return {
            // Arguments are positional: iconSize arrives as btnSize, stageScale as roundedIconSize
            // and barTop as countdownSlideOffset in bSeriesMassagePanelContent.
            bSeriesMassagePanelContent(this@B300iMainControlPage, panelWidth, panelHeight, stageWidth, iconSize, stageScale, barTop, this)
        }
    }

    private fun bSeriesMassagePanelContent(
        page: B300iMainControlPage,
        singleItemWidth: Float,
        panelHeight: Float,
        contentWidth: Float,
        btnSize: Float,
        roundedIconSize: Float,
        countdownSlideOffset: Float,
        container: ViewContainer<*, *>
    ) {
        container.apply {
            View {
                attr {
                    width(singleItemWidth)
                    height(panelHeight)
                    marginTop(0f)
                    alignSelfCenter()
                    padding(
                        top = getHdp(if (UIAdapter.isFold()) 10 else 20),
                        left = getWdp(15),
                        bottom = getHdp(if (UIAdapter.isFold()) 8 else 14),
                        right = getWdp(15),
                    )
                    // 折叠横屏时圆角由 addMaskView 处理，避免双圆角
                    if (!page.bSeriesLandscapeFold()) {
                        // The panel gets its own corner radius except on a landscape folding
                        // screen.
                        borderRadius(page.bSeriesPanelCornerRadius(singleItemWidth))
                    }
                    overflow(true)
                    backgroundImage(page.bSeriesPanelBackgroundAsset()) {
                        resizeStretch()
                    }
                }
                Text {
                    attr {
                        text(page.getLanguage("device_massage", "按摩"))
                        color(page.theme.colors.mainTextColor)
                        fontSize(getWsp(20))
                        textAlignCenter()
                        alignSelfCenter()
                        useDpFontSizeDim(true)
                    }
                }

                // While massage is off, the panel shows the duration track, the minute value and
                // the comfort, settings and play buttons in one row.
                vif({ !page.massageEnable }) {
                    page.bSeriesDurationTrack(contentWidth, false)(this)

                    View {
                        attr {
                            marginTop(getHdp(if (UIAdapter.isFold()) 6 else 12))
                            width(contentWidth)
                            flexDirectionRow()
                            alignItemsCenter()
                        }
                        page.bSeriesDurationText(false)(this)
                        View {
                            attr {
                                flex(1f)
                            }
                        }
                        page.bSeriesMassageComfortButton()(this)
                        page.bSeriesMassageSettingsButton(getWdp(8))(this)
                        page.bSeriesMassagePlayButton()(this)
                    }
                }

                // While massage runs, the countdown replaces the track. The play button is centred
                // in a fixed-height row and the comfort and settings buttons sit at its right
                // edge, scaled by roundedIconSize.
                vif({ page.massageEnable }) {
                    page.bSeriesCountdownText(false)(this)
                    View {
                        attr {
                            marginTop(getHdp(if (UIAdapter.isFold()) 6 else 12))
                            width(contentWidth)
                            height(if (UIAdapter.isFold()) getHdp(B_SERIES_COMMON_BTN_HEIGHT) else getWdp(B_SERIES_COMMON_BTN_HEIGHT))
                            alignItemsCenter()
                        }
                        View {
                            attr {
                                absolutePosition(
                                    top = countdownSlideOffset,
                                    left = (contentWidth - btnSize) / 2f,
                                )
                                width(btnSize)
                            }
                            page.bSeriesMassagePlayButton(btnSize, roundedIconSize)(this)
                        }
                        View {
                            attr {
                                absolutePosition(top = countdownSlideOffset, right = 0f)
                                flexDirectionRow()
                            }
                            page.bSeriesMassageComfortButton(
                                scaleFactor = roundedIconSize
                            )(this)
                            // The gap before the settings button is scaled like the buttons
                            // themselves.
                            page.bSeriesMassageSettingsButton(getWdp(B_SERIES_MASSAGE_ACTION_GAP_DP).times(roundedIconSize), roundedIconSize)(this)
                        }
                    }

                }

                // The mask gets the panel's corner radius only in landscape fold, where the panel
                // itself has none, so the overlay still follows the rounded edge.
                page.addMaskView(if (page.bSeriesLandscapeFold()) page.bSeriesPanelCornerRadius(singleItemWidth) else 0f)(this)
            }
        }
    }

    /**
     * Heat counterpart of the massage panel. It has no stage scaling, and the level button
     * replaces the comfort and settings buttons.
     */
    private fun bSeriesHeatPanel(): ViewBuilder {
        val page = this
        val singleItemWidth = bSeriesBackgroundPanelWidth()
        val panelHeight = bSeriesPanelHeight(singleItemWidth)
        val contentWidth = (singleItemWidth - getWdp(30)).coerceAtLeast(1f)
        return {
            View {
                attr {
                    width(singleItemWidth)
                    height(panelHeight)
                    marginTop(0f)
                    alignSelfCenter()
                    padding(
                        top = getHdp(if (UIAdapter.isFold()) 10 else 20),
                        left = getWdp(15),
                        bottom = getHdp(if (UIAdapter.isFold()) 8 else 14),
                        right = getWdp(15),
                    )
                    // 折叠横屏时圆角由 addMaskView 处理，避免双圆角
                    if (!page.bSeriesLandscapeFold()) {
                        borderRadius(page.bSeriesPanelCornerRadius(singleItemWidth))
                    }
                    overflow(true)
                    backgroundImage(page.bSeriesPanelBackgroundAsset()) {
                        resizeStretch()
                    }
                }
                Text {
                    attr {
                        text(page.getLanguage("device_c300i_hot_compress", "热敷"))
                        // The title turns grey while heat is on.
                        color(
                            if (page.isOpenHot) page.theme.colors.grey_4 else page.theme.colors.mainTextColor
                        )
                        fontSize(getWsp(20))
                        textAlignCenter()
                        alignSelfCenter()
                        useDpFontSizeDim(true)
                    }
                }

                vif({ !page.isOpenHot }) {
                    page.bSeriesDurationTrack(contentWidth, true)(this)

                    View {
                        attr {
                            marginTop(getHdp(if (UIAdapter.isFold()) 6 else 12))
                            width(contentWidth)
                            flexDirectionRow()
                            alignItemsCenter()
                        }
                        page.bSeriesDurationText(true)(this)
                        View { attr { flex(1f) } }
                        page.bSeriesHeatLevelButton()(this)
                        page.bSeriesHeatPlayButton()(this)
                    }
                }

                vif({ page.isOpenHot }) {
                    page.bSeriesCountdownText(true)(this)
                    View {
                        attr {
                            marginTop(getHdp(if (UIAdapter.isFold()) 6 else 12))
                            width(contentWidth)
                            height(if (UIAdapter.isFold()) getHdp(B_SERIES_COMMON_BTN_HEIGHT) else getWdp(B_SERIES_COMMON_BTN_HEIGHT))
                            alignItemsCenter()
                        }
                        View {
                            attr {
                                val btnSize = getWdp(B_SERIES_COMMON_BTN_HEIGHT)
                                // The negative offset of 20 lifts the running-state buttons up
                                // into the space above their row.
                                val countdownSlideOffset = -if (UIAdapter.isFold()) getHdp(20) else getWdp(20)
                                absolutePosition(
                                    top = countdownSlideOffset,
                                    left = (contentWidth - btnSize) / 2f,
                                )
                                width(btnSize)
                            }
                            page.bSeriesHeatPlayButton()(this)
                        }
                        View {
                            attr {
                                val countdownSlideOffset = -if (UIAdapter.isFold()) getHdp(20) else getWdp(20)
                                absolutePosition(top = countdownSlideOffset, left = 0f)
                            }
                            page.bSeriesHeatLevelButton()(this)
                        }
                    }

                }

                page.addMaskView(if (page.bSeriesLandscapeFold()) page.bSeriesPanelCornerRadius(singleItemWidth) else 0f)(this)
            }
        }
    }

    
    private fun bSeriesHeatPlayPanel(
        page: B300iMainControlPage,
        circleSize: Float,
        flip: DivView
    ) {
        flip.attr {
            absolutePosition(0f, (circleSize - getWdp(106)) / 2f)
            width(getWdp(106))
        }
        page.bSeriesHeatPlayButton().invoke(flip)
    }

    private fun bSeriesHeatLevelPanel(
        page: B300iMainControlPage,
        flip: DivView
    ) {
        flip.attr {
            absolutePosition(top = 0f, right = 0f)
        }
        page.bSeriesHeatLevelButton().invoke(flip)
    }

    private fun bSeriesDurationTrack(
        contentWidth: Float,
        isHeat: Boolean
    ): ViewBuilder {
        val page = this
        return {
            val trackHeight = getHdp(52)
            View {
                attr {
                    marginTop(getHdp(if (UIAdapter.isFold()) 8 else 16))
                    width(contentWidth)
                    height(trackHeight)
                    borderRadius(getWdp(18))
                    backgroundColor(page.theme.colors.grey_1a)
                    overflow(false)
                }
                event {
                    click { params ->
                        val shouldIgnore = if (isHeat) page.ignoreNextHeatDurationClick else page.ignoreNextMassageDurationClick
                        // A click right after a drag is consumed once by clearing the matching
                        // ignore flag. Only other clicks set the duration from the tap position.
                        if (shouldIgnore) {
                            if (isHeat) page.ignoreNextHeatDurationClick = false else page.ignoreNextMassageDurationClick = false
                            return@click
                        }
                        // shouldLog = true makes a single tap both update the value and send it to
                        // the device.
                        page.updateBSeriesDurationByTrackX(params.x, contentWidth, isHeat, true)
                    }
                    pan { params ->
                        page.handleBSeriesDurationPan(params, contentWidth, isHeat)
                    }
                }
                View {
                    attr {
                        // Heat maps 1..20 minutes linearly to 0..1, for example 10 minutes gives 9
                        // / 19 ≈ 0.47. Massage uses MassageDurationTrackMapper.
                        val progress = if (isHeat) (page.modeHeatMaxTime.coerceIn(1, 20) - 1) / 19f else MassageDurationTrackMapper.INSTANCE.durationToProgress(page.modeMassageMaxTime)
                        width(contentWidth * progress.coerceIn(0f, 1f))
                        height(trackHeight)
                        backgroundColor(if (page.isNightMode) Color.WHITE else page.theme.colors.bg_2)
                    }
                }
                // Nine tick lines at each tenth of the width, each shifted left by half its width
                // so it is centred on the mark.
                for (i in 1 until 10) {
                    View {
                        attr {
                            val lineWidth = getWdp(1)
                            positionAbsolute()
                            left(contentWidth * i / 10f - lineWidth / 2f)
                            top(getHdp(15))
                            width(lineWidth)
                            height(getHdp(22))
                            backgroundColor(page.theme.colors.grey_3)
                        }
                    }
                }
            }
        }
    }

    private fun bSeriesDurationText(
        isHeat: Boolean
    ): ViewBuilder {
        val page = this
        return {
            View {
                attr {
                    flexDirectionRow()
                    alignItemsFlexEnd()
                }
                Text {
                    attr {
                        // The values are clamped here as well, so out-of-range state still shows
                        // 1..20 or 1..30.
                        text(if (isHeat) page.modeHeatMaxTime.coerceIn(1, 20).toString() else page.modeMassageMaxTime.coerceIn(1, 30).toString())
                        color(page.theme.colors.mainTextColor)
                        fontSize(getWsp(40))
                        fontWeightBold()
                        useDpFontSizeDim(true)
                    }
                }
                Text {
                    attr {
                        margin(left = getWdp(4), bottom = getHdp(6))
                        text(page.getLanguage("common_minute", "分钟"))
                        color(page.theme.colors.mainTextColor)
                        fontSize(getWsp(20))
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    private fun bSeriesCountdownText(
        isHeat: Boolean
    ): ViewBuilder {
        val page = this
        return {
            Text {
                attr {
                    // Fallback total, used when no countdown has been reported: the selected
                    // minutes times 60.
                    val totalSeconds = if (isHeat) page.modeHeatMaxTime.coerceIn(1, 20) * 60 else page.modeMassageMaxTime.coerceIn(1, 30) * 60
                    // A reported countdown (>= 0) wins over the selected duration, on both the
                    // massage and the heat panel.
                    val remainingSeconds = (if (page.sceneCountTime >= 0) page.sceneCountTime else totalSeconds).coerceAtLeast(0)
                    // Formats as minutes:seconds with two-digit seconds. Example: 125 becomes
                    // 2:05, and -1 with 15 massage minutes becomes 15:00.
                    text("${remainingSeconds / 60}:${(remainingSeconds % 60).toString().padStart(2, '0')}")
                    marginTop(getHdp(14))
                    color(page.theme.colors.mainTextColor)
                    fontSize(getWsp(40))
                    fontWeightBold()
                    textAlignCenter()
                    alignSelfCenter()
                    useDpFontSizeDim(true)
                }
            }
        }
    }

    private fun bSeriesMassageComfortButton(
        marginLeft: Float = 0f,
        scaleFactor: Float = 1.0f
    ): ViewBuilder {
        // The size is a 50-unit square times scaleFactor. The running panel passes its stage scale
        // here.
        val size = bSeriesSquareSize(50f) * scaleFactor
        val page = this
        return {
            View {
                attr {
                    size(size, size)
                    marginLeft(marginLeft)
                }
                event {
                    click {
                        // Only opens the comfort dialog and starts its log page; the dialog's
                        // selection handler updates the level.
                        logChairAction(page, "MassageComfortLevelClick")
                        page.startDialogLog(page.buildChildLogPageName("MassageComfortLevelPage"))
                        page.showMassageAdjustDialog = true
                        KLog.i("B300iMainControlPage", "打开B系列按摩舒适度设置")
                    }
                }
                Image {
                    attr {
                        size(size, size)
                        if (page.currentMassageAdjustSelectedIndex == 1) {
                            src(page.bSeriesAsset("massage_comfort_strong.png"))
                        } else {
                            src(page.bSeriesAsset("massage_comfort.png"))
                        }
                        resizeContain()
                    }
                }
            }
        }
    }

    private fun bSeriesMassageSettingsButton(
        marginLeft: Float = getWdp(8),
        scaleFactor: Float = 1.0f
    ): ViewBuilder {
        // Only opens the massage settings dialog. Level and mode are sent from that dialog's
        // handlers.
        return bSeriesPanelImageButton("massage_settings.png", marginLeft, scaleFactor) {
            showMassageSettingsDialog = true
            KLog.i("B300iMainControlPage", "打开B系列按摩设置弹窗")
        }
    }

    private fun bSeriesPanelImageButton(
        assetName: String,
        marginLeft: Float,
        scaleFactor: Float,
        onClick: () -> Unit
    ): ViewBuilder {
        val size = bSeriesSquareSize(50f) * scaleFactor
        val page = this
        return {
            View {
                // The attr, event and image setup is split across the helpers below, which apply
                // size, margin, the click callback and the contained image.
                bSeriesPanelImageButtonContent(size, size, marginLeft, page, assetName, onClick, this)
            }
        }
    }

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
        // The click parameters are not used; only the callback runs.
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
        // isPlaying and marginLeft are read once when the builder is created, not inside attr.
        // Each caller sits inside a vif on massageEnable that matches the value captured here.
        val isPlaying = massageEnable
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
        val size = bSeriesSquareSize(50f)
        return {
            View {
                attr { size(size, size) }
                event {
                    click {
                        // Each tap moves to the next level and sends it; see
                        // cycleBSeriesHeatLevel.
                        cycleBSeriesHeatLevel()
                    }
                }
                Image {
                    attr {
                        val level = hotLevelBtnSelectedPosition.coerceIn(0, 2)
                        size(size, size)
                        // The level is clamped to 0..2 and shown one-based, so heat_level_1 to
                        // heat_level_3.
                        src(bSeriesAsset("heat_level_${level + 1}.png"))
                        resizeContain()
                    }
                }
            }
        }
    }

    private fun bSeriesHeatPlayButton(): ViewContainer<*, *>.() -> Unit {
        // Like the massage button, the open state is captured when the builder is created.
        val isPlaying = isOpenHot
        val marginLeft = if (isOpenHot) 0f else getWdp(8)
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
        onClick: () -> Unit,
    ): ViewContainer<*, *>.() -> Unit {
        // While open the button is expandedWidth wide with the pause image and no background;
        // while closed it is a red rounded square with the play image.
        val size = bSeriesSquareSize(50f) * scale
        return {
            View {
                attr {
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
                        onClick()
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
        // Position as a share of the track, clamped to 0..1. The width is floored at 1 so a zero
        // width cannot divide by zero.
        val progress = (trackX / trackWidth.coerceAtLeast(1f)).coerceIn(0f, 1f)
        // Heat: 1 + progress * 19, rounded. Example: x 150 on a 300-wide track gives 0.5, then
        // 10.5, and roundToInt gives 11.
        val duration = if (isHeat) {
            (1 + progress * 19).roundToInt().coerceIn(1, 20)
        } else {
            MassageDurationTrackMapper.INSTANCE.progressToDuration(progress)
        }

        // The shown value changes on every call, also during a drag.
        if (isHeat) {
            modeHeatMaxTime = duration
        } else {
            modeMassageMaxTime = duration
        }

        // Only taps pass true here, so a drag sends nothing until it ends.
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
        when (params.state) {
            "start" -> {
                // Drag start marks the track as dragging and moves the value to the touch point
                // without sending.
                if (isHeat) {
                    heatDurationDragging = true
                } else {
                    massageDurationDragging = true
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
                // The final position is applied first, so the value sent below is the one under
                // the finger when the drag ended.
                updateBSeriesDurationByTrackX(
                    trackX = params.x,
                    trackWidth = trackWidth,
                    isHeat = isHeat,
                    shouldLog = false,
                )
                // The ignore flag set here swallows a click that arrives after the drag, and the
                // 200 ms timer clears the flag if no click comes.
                if (isHeat) {
                    heatDurationDragging = false
                    ignoreNextHeatDurationClick = true
                    selectBSeriesHeatDuration(modeHeatMaxTime)
                } else {
                    massageDurationDragging = false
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
        // Clamped to 1..30 and shown at once, even when the battery guard later blocks sending.
        val duration = minutes.coerceIn(1, 30)
        modeMassageMaxTime = duration
        logChairAction(
            this,
            "MassageDurationClick_MassageDurationTracking",
            mapOf("Time" to duration.toString()),
        )
        // The trailing lambda binds to the operation parameter of this page's
        // performBleOperationSafely. setDeviceMassageTime saves the choice and writes it only
        // while massage is on.
        performBleOperationSafely {
            setDeviceMassageTime()
            KLog.i("B300iMainControlPage", "设置B系列按摩时长：${duration}分钟")
        }
    }

    private fun selectBSeriesHeatDuration(minutes: Int) {
        // Clamped to 1..20 and shown before the battery check, like the massage duration.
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
        // Steps the level 0 → 1 → 2 → 0. The wrap happens before the one-based value is logged and
        // sent.
        val level = (hotLevelBtnSelectedPosition.coerceIn(0, 2) + 1) % 3
        hotLevelBtnSelectedPosition = level
        logChairAction(
            this,
            "HeatingLevelClick_HeatingLevelTracking",
            mapOf("Level" to (level + 1).toString()),
        )
        performBleOperationSafely {
            // The level frame is sent alone; the heat switch stays as it is.
            sendDataToDevice(setTemperatureAdjustment(level + 1))
            KLog.i("B300iMainControlPage", "切换B系列热敷档位：level=${level + 1}")
        }
    }

    private fun toggleBSeriesMassage() {
        // The target is the opposite of the current state, read before the battery check.
        val open = !massageEnable
        performBleOperationSafely {
            // Switching on clears the scene selection markers and sets the countdown to -1, so the
            // panel shows the full selected duration.
            if (open) {
                modeSelected = false
                diyModeSelectedIndex = 0
                sceneCountTime = -1
            }
            logChairAction(
                this,
                "MassageSwitchClick_MassageSwitchTracking",
                mapOf("isOpen" to if (open) "1" else "0"),
            )
            // enableMassage records the pending targets, sets massageEnable and returns the
            // duration, switch and scene frames in send order.
            sendDataToDevice(*enableMassage(open).toTypedArray())
            KLog.i("B300iMainControlPage", "切换B系列按摩状态：${if (open) "开启" else "关闭"}")
        }
    }

    private fun toggleBSeriesHeat() {
        // The target is read before enableHot changes isOpenHot.
        val open = !isOpenHot
        performBleOperationSafely {
            if (open) {
                modeSelected = false
                diyModeSelectedIndex = 0
                sceneCountTime = -1
            }
            logChairAction(
                this,
                "HeatingSwitchClick_HeatingSwitchTracking",
                mapOf("isOpen" to if (open) "1" else "0"),
            )
            // enableHot runs before setDeviceHeatMode, so isOpenHot is already true there.
            // setDeviceHeatMode therefore sends only the temperature frame, and that frame goes
            // out before the switch batch below.
            val commands = enableHot(open)
            if (open) {
                hotLevelBtnSelectedPosition = hotLevelBtnSelectedPosition.coerceIn(0, 2)
                setDeviceHeatMode()
                KLog.i(
                    "B300iMainControlPage",
                    "开启B系列热敷并下发当前档位：level=${hotLevelBtnSelectedPosition + 1}",
                )
            }
            // Sends the duration, switch, read-back and scene frames built by enableHot.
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
                bSeriesSceneHeroContent(
                    view = this,
                )
            }
        }
    }

    /**
     * The scene hero is an empty full-width area that holds only the light button and, while a
     * scene runs, a status pill.
     */
    private fun bSeriesSceneHeroContent(view: DivView) {
        view.attr {
            width(pagerData.pageViewWidth)
            flex(1f)
        }

        // On B300 outside large screens the light button appears here; on large screens it is in
        // the top bar.
        view.vif({ isB300Device() && !UIAdapter.isLargeScreen }) {
            View {
                attr {
                    positionAbsolute()
                    right(24.wdp)
                    top(14.hdp)
                }
                bSeriesCircleButton("side_light.png") {
                    logChairAction("AmbientLightSettingClick")
                    startDialogLog(
                        buildChildLogPageName("AmbientLightSettingPage")
                    )
                    openB300AmbientLightDialog("场景模式")
                }.invoke(this)
            }
        }

        // The pill with the progress ring and scene name shows only while the scene is open.
        view.vif({ isOpenMode }) {
            View {
                attr {
                    absolutePosition(
                        left = 0f,
                        bottom = 16.hdp,
                        right = 0f
                    )
                    height(32.hdp)
                    justifyContentCenter()
                    alignItemsCenter()
                }

                View {
                    attr {
                        height(32.hdp)
                        padding(
                            left = 8.wdp,
                            right = 12.wdp
                        )
                        flexDirectionRow()
                        alignItemsCenter()
                        backgroundColor(if (isNightMode) Color.BLACK else theme.colors.background)
                        borderRadius(16.wdp)
                    }

                    bSeriesSceneProgressRing().invoke(this)

                    Text {
                        attr {
                            marginLeft(10.wdp)
                            text(bSeriesSceneDisplayName(currentSwitchModeSelectedIndex))
                            color(theme.colors.mainTextColor)
                            fontSize(15.wsp)
                            useDpFontSizeDim(true)
                        }
                    }
                }
            }
        }
    }

    private fun bSeriesSceneProgressRing(): (ViewContainer<*, *>.() -> Unit) {
        return {
            Canvas(
                {
                    attr {
                        val ringHeight = if (UIAdapter.isFold) 20.hdp else 20.wdp
                        size(20.wdp, ringHeight)
                    }
                }
            ) { context, width, height ->
                val centerX = width / 2f
                val centerY = height / 2f
                // The radius leaves 2 units inside the canvas so the 3-wide stroke is not clipped
                // at the edge.
                val ringRadius = min(width, height) / 2f - 2f
                // The total comes from bSeriesSceneDurationMinutes, which also logs on every
                // redraw.
                val totalSeconds = bSeriesSceneDurationMinutes() * 60f
                // Progress is 0 when the scene is closed or the total is 0, 1 while the countdown
                // is -1, and otherwise the remaining seconds over the total.
                val progress = when {
                    !isOpenMode -> 0f
                    totalSeconds <= 0f -> 0f
                    sceneCountTime < 0 -> 1f
                    else -> (sceneCountTime / totalSeconds).coerceIn(0f, 1f)
                }
                // The grey circle is always drawn. The red arc covers the progress share.
                val remainingProgress = (1f - progress).coerceIn(0f, 1f)
                val startAngle = -PI.toFloat() / 2f

                context.beginPath()
                context.arc(centerX, centerY, ringRadius, startAngle, startAngle + (2f * PI).toFloat(), false)
                context.lineWidth(3f)
                context.strokeStyle(Color(0xFFD5D5D5))
                context.stroke()

                // Red arc spans the progress share of the ring and ends back at the top
                if (progress > 0f) {
                    // The arc starts remainingProgress of a turn past the top and ends at the top.
                    // Example: 450 of 900 seconds gives progress 0.5, so the red half runs from
                    // the bottom clockwise back to the top.
                    val remainingAngle = startAngle + (remainingProgress * (2 * PI)).toFloat()
                    context.beginPath()
                    context.arc(centerX, centerY, ringRadius, remainingAngle, startAngle + (2f * PI).toFloat(), false)
                    context.lineWidth(3f)
                    context.strokeStyle(theme.colors.jalralor_red)
                    context.lineCapRound()
                    context.stroke()
                }
            }
        }
    }

    private fun bSeriesSceneControlPanel(): (ViewContainer<*, *>.() -> Unit) {
        // Each pair is a scene index and its card image. DIY (4) comes first, then scenes 1, 2, 3;
        // index 0 has no card here.
        val modeItems = arrayOf(
            4 to "scene_diy.png",
            1 to "scene_siesta.png",
            2 to "scene_vitality.png",
            3 to "scene_relaxing.png"
        )
        // The panel height follows the shared 366 × 196 ratio of the panel width.
        val panelWidth = bSeriesBackgroundPanelWidth()
        val panelHeight = bSeriesPanelHeight(panelWidth)
        KLog.i("B300iMainControlPage", "计算B系列场景卡尺寸：宽=$panelWidth，高=$panelHeight")

        return {
            View {
                attr {
                    width(panelWidth)
                    height(bSeriesPanelHeight(panelWidth))
                    alignSelfCenter()
                    backgroundImage(bSeriesPanelBackgroundAsset()) { resizeStretch() }
                    if (!bSeriesLandscapeFold()) {
                        borderRadius(bSeriesPanelCornerRadius(panelWidth))
                    }
                    overflow(true)
                }

                View {
                    attr {
                        width(panelWidth)
                        // The header takes 55/196 of the panel height and the card scroller the
                        // remaining 141/196.
                        height(bSeriesPanelHeight(panelWidth) * 55f / 196f)
                        justifyContentCenter()
                        alignItemsCenter()
                    }

                    Text {
                        attr {
                            text(getLanguage("home_scene_mode", "场景模式"))
                            color(theme.colors.mainTextColor)
                            fontSize(20.wsp)
                            useDpFontSizeDim(true)
                        }
                    }
                }

                Scroller {
                    attr {
                        width(panelWidth)
                        height(bSeriesPanelHeight(panelWidth) * 141f / 196f)
                        flexDirectionRow()
                    }

                    // Cards sit side by side in a horizontal scroller, each 100 wide with a 12
                    // gap.
                    modeItems.forEach { (mode, image) ->
                        bSeriesSceneModeCard(mode, image).invoke(this)
                    }
                }

                addMaskView(
                    if (bSeriesLandscapeFold()) bSeriesPanelCornerRadius(panelWidth) else 0f
                ).invoke(this)
            }
        }
    }

    private fun bSeriesSceneModeCard(
        mode: Int,
        image: String
    ): (ViewContainer<*, *>.() -> Unit) {
        return {
            View {
                attr {
                    width(100.wdp)
                    val cardHeightLimit = bSeriesPanelHeight(bSeriesBackgroundPanelWidth()) * 141f / 196f
                    // The card height is at most 132, and never taller than the scroller row.
                    height(min(132.hdp, cardHeightLimit))
                    marginRight(12.wdp)
                    alignItemsCenter()
                }

                event {
                    click {
                        selectBSeriesSceneMode(mode)
                    }
                }

                View {
                    attr {
                        size(100.wdp, 100.wdp)
                        borderRadius(12.wdp)
                        overflow(true)
                        // The selected scene gets a red border. The white dot below is added only
                        // while that scene is also open.
                        if (currentSwitchModeSelectedIndex == mode) {
                            border(Border(2.wdp, BorderStyle.SOLID, theme.colors.jalralor_red))
                        }
                    }

                    Image {
                        attr {
                            size(100.wdp, 100.wdp)
                            src(image)
                            resizeCover()
                        }
                    }

                    vif({ currentSwitchModeSelectedIndex == mode && isOpenMode }) {
                        View {
                            attr {
                                positionAbsolute()
                                top(8.wdp)
                                right(8.wdp)
                                size(8.wdp, 8.wdp)
                                borderRadius(4.wdp)
                                backgroundColor(Color.WHITE)
                            }
                        }
                    }
                }

                Text {
                    attr {
                        marginTop(8.wdp)
                        text(bSeriesSceneDisplayName(mode))
                        color(theme.colors.mainTextColor)
                        fontSize(14.wsp)
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    /**
     * Fixed labels for scene indexes 0 to 4. Any other index gives an empty label.
     */
    private fun bSeriesSceneDisplayName(index: Int): String {
        return when (index) {
            0 -> "15分钟护腰"
            1 -> "15分钟养神"
            2 -> "15分钟放松"
            3 -> "15分钟舒缓"
            4 -> "DIY按摩"
            else -> ""
        }
    }

    private fun selectBSeriesSceneMode(index: Int) {
        // Indexes outside sceneModeArray (five entries, 0..4) return without effect.
        val sceneName = sceneModeArray.getOrNull(index) ?: return
        // Tapping the scene that is running closes it. Tapping it while closed, or tapping another
        // scene, opens the tapped scene.
        val isSameMode = currentSwitchModeSelectedIndex == index
        // Tapping the scene that is already running turns it off; any other tap turns the chosen scene on.
        val shouldOpen = !(isSameMode && isOpenMode)
        if (shouldOpen) {
            // The native popup update happens before the battery check, so it runs even when
            // sending is blocked.
            updateNativePopupForSCENE()
        }
        performBleOperationSafely {
            // A different scene is stored and logged before the switch state.
            if (!isSameMode) {
                currentSwitchModeSelectedIndex = index
                logChairAction("ModeSelectClick_ModeTracking", mapOf("Mode" to index.toString()))
            }
            isOpenMode = shouldOpen
            // Resets the countdown to -1 so the ring and timer show the full duration until the
            // device reports one.
            sceneCountTime = -1
            logChairAction("ModeSwitchClick_ModeSwitchTracking", mapOf("isOpen" to if (shouldOpen) "1" else "0"))
            // Applies the preset of the chosen scene; setDeviceSceneModeData builds and sends the
            // frames.
            setDeviceSceneModeData()
            KLog.i(
                "B300iMainControlPage",
                "${if (shouldOpen) "开启" else "关闭"}B系列场景模式：index=$index，name=$sceneName，背景=${index + 1}",
            )
        }
    }

    private fun bSeriesSceneDurationMinutes(): Int {
        // Total scene minutes from ChairSceneDuration, given both switches and both selected
        // durations.
        val minutes = ChairSceneDuration.INSTANCE.minutes(massageEnable, modeMassageMaxTime, isOpenHot, modeHeatMaxTime)
        KLog.i("B300iMainControlPage", "计算场景倒计时：按摩=$massageEnable，热敷=$isOpenHot，时长=$minutes 分钟")
        return minutes
    }

    private fun bSeriesFunctionTabBar(): ViewBuilder {
        // Inactive and active icon for each tab: massage, heat, more.
        val tabIcons = listOf(
            "tab_massage.png" to "tab_massage_active.png",
            "tab_heat.png" to "tab_heat_active.png",
            "tab_more.png" to "tab_more_active.png",
        )
        // Tab index 0 shows the massage panel, 1 the heat panel and 2 the scene view.
        return {
            View {
                attr {
                    width(bSeriesBackgroundPanelWidth())
                    height(getHdp(66))
                    marginTop(getHdp(12))
                    alignSelfCenter()
                    padding(getWdp(4))
                    flexDirectionRow()
                    borderRadius(getWdp(33))
                    backgroundColor(theme.colors.bg_2a)
                }
                // The active tab gets the highlight background, the active icon and full opacity;
                // the others get the plain icon at 0.45 opacity.
                tabIcons.forEachIndexed { index, icons ->
                    View {
                        attr {
                            flex(1f)
                            height(getHdp(58))
                            borderRadius(getWdp(29))
                            allCenter()
                            if (index == controlPanelTab) {
                                backgroundColor(theme.colors.grey_1a)
                            } else {
                                backgroundColor(Color.TRANSPARENT)
                            }
                        }

                        event {
                            click {
                                // The previous tab is kept so that leaving tab 2 ends the mode
                                // selection log page, while entering it logs the click and starts
                                // that page.
                                val previousTab = controlPanelTab
                                controlPanelTab = index
                                if (index == 2) {
                                    logChairAction("ModeClick")
                                    startModeSelectionPageLog()
                                } else if (previousTab == 2) {
                                    endModeSelectionPageLog()
                                }
                                KLog.i(
                                    "B300iMainControlPage",
                                    "切换B系列控制面板：index=$index，${if (index == 2) "进入场景模式" else "进入基础控制"}",
                                )
                            }
                        }

                        Image {
                            attr {
                                size(getWdp(36), getHdp(36))
                                resizeContain()
                                src(bSeriesAsset(if (index == controlPanelTab) icons.second else icons.first))
                                opacity(if (index == controlPanelTab) 1f else 0.45f)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun created() {
        // The order in created() matters. The cached state is restored first, so deviceMacAddress
        // and stored durations are in place before the bleDeviceData replay consults the stores.
        super.created()
        // Restore the control state cached from the previous visit.
        restoreCachedControlState()

        // Reserve one background cache slot per scene.
        repeat(5) { sceneBackgroundCacheKeys.add("") }
        // Preload the scene backgrounds after a short delay.
        setTimeout(500) {
            // Runs 500 ms after created, when the five empty slots added just above already exist
            // for the callbacks to fill.
            preloadSceneBackgrounds()
        }

        configureChairLogPageName()
        KLog.i("onCreate", "")

        val hrBridgeModule = acquireModule<BridgeModule>("HRBridgeModule")
        // Tells the native side through the bridge to update its popup with the key BIND.
        hrBridgeModule.updatePopup("BIND")
        // Register the native push listeners.
        eventCallbackRef = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
            .addNotify("BleData") { data ->
                handleBleDataNotify(this, data)
            }
        devcieUnbindbackRef = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
            .addNotify("DeviceUnbind") { }
        devcieConnectStatebackRef = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
            .addNotify("DEVICE_CONNECT_STATE") { data ->
                handleConnectStateNotify(this, data)
            }
        // Sets Api.baseUrl from page params before pageDidAppear runs updateCheck with it.
        queryDeskModeList()

        // Device data passed in with the page is parsed exactly like live notifications. The flag
        // lets the comfort handler drop old snapshots during this replay.
        parsingInitialBleData = true
        pagerData.params.optJSONArray("bleDeviceData")
            ?.toList()
            ?.forEach { data ->
                val item = data as String
                val hexData = getHexData(item)
                showBleData(hexData)
            }
        parsingInitialBleData = false

        val pageW = pageData.pageViewWidth
        val pageH = pagerData.pageViewHeight
        KLog.i("Width", pageH.toString())

        val isPad = pagerData.params.optBoolean("isPad")
        val bindDeviceInfo = pagerData.params?.optJSONObject("bindDeviceInfo")
        val deviceSTATE = pagerData.params.optInt("connectState")
        // The connectState param is used directly as a DEVICESTATE ordinal.
        connectState = DEVICESTATE.values()[deviceSTATE]
        bindDeviceInfo?.let {
            // A placeholder nameV2 is translated through getLanguage, any other nameV2 is used as
            // it is. A non-empty result becomes the title and every result is stored as
            // DEVICE_NAME.
            it.optString("nameV2")?.let { nameV2 ->
                val deviceShowName = getDeviceShowName(it.optString("name"), nameV2)

                deviceShowName?.let {
                    if (it.isNotEmpty()) {
                        titleDeviceName = it
                    }
                    saveDeviceName(it)
                }
            }
            // Sets the MAC again from bindDeviceInfo, after restoreCachedControlState may already
            // have set it.
            it.optString("macAddress")?.let {
                deviceMacAddress = it
            }
            KLog.i("deviceinfoJson", bindDeviceInfo.toString())
            it.optString("firmwareVersion1")?.let {
                currentVersion = it
                KLog.i("设备版本号", "设备版本号: $currentVersion")
            }
        }
        // Fills the colour, massage and scene arrays. selectBSeriesSceneMode reads sceneModeArray,
        // so these calls must run before any tap.
        initColorInfo()
        initMassageMode()
        initSceneMode()

        // On iPad under iOS, scale the layout sizes from the 375pt reference width.
        if (isPad && pagerData.isIOS) {
            // Example: page width 750 gives scale 2, so deskBmHeight is 513.58, deskBmWidth 483.58
            // and deskTopHeight 533.58.
            val scale = pageW / 375f
            val height = 256.79f * scale
            this@B300iMainControlPage.deskBmHeight = height
            this@B300iMainControlPage.deskBmWidth = height - 30f
            this@B300iMainControlPage.deskTopHeight = height + 20f

            this@B300iMainControlPage.buttonWidth = 50f * scale
            this@B300iMainControlPage.buttonAllWidth = 54f * scale
            this@B300iMainControlPage.buttonAllHeight = scale * 140f
        }

        // Sync the control panel state right away when the device is already connected.
        if (connectState == DEVICESTATE.CONNECTED) {
            KLog.i("B300iMainControlPage", "设备已连接，立即同步控制面板状态")
            // Only an already connected device gets the full state read here. A later pairing
            // response triggers the same read through onResp.
            toGetDeviceInfo()
        }

        // Starts the scroll loop once; later calls return while the job exists.
        startAnim()
    }

    private fun tabBarImage(tabIndex: Int, c: B300iMainControlPage, images: Pair<String, String>, image: ImageView) {
        image.attr { tabBarImageAttr(tabIndex, c, images, this) }
    }

    private fun tabBarImageAttr(tabIndex: Int, c: B300iMainControlPage, images: Pair<String, String>, attr: ImageAttr) {
        val height = if (UIAdapter.isFold()) 32.hdp else 32.wdp
        attr.size(32.wdp, height)
        val selected = tabIndex == c.controlPanelTab
        val img = if (selected) images.second else images.first
        attr.src(c.bSeriesAsset(img))
        attr.tintColor(if (selected) c.theme.colors.jalralor_red else if (c.isNightMode()) Color.WHITE else Color.BLACK)
        attr.resizeContain()
    }

    /**
     * BLE通知: 显示氛围灯数据
     * piid 1 为开关，3 为颜色，4 为模式（1、2、4）
     */
    fun showAmbientLight(parsedResult: ParsedResult) {
        // Replies for other models are ignored entirely.
        if (isB300Device()) {
            val piid = parsedResult.piid
            val dataValue = parsedResult.dataValue
            // A null value leaves all light state unchanged.
            if (dataValue != null) {
                when (piid) {
                    1 -> lightEnable = dataValue as Boolean
                    3 -> {
                        val sourceArray = parsedResult.sourceArray
                        if (sourceArray != null) {
                            val colorBytes = ByteArray(4)
                            // The colour to match is the four bytes after the header: from byte 8
                            // of a read reply (04, which has a flag byte), from byte 7 of a report (09).
                            val start = if (parsedResult.funCode == 9) 7 else 8
                            sourceArray.copyInto(colorBytes, 0, start, start + 4)
                            var matchedIndex = -1
                            // Every entry is compared, so when colours repeat the last match wins.
                            diyColorArray.forEachIndexed { index, color ->
                                val colorHsvArray = getColorHsvArray(color)
                                KLog.i(
                                    "设备信息",
                                    "showAmbientLightData:${colorHsvArray.toHexDString()} ${colorBytes.toHexDString()}"
                                )
                                // The match compares hex strings of the HSV bytes derived from
                                // each known colour with the four bytes from the frame.
                                if (colorHsvArray.toHexDString() == colorBytes.toHexDString()) {
                                    matchedIndex = index
                                }
                            }
                            // Without a match the index becomes -1 and the current colour is kept.
                            colorSelectedPosition = matchedIndex
                            if (matchedIndex >= 0) {
                                ambientLightColor = diyColorArray[matchedIndex]
                            }
                        }
                        KLog.i("设备信息", "showAmbientLightData: $dataValue")
                    }
                    4 -> {
                        lightMode = dataValue as Int
                        // The mode is stored as it arrives. A mode outside 1, 2, 4 gives index -1,
                        // and the dialog later shows it as mode 1.
                        modeSelectedPosition = arrayOf(1, 2, 4).indexOf(lightMode)
                        KLog.i("设备信息", "showAmbientLightData:模式 $lightMode")
                    }
                }
            }
        }
    }

    private fun bSeriesCircleButton(iconName: String, onClick: () -> Unit): ViewBuilder {
        val c = this
        // The height is 50 converted with getHdp on folding screens and getWdp elsewhere; the
        // width always uses wdp.
        val height = if (UIAdapter.isFold()) 50.hdp else 50.wdp
        return {
            View {
                attr {
                    size(50.wdp, height)
                    // Only the light button is clipped round, so its disconnected mask overlay
                    // also comes out round.
                    if (iconName == "side_light.png") {
                        borderRadius(25.wdp)
                        overflow(true)
                    }
                }
                event {
                    click { onClick() }
                }
                Image {
                    attr {
                        size(50.wdp, height)
                        // 夜间模式下使用对应的深色图标
                        val darkName = when (iconName) {
                            "nav_back.png" -> "nav_back_dark.png"
                            "side_light.png" -> "side_light_dark.png"
                            "nav_menu.png" -> "nav_menu_dark.png"
                            "side_clock.png" -> "side_clock_dark.png"
                            else -> iconName
                        }
                        // In night mode known icons switch to their dark variant; unknown names
                        // keep the normal asset.
                        src(c.bSeriesAsset(if (c.isNightMode()) darkName else iconName))
                        resizeContain()
                    }
                }
                // The light button gets its own mask, so it cannot be used while disconnected.
                if (iconName == "side_light.png") {
                    c.addMaskView().invoke(this)
                }
            }
        }
    }

    private fun closeBSeriesControlPage() {
        // On iOS the page is closed through the bridge with the isBind flag from the params. Other
        // platforms close through the router.
        if (pagerData.isIOS) {
            val bindOrEdit = pagerData.params.optBoolean("isBind")
            (acquireModule<BridgeModule>("HRBridgeModule")).closePage("isBind", bindOrEdit)
        } else {
            acquireModule<RouterModule>(RouterModule.MODULE_NAME).closePage()
        }
        KLog.i("B300iMainControlPage", "关闭B系列控制页")
    }

    private fun openBSeriesMoreSettings() {
        logChairAction("MoreSettingClick")
        openNameWithTitle("B300iMoreSettingsPage", getLanguage("device_more_setting", "更多设置"))
        KLog.i("B300iMainControlPage", "打开B系列更多设置")
    }

    private fun bSeriesDialogs(): ViewBuilder {
        val c = this
        return {
            // ===== 按摩档位设置弹窗 =====
            vif({ c.showMassageSettingsDialog }) {
                Modal {
                    C300iMassageSettingsDialogView {
                        attr {
                            // The mode is clamped to 10..14 before it reaches the dialog, matching
                            // the range accepted from replies.
                            currentLevel = c.massageLevelBtnSelectedPosition
                            currentMode = c.massageModeBtnSelectedPosition.coerceIn(10, 14)
                        }
                        event {
                            onDismiss {
                                c.showMassageSettingsDialog = false
                            }
                            onLevelChanged { level ->
                                c.massageLevelBtnSelectedPosition = level
                                // The local level changes first. The frame, one-based like device
                                // replies, is sent only when the battery check passes.
                                c.performBleOperationSafely(
                                    operation = {
                                        val frame = setIntensityAdjustment(level + 1)
                                        sendDataToDevice(c, frame)
                                        c.logChairAction(
                                            "MassageLevelClick_MassageLevelTracking",
                                            mapOf("Level" to (level + 1).toString())
                                        )
                                        KLog.i("B300iMainControlPage", "设置B系列按摩力度：level=${level + 1}")
                                    }
                                )
                            }
                            // The mode is marked pending before the local value changes and before
                            // the battery check. A blocked send therefore still ends, after 3 s,
                            // in a read of the device mode.
                            onModeChanged { mode ->
                                c.markMassageModePending(mode)
                                c.massageModeBtnSelectedPosition = mode
                                c.performBleOperationSafely(
                                    operation = {
                                        val frame = setMassageModel(mode)
                                        sendDataToDevice(c, frame)
                                        c.logChairAction(
                                            "MassageModeClick_MassageModeTracking",
                                            mapOf("Mode" to mode.toString())
                                        )
                                        KLog.i("B300iMainControlPage", "设置B系列按摩模式：mode=$mode")
                                    }
                                )
                            }
                        }
                    }
                }
            }

            // ===== 按摩舒适度弹窗 =====
            vif({ c.showMassageAdjustDialog }) {
                Modal {
                    C300iMassaAdjustDialogView {
                        attr {
                            currentIndex = c.currentMassageAdjustSelectedIndex
                        }
                        event {
                            onDismiss {
                                c.endDialogLog(c.buildChildLogPageName("MassageComfortLevelPage"))
                                c.showMassageAdjustDialog = false
                            }
                            onSelectionChanged { level ->
                                c.currentMassageAdjustSelectedIndex = level
                                // Comfort changes only update the local index and the log; no
                                // frame is sent from this handler.
                                c.logChairAction(
                                    "MassageComfortLevelClick_ComfortLevelTracking",
                                    mapOf("Level" to level.toString())
                                )
                                KLog.i("B300iMainControlPage", "即时切换B系列按摩舒适度：level=$level")
                            }
                        }
                    }
                }
            }

            // ===== B 系列 OTA 升级弹窗 =====
            // 只有连接上蓝牙后才能OTA
            vif({ c.showOtaDialog && c.connectState == DEVICESTATE.CONNECTED }) {
                // Besides showOtaDialog, the enclosing vif requires a CONNECTED device.
                bSeriesOtaModalSection()
            }

            // ===== 氛围灯颜色弹窗（仅 B300 设备）=====
            vif({ c.isB300Device() && c.showLampColorDialog }) {
                // Built only for B300 while showLampColorDialog is set.
                lightModalSection()
            }

        }
    }


    private fun ConditionView.bSeriesOtaModalSection() {
        val ctx = this@B300iMainControlPage
        Modal {
            B300iOtaDialog {
                attr {
                    currentVersion = ctx.currentVersion
                    latestVersion = ctx.latestVersion
                    updateContent = ctx.updateContent
                    isForceUpdate = ctx.isForceUpdate
                }
                event {
                    onDismiss { ctx.showOtaDialog = false }
                    // Confirming closes the dialog before opening the OTA page, so it is not shown
                    // again on return unless updateCheck raises it.
                    onConfirm {
                        ctx.showOtaDialog = false
                        ctx.openNameWithTitle("B300iOtaPage",
                            getLanguage("device_firmware_update", "固件更新"))
                    }
                }
            }
        }
    }
    private fun ConditionView.lightModalSection() {
        val ctx = this@B300iMainControlPage
        Modal {
            AmbientLightDialogView {
                attr {
                    enabled = ctx.lightEnable
                    color = ctx.ambientLightColor
                    // Only modes 1, 2 and 4 are shown; anything else falls back to mode 1
                    mode = ctx.lightMode.takeIf { it == 1 || it == 2 || it == 4 } ?: 1
                    // The dialog gets a copy of the recent colours taken when its attributes are
                    // applied.
                    initialColors = ctx.ambientLightRecentColors.toList()
                    inlineModeSelector = true
                    logDeviceName = "B300"
                }
                event {
                    onDismiss {
                        ctx.endDialogLog(ctx.buildChildLogPageName("AmbientLightSettingPage"))
                        ctx.showLampColorDialog = false
                    }
                    // Switch, colour and mode changes each send frames. The brightness, tab and
                    // picker callbacks below only log.
                    onEnableChange { ctx.applyB300AmbientLightEnable(it) }
                    onColorChange { ctx.applyB300AmbientLightColor(it) }
                    onBrightnessChange { brightness ->
                        logChairAction(
                            ctx,
                            "AmbientLightBrightnessSlide_BrightnessTracking",
                            mapOf("Brightness" to brightness.toString()),
                        )
                    }
                    onTabChange { tab ->
                        logChairAction(
                            ctx,
                            "AmbientLightTabClick_LightTabTracking",
                            mapOf("Tab" to tab.toString()),
                        )
                    }
                    onColorPickerSelect { color ->
                        logChairAction(
                            ctx,
                            "AmbientLightColorPicker_ColorTracking",
                            mapOf("Color" to color.hexColor.toString()),
                        )
                    }
                    onRecentColorSelect { color ->
                        logChairAction(
                            ctx,
                            "AmbientLightColorClick_AmbientLightColorTracking",
                            mapOf("Color" to color.hexColor.toString()),
                        )
                    }
                    onModeChange { ctx.applyB300AmbientLightMode(it) }
                    onReset { enabled, appliedMode, defaultColor, defaultBrightness ->
                        ctx.applyB300AmbientLightReset(enabled, defaultColor, defaultBrightness)
                    }
                }
            }
        }
    }

    fun initColorInfo() {
        KLog.i("TAG", "initColorInfo: ")
        // Clears and reloads, so repeated calls do not duplicate colours.
        diyColorArray.clear()
        getColorList(pager)?.let { diyColorArray.addAll(it) }
        // Recent colours are seeded with the first six known colours only while the list is empty.
        if (ambientLightRecentColors.isEmpty()) {
            ambientLightRecentColors.addAll(diyColorArray.take(6))
        }
    }
    fun initMassageMode() {
        // The on images, off images and names each list the five massage modes in the same order.
        massageImgArrays = arrayOf(
            "control_catwalk_on_img.png",
            "control_extension_on_img.png",
            "control_serpentine_on_img.png",
            "control_butterfly_on_img.png",
            "control_wavy_on_img.png",
        )

        massageOffImgArrays = arrayOf(
            "control_catwalk_off_img.png",
            "control_extension_off_img.png",
            "control_serpentine_off_img.png",
            "control_butterfly_off_img.png",
            "control_wavy_off_img.png",
        )

        massageModeNameArray = arrayOf(
            getLanguage("device_c300i_massage_mode_1", "猫步"),
            getLanguage("device_c300i_massage_mode_2", "犀奔"),
            getLanguage("device_c300i_massage_mode_3", "蛇行"),
            getLanguage("device_c300i_massage_mode_4", "蝶舞"),
            getLanguage("device_c300i_massage_mode_5", "海浪"),
        )
    }

    fun initSceneMode() {
        // Indexes 0..4 match the scene indexes used by the cards, bSeriesSceneDisplayName and the
        // presets.
        sceneModeArray = arrayOf(
            getLanguage("device_c300i_mode_waist_support", "护腰模式"),
            getLanguage("device_c300i_mode_siesta", "午睡模式"),
            getLanguage("device_c300i_mode_vitality", "活力模式"),
            getLanguage("device_c300i_mode_relaxing", "舒缓模式"),
            getLanguage("device_c300i_mode_diy", "自定义模式"),
        )
    }

    // Overlay that swallows clicks on the controls while the device is not connected
    fun addMaskView(
        borderRadius: Float = 0f,
    ): ViewBuilder {
        val ctx = this
        return {
            vif(
                {
                    // The overlay shows whenever the device is not CONNECTED, including CONNECTING
                    // at startup.
                    ctx.connectState != DEVICESTATE.CONNECTED
                },
                {
                    View {
                        attr {
                            absolutePosition(0f, 0f, 0f, 0f)
                            autoDarkEnable(false)
                            // Rounded clipping is applied only when a positive radius is passed.
                            if (borderRadius > 0f) {
                                borderRadius(borderRadius)
                                overflow(true)
                            }
                            backgroundColor(ctx.theme.colors.bg_2a)
                        }
                        event {
                            // The overlay takes the click itself and only logs it, so controls
                            // below it receive no taps.
                            click {
                                KLog.i("B300iMainControlPage", "设备未连接，已拦截B系列控制操作")
                            }
                        }
                    }
                }
            )
        }
    }

    fun lowBatteryDialog(): ViewBuilder {
        var ctx = this
        return {
            // Both buttons close the dialog. hasShowLowBattery keeps it from opening again on this
            // page.
            vif({ ctx.showLowBatteryDialog }, {
                LowBatteryDialog {
                    attr {
                        dialogHeight = 434f
                        titleName = "低电量提醒"
                    }
                    event {
                        onDismiss {
                            ctx.showLowBatteryDialog = false
                        }
                        onConfirm {
                            ctx.showLowBatteryDialog = false
                        }
                    }
                }
            })
        }
    }

    private fun configureLowBatteryDialog(event: JalralorBaseDialogViewEvent) {
        event.onDismiss {
            showLowBatteryDialog = false
        }
        event.onConfirm {
            showLowBatteryDialog = false
        }
    }
    //message 提示信息
    val msgView: ViewBuilder
        get() {
            val ctx = this
            return {
                // The getter builds a new builder each time msgView is read.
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
        // Marks the switch target before any frame is built, so replies carrying the old state are
        // ignored.
        markMassageSwitchPending(enable)
        // Switching on also marks the duration, then the duration frame is written before the
        // switch frame.
        if (enable) {
            markDurationPending(modeMassageMaxTime, isHeat = false)
        }
        if(enable){
            list.add(setMassageTime(modeMassageMaxTime.coerceIn(1, 30)))
        }
        // Example: switching on with 15 minutes, heat off and scene 2 selected gives
        // setMassageTime(15), the switch frame, setSceneModel(5) as the scene moves to DIY, the
        // scene duration and the scene enable.
        list.add(enableVibrationMassageWaist(enable))
        // massageEnable is set before the frames are sent; the pending target protects it from
        // stale replies.
        massageEnable = enable
        val sceneArray = addSceneArray(enable, isOpenHot)
        list.addAll(sceneArray)

        KLog.i("B300iMainControlPage", "B系列按摩开关=$enable，写入按摩时长=${if (enable) modeMassageMaxTime else "无"}，热敷时长未写入")
        return list
    }

    fun enableHot(enable:Boolean):ArrayList<kotlin.ByteArray>{
        val list = arrayListOf<kotlin.ByteArray>()
        // Mirrors enableMassage for heat, with minutes clamped to 1..20.
        markHeatingSwitchPending(enable)
        if (enable) {
            markDurationPending(modeHeatMaxTime, isHeat = true)
        }
        if(enable){
            list.add(setHeatingTime(modeHeatMaxTime.coerceIn(1, 20)))
        }
        list.add(enableHeatingWaist(enable))
        // A read of the heat switch follows the write, so its reply can confirm the pending
        // target.
        list.add(getHeatingWaistEnable())
        isOpenHot = enable

        // The scene frames use the current massage state together with the new heat state.
        val sceneArray = addSceneArray(massageEnable, enable)

        list.addAll(sceneArray)

        KLog.i("B300iMainControlPage", "B系列热敷开关=$enable，写入热敷时长=${if (enable) modeHeatMaxTime else "无"}，按摩时长未写入")
        return list
    }

    // 设置单独热敷时
    fun setDeviceHotTime(){
        // The choice is saved every time, so it survives while heat is off.
        ChairDurationSelectionStore.save(acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule"), deviceMacAddress, ChairDurationType.HEAT, modeHeatMaxTime)
        // While heat is off nothing is sent; the saved value is used when heat is next switched
        // on.
        if (!isOpenHot){
            KLog.i("B300iMainControlPage", "保存B系列热敷时长=${modeHeatMaxTime}，热敷未开启不下发")
            return
        }
        markDurationPending(modeHeatMaxTime, isHeat = true)
        // The scene total is recomputed because changing one function's minutes changes it.
        val totalDuration = ChairSceneDuration.INSTANCE.minutes(
            massageEnable,
            modeMassageMaxTime,
            isOpenHot,
            modeHeatMaxTime
        )
        // Writes the heat minutes, writes the scene total and reads the heat time back. That read
        // is what showHeatingInfo compares with the pending duration.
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
        // Massage counterpart of setDeviceHotTime: always saves, and writes only while massage is
        // on.
        ChairDurationSelectionStore.save(acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule"), deviceMacAddress, ChairDurationType.MASSAGE, modeMassageMaxTime)
        if (!massageEnable){
            KLog.i("B300iMainControlPage", "保存B系列按摩时长=${modeMassageMaxTime}，按摩未开启不下发")
            return
        }
        markDurationPending(modeMassageMaxTime, isHeat = false)
        val totalDuration = ChairSceneDuration.INSTANCE.minutes(
            massageEnable,
            modeMassageMaxTime,
            isOpenHot,
            modeHeatMaxTime
        )
        // Writes the massage minutes and scene total, then reads the massage time for
        // confirmation.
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
        // Rules: when anything is on and isSwitch is true, it moves to DIY if needed, writes the
        // total and enables the scene. When anything is on and isSwitch is false, it writes only
        // if the scene is closed. When both are off, it closes the scene unless index 0 is
        // selected.
        val list = ArrayList<kotlin.ByteArray>()
        KLog.i("addSceneArray","$massageOn $isHotOn $isOpenMode $currentSwitchModeSelectedIndex")
        if ((massageOn || isHotOn)) {
            // Only user switches (isSwitch true) move the selection to DIY. Device reports keep
            // the scene as it is.
            if(isSwitch &&  currentSwitchModeSelectedIndex != 4) {
                currentSwitchModeSelectedIndex = 4
                // The scene number sent is the index plus one, so DIY index 4 is sent as 5, as in
                // setDeviceSceneModeData.
                list.add(setSceneModel(5))
                KLog.i("addSceneArray", "B系列按摩或热敷独立开关已开启，切换到自定义场景")
            }
            // With isSwitch false and the scene already open, nothing is sent and the empty list
            // is returned.
            if(isSwitch || !isOpenMode){
                // 重新设置场景下发总时长，只要添加按摩或者热敷，就会设置该值
                val totalDuration = ChairSceneDuration.INSTANCE.minutes(massageOn, modeMassageMaxTime, isHotOn, modeHeatMaxTime)
                list.add(setSceneDuration(totalDuration))
                // isOpenMode is set before the frames are sent; the scene switch reply confirms it
                // later.
                isOpenMode = true
                list.add(enableSceneModel(true))
                KLog.i("addSceneArray", "B系列写入场景总时长=${totalDuration} 分钟，按摩=$massageOn，热敷=$isHotOn")
                return list
            }
        } else{
                // With both functions off and index 0 selected, nothing changes and the scene flag
                // stays as it is.
                if (currentSwitchModeSelectedIndex != 0){
                    // Only a user switch sends the disable frame; a device report just marks the
                    // scene closed locally.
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

        // Uses the imported performBleOperationSafely with the connection flag and battery level.
        // The last lambda shows the low battery toast.
        performBleOperationSafely(
            connectState == DEVICESTATE.CONNECTED,
            batteryLevel,
            {
                val currentIndex = currentSwitchModeSelectedIndex
                val currentActionsBeans = getMassageModeData()

                // Looks up the preset for the selected scene index; without a preset, nothing
                // happens.
                currentActionsBeans?.getOrNull(currentIndex)?.also { currentActionsBean ->
                    KLog.i("setDeviceSceneModeData", currentIndex.toString() + currentActionsBean.toString())
                    // This local shadows the page field: massage runs only if the preset enables
                    // it and the scene is open. Heat below follows the same rule.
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
                    // Both switch targets are marked before the fields are set, so replies from
                    // before this change are ignored.
                    markHeatingSwitchPending(hotEnable)
                    this.massageEnable = massageEnable
                    this.isOpenHot = hotEnable

                    // 根据开关状态设置按摩和热灸
                    // 禁用场景模式
                    commandList.add(enableSceneModel(false))
                    // 如果时间不为空，设置按摩时间
                    if (massageTime != 0) {
                        // The scene is disabled first, then the preset durations, levels and mode
                        // are written. A preset time of 0 writes 15 minutes instead.
                        commandList.add(setMassageTime(massageTime))
                        // 如果按摩开关打开，设置按摩强度和模式
                        if (massageEnable) {
                            // Level and mode are written only when massage is enabled for this
                            // preset.
                            commandList.add(setIntensityAdjustment(massageLevel))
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
                            // The temperature frame is sent only when heat is enabled for this
                            // preset.
                            commandList.add(setTemperatureAdjustment(heatMode))
                        }
                    } else {
                        // 如果时间为空，默认设置为15分钟
                        commandList.add(setHeatingTime(15))
                    }

                    // 设置气囊级别
                    when (currentIndex) {
                        // Scene 3 always writes airbag level 0, and DIY (4) always uses the preset
                        // level. The others use the preset level only while the scene is open and
                        // 0 otherwise.
                        3 -> {
                            currentAirBagLevel = 0
                            commandList.add(setAirbagWaistLevel(0))
                        }

                        4 -> {// 自定义
                            currentAirBagLevel = airLevel
                            commandList.add(setAirbagWaistLevel(airLevel))
                        }

                        else -> {
                            if (!isOpenMode) airLevel = 0
                            currentAirBagLevel = airLevel
                            commandList.add(setAirbagWaistLevel(airLevel))
                        }
                    }

                    // 设置场景模式
                    commandList.add(setSceneModel(currentSwitchModeSelectedIndex+1))

                    // 设置场景开关
                    if (isOpenMode) {
                        // The scene model is written next, and the enable frame follows only while
                        // the scene is open.
                        commandList.add(enableSceneModel(true))
                    }

                    // 根据按摩开关打开或关闭相关的控制
                    commandList.add(enableVibrationMassageWaist(massageEnable))
                    // After the switch writes, three reads ask for scene, massage and heat state,
                    // and their replies confirm the pending targets.
                    commandList.add(enableHeatingWaist(hotEnable))

                    // 发送其他相关命令
                    commandList.add(getSceneSwitch())
                    commandList.add(getMassageWaistEnable())
                    commandList.add(getHeatingWaistEnable())

                    // While the scene is open, the panel takes the preset mode and its level minus
                    // one, floored at 0.
                    if (isOpenMode) {
                        massageModeBtnSelectedPosition = massageMode
                        massageLevel -= 1
                        massageLevelBtnSelectedPosition = massageLevel

                        // 按摩强度下限为 0
                        massageLevelBtnSelectedPosition = massageLevelBtnSelectedPosition.coerceAtLeast(0)
                        KLog.i("TAG", "setDeviceSceneModeData: ${massageTime} ${heatTime} ${massageModeBtnSelectedPosition}")
                    }
                    // 初始化模式的最大时间，置为默认值 15
                    this.modeMassageMaxTime = if (massageTime == 0) 15 else massageTime
                    // Preset durations of 0 become 15 minutes. Both values are then saved as the
                    // user's selections for this device.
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
                // Shown when the guard reports low battery.
                toastMsg = getLanguage(
                    "device_low_battery_content", "电量过低，请接入电源或充电后再使用此功能"
                )
                showMsgDialog = true
            }

        )
    }

    private fun openB300AmbientLightDialog(entryName: String) {
        // Other models never open the light dialog.
        if (!isB300Device()) {
            return
        }

        showLampColorDialog = true
        KLog.i(
            "B300iMainControlPage",
            "$entryName 打开B300氛围灯设置：enable=$lightEnable mode=$lightMode color=${ambientLightColor.hexColor}"
        )
    }

    private fun applyB300AmbientLightEnable(enable: Boolean) {
        // The state is set locally first, then the single switch frame is sent.
        lightEnable = enable
        logChairAction(
            this,
            action = "AmbientLightSwitchClick_AmbientLightTracking",
            values = mapOf("isOpen" to if (enable) "1" else "0")
        )
        KLog.i("B300iMainControlPage", "切换B300氛围灯开关：enable=$enable")
        sendDataToDevice(enableAmbientLight(enable))
    }

    private fun applyB300AmbientLightColor(color: Color) {
        // A colour choice forces the light on and into mode 1 (position 0), and the colour goes to
        // the front of the recent list.
        lightEnable = true
        lightMode = 1
        modeSelectedPosition = 0
        ambientLightColor = color
        rememberB300AmbientLightColor(color)
        KLog.i("B300iMainControlPage", "设置B300氛围灯颜色：color=${color.hexColor}")
        // Sends the switch, mode 1 and the colour, in that order.
        sendDataToDevice(
            enableAmbientLight(true),
            setAmbientLightModel(1),
            setColor(color)
        )
    }

    private fun applyB300AmbientLightMode(mode: Int) {
        lightEnable = true
        // Modes outside 1, 2, 4 fall back to 1, for example 3 becomes 1 with position 0.
        lightMode = mode.takeIf { it in listOf(1, 2, 4) } ?: 1
        modeSelectedPosition = listOf(1, 2, 4).indexOf(lightMode)
        logChairAction(
            this,
            action = "AmbientLightModeClick_AmbientLightModeTracking",
            values = mapOf("Mode" to lightMode.toString())
        )
        KLog.i("B300iMainControlPage", "设置B300氛围灯模式：mode=$lightMode")
        sendDataToDevice(
            enableAmbientLight(true),
            setAmbientLightModel(lightMode)
        )
    }

    private fun applyB300AmbientLightReset(enable: Boolean, color: Color, mode: Int) {
        // Reset applies the given switch state, colour and mode, with the same 1, 2, 4 fallback as
        // a mode change.
        lightEnable = enable
        lightMode = mode.takeIf { it == 1 || it == 2 || it == 4 } ?: 1
        ambientLightColor = color
        modeSelectedPosition = arrayOf(1, 2, 4).indexOf(lightMode)
        rememberB300AmbientLightColor(color)
        logChairAction(this, "AmbientLightResetClick")
        KLog.i(
            "B300iMainControlPage",
            "恢复B300氛围灯默认设置：enable=$enable mode=${lightMode} color=${color.hexColor}"
        )
        // Sends the switch, mode and colour frames.
        sendDataToDevice(
            this,
            enableAmbientLight(enable),
            setAmbientLightModel(lightMode),
            setColor(color)
        )
    }

    /// 按设备MAC恢复已缓存的时长选择、待确认时长与按摩舒适度档位
    private fun restoreCachedControlState() {
        // Without a MAC in bindDeviceInfo nothing is restored, and durations keep their field
        // defaults.
        val macAddress = pagerData.params.optJSONObject("bindDeviceInfo")?.optString("macAddress").orEmpty()
        if (macAddress.isBlank()) {
            KLog.i("B300iMainControlPage", "未获取到设备MAC，跳过恢复待确认时长")
            return
        }
        deviceMacAddress = macAddress
        val storage = acquireModule(SharedPreferencesModule.MODULE_NAME) as SharedPreferencesModule
        // Saved selections are applied first.
        ChairDurationSelectionStore.get(storage, macAddress, ChairDurationType.MASSAGE)?.let {
            modeMassageMaxTime = it.toInt()
        }
        ChairDurationSelectionStore.get(storage, macAddress, ChairDurationType.HEAT)?.let {
            modeHeatMaxTime = it.toInt()
        }
        pendingMassageDuration = ChairDurationPendingStore.get(macAddress, ChairDurationType.MASSAGE)
        pendingHeatDuration = ChairDurationPendingStore.get(macAddress, ChairDurationType.HEAT)
        // A pending target overrides the saved selection. Example: saved 10 and pending 12 give
        // 12.
        pendingMassageDuration?.also { modeMassageMaxTime = it.toInt() }
        pendingHeatDuration?.also { modeHeatMaxTime = it.toInt() }
        // The latest stored comfort level, if any, becomes the current index.
        MassageComfortPendingStore.getLatest(macAddress)?.also {
            currentMassageAdjustSelectedIndex = it.toInt()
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
        // iOS and HarmonyOS keep loading scene images straight from the asset URL.
        if (pagerData.isIOS) {
            KLog.i("B300iMainControlPage", "iOS端跳过B系列场景背景预加载，保持原始资源地址")
            return
        }
        if (pagerData.isOhOs) {
            KLog.i("B300iMainControlPage", "鸿蒙端跳过B系列场景背景预加载，保持原始资源地址")
            return
        }
        val memoryCacheModule = acquireModule(MemoryCacheModule.MODULE_NAME) as MemoryCacheModule
        // Requests all five scene backgrounds. Each callback writes its own slot, index = scene
        // number - 1.
        repeat(5) { index ->
            val sceneIndex = index + 1
            memoryCacheModule.cacheImage(bSeriesSceneBackgroundAsset(sceneIndex), false) { status ->
                val cacheIndex = sceneIndex - 1
                val cacheKey = status.cacheKey.orEmpty()
                // A slot is written only when the cache key is non-blank and the slot exists, so a
                // failed load leaves the asset URL in use.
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
        // Full state read, used on startup when connected and after a successful pairing response.
        getAllInfo()
    }

    fun getDeviceShowName(name: String, nameV2: String): String? {
        var productName = name
        // Placeholders are strings of the form {#key} or {$key}; for them the key between the
        // prefix and closing brace is looked up with name as fallback. Example: {#abc} looks up
        // abc.
        if (nameV2.startsWith("{#") && nameV2.endsWith("}") || nameV2.startsWith("{$") && nameV2.endsWith("}")) {
            productName = getLanguage(getLanguageKey(nameV2), name)!!

        } else {
            // Any other nameV2 is shown exactly as given.
            productName = nameV2
        }
        return productName
    }

    fun getLanguageKey(key: String?): String {
        // Drops the two-character prefix and the closing brace. A null key gives the string
        // "null".
        return key?.substring(2, key.length - 1) ?: "null"
    }

    fun showBleData(ble: ByteArray?) {
        ble?.let {
            // resloveData parses the frame and calls back with a ParsedResult; the callback routes
            // each result by funCode.
            resloveData(this, ble) {
                when (it.funCode) {
                    2 -> {
                        // For funCode 2 the property change is reported with the Int value, or -1
                        // when the value is not an Int.
                        reportC300iAppPropertyChangedOnResponse(
                            this,
                            it.siid,
                            it.piid,
                            it.dataValue as? Int ?: -1
                        )
                    }

                    // funCode 6 is a response frame handled by onResp.
                    6 -> {
                        onResp(it)
                    }

                    // Read replies (4) and device reports (9) are routed by service id to the show
                    // handlers. Other service ids and funCodes are ignored.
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
            // Reads the fixed offsets 3, 4 and 5 of the raw frame: return code, service id and
            // operation.
            val returnCode = data[3]
            val siid = getValue(data[4], 0)
            val operate = getValue(data[5], 0)
            when (siid) {
                C300SIID.SIID_PAIR.siidValue -> {
                    // Only a pairing response with return code 0 is handled. Operations 1 and 3
                    // then trigger a full state read.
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
                    // The device reports the scene number one-based, so 5 becomes DIY index 4.
                    currentSwitchModeSelectedIndex = data as Int - 1
                    KLog.i(
                        "showSceneData",
                        "showSceneData: 场景模式 $data $currentSwitchModeSelectedIndex "
                    )
                }

                2 -> {
                    // Countdown in seconds, used by the countdown text and the progress ring.
                    sceneCountTime = data as Int
                    KLog.i("showSceneData", "showSceneData: 场景模式倒计时 $data ${sceneCountTime}}")
                }

                3 -> {
                    val switchState = data as Boolean
                    val pendingState = pendingSceneSwitchState
                    // While a scene switch target is pending, a reply with the other state is
                    // dropped.
                    if (pendingState != null && switchState != pendingState) {
                        KLog.i(
                            "B300iMainControlPage",
                            "忽略过期场景开关回包：设备状态=$switchState，期望状态=$pendingState，funCode=${parsedResult.funCode}"
                        )
                        return
                    }
                    isOpenMode = switchState
                    if (pendingState != null) {
                        pendingSceneSwitchState = null
                        KLog.i("B300iMainControlPage", "场景开关状态确认完成：isOpenMode=$isOpenMode")
                    }
                    // A closed scene sets the countdown to -1, so the ring and timer stop counting
                    // down.
                    if (isOpenMode == false) {
                        sceneCountTime = -1
                    }
                    KLog.i("showSceneData", "showSceneData: 场景模式开关 $data ${parsedResult.funCode}}")
                }

                else -> {}
            }
        }

    }

    private fun markMassageSwitchPending(targetState: Boolean) {
        pendingMassageSwitchState = targetState
        // Each call takes a new version. Example: two taps within 3 s give versions 1 and 2, and
        // the first timer finds version 2 and does nothing.
        val operationVersion = ++massageSwitchOperationVersion
        KLog.i("B300iMainControlPage", "开始切换按摩开关：目标状态=$targetState，版本=$operationVersion")
        setTimeout(3000) {
            // If no matching reply has cleared the target after 3 s, the target is dropped and the
            // switch is read again, so the next reply is accepted whatever it says.
            if (pendingMassageSwitchState != null && massageSwitchOperationVersion == operationVersion) {
                pendingMassageSwitchState = null
                KLog.i("B300iMainControlPage", "按摩开关确认超时，重新查询设备最终状态：版本=$operationVersion")
                sendDataToDevice(this@B300iMainControlPage, getMassageWaistEnable())
            }
        }
    }

    private fun markMassageModePending(targetMode: Int) {
        // Same pattern for the massage mode: the latest request's timer reads the mode again if it
        // is still pending after 3 s.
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

    private fun markDurationPending(targetMinutes: Int, isHeat: Boolean) {
        // The target is also written to the per-device pending store, which showMassageInfo and
        // showHeatingInfo check on replies.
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
        // After 3 s a still-pending duration is read again but stays pending, so stale replies are
        // still ignored.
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
        // After 6 s the local pending value is cleared and the duration read once more.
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
        // Same pattern as the massage switch, with its own version counter and a read of the heat
        // switch.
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

    /* 设备信息：版本号、电量、充电状态 */
    fun showDeviceInfo(parsedResult: ParsedResult) {
        when (parsedResult.piid) {
            // The version reply is only logged; currentVersion comes from bindDeviceInfo.
            3 -> {
                parsedResult.dataValue?.let {
                    val deviceVersion = parsedResult.dataValue as String
                    KLog.i("设备信息", "设备信息获取: 版本号 $deviceVersion")
                }

            }

            5 -> {
                parsedResult.dataValue?.let {
                    // The level is clamped to 0..5. At 1 or below the low battery dialog opens
                    // once, and performBleOperationSafely blocks guarded actions.
                    val rawLevel = parsedResult.dataValue as Int
                    // 电量用于蓝牙操作的判断
                    batteryLevel = rawLevel.coerceIn(0, 5)
                    if (batteryLevel <= 1 && !hasShowLowBattery) {
                        showLowBatteryDialog = true
                        hasShowLowBattery = true
                    }
                    KLog.i("设备信息", "设备信息获取: 电量 $batteryLevel")
                }
            }

            // The charge flag switches the battery icon to the wider charging set.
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
        // Each value is cast to the type its piid carries; a null value is cast as it is.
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
                // Clamped to 0..1439 minutes.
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
        // piid 1 is only logged; piid 3 and 4 update the airbag level and the waist support flag.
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
        // Removes the three listeners registered in created(), using the references stored there.
        super.pageWillDestroy()
        /** 取消设备状态推送监听 */
        (acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)).removeNotify("BleData", eventCallbackRef)

        (acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)).removeNotify("DeviceUnbind", devcieUnbindbackRef)
        (acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)).removeNotify("DEVICE_CONNECT_STATE", devcieConnectStatebackRef)
    }

    private fun startModeSelectionPageLog() {
        // Returns when the log page is already active or when no chair model tag resolves, so
        // start and end stay paired.
        if (isModeSelectionPageLogActive) {
            return
        }
        if (resolveChairModelTag(this) == null) {
            return
        }
        // 模式选择页以子页面名单独记录埋点。
        startDialogLog(buildChildLogPageName("ModeSelectionPage"))
        isModeSelectionPageLogActive = true
        KLog.i("B300iMainControlPage", "开始B系列模式选择逻辑页面埋点")
    }

    private fun endModeSelectionPageLog() {
        // Ends the log page only when one was started.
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
        // The mode selection log ends before the parent page's disappear handling.
        super.pageDidDisappear()
        KLog.i("pageDidDisappear", "")
        (acquireModule<SharedPreferencesModule>(SharedPreferencesModule.MODULE_NAME))
            .setInt("DEVICE_HEIGHT", heightValue)
    }

    /* 页面出现 */
    override fun pageDidAppear() {
        // Reopens the mode selection log when the page returns on tab 2, to pair with the end in
        // pageDidDisappear.
        super.pageDidAppear()
        // 控制面板处于 tab=2 时，开启模式页埋点。
        if (controlPanelTab == 2) {
            startModeSelectionPageLog()
        }
        // The firmware check runs on every appearance.
        updateCheck()
        val nameDevice =
            (acquireModule<SharedPreferencesModule>(SharedPreferencesModule.MODULE_NAME))
                .getString("DEVICE_NAME")
        // A stored name replaces the title only when it is non-empty.
        if (nameDevice.length > 0) {
            titleDeviceName = nameDevice
        }
    }

    override fun layoutFrameDidChanged(frame: Frame) {
        super.layoutFrameDidChanged(frame)
        // The layout frame width feeds updateViewWidth on each layout change.
        updateViewWidth(frame.width)
    }

    fun saveDeviceName(name: String) {
        (acquireModule<SharedPreferencesModule>(SharedPreferencesModule.MODULE_NAME))
            .setString("DEVICE_NAME", name)
    }

    private fun updateViewWidth(viewWidth: Float) {
        val horizontalPadding = 15f * 2
        val gap = 2f
        // Example: width 392 gives (392 - 30 - 2) / 2 = 180.
        this.viewWidth = (viewWidth - horizontalPadding - gap) / gap
    }

    /**
     * 从页面参数读取 BaseUrl
     */
    fun queryDeskModeList() {
        val paramsMap = pagerData.params
        paramsMap?.let {
            val baseUrl = it.optString("BaseUrl")
            // Only a non-empty BaseUrl replaces Api.baseUrl; otherwise the previous value stays.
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
            // Sends equipmentId, token and userId from the page params as a JSON body.
            val params = JSONObject().apply {
                put("equipmentId", equipmentId)
                put("token", token)
                put("userId", userId)
            }
            KLog.i("设备固件更新查询", "equipmentId: $equipmentId")
            // The token is masked in the log.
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
                // Only code 0 with content changes the OTA fields. isNeedUpdate false hides the
                // dialog, and other codes are only logged.
                if (code == 0) {
                    val data = JSONObject().apply {
                        put("equipmentId", equipmentId)
                    }
                    KLog.i("设备固件更新查询", "updateDeviceName: $content")
                    if (content != null) {
                        val isNeedUpdate = content.optBoolean("isNeedUpdate", false)
                        if (isNeedUpdate) {
                            isForceUpdate = content.optBoolean("isForceUpdate", false)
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

            // The index starts at 1 and wraps at maxSize.
            var index = (0 + 1) % maxSize
            // 这里需要作用域内的 delay，利用当前的协程作用域
            delay(100) // 延迟 100ms

            while (true) {
                // Every 100 ms the referenced list scrolls one position further while a scene is
                // open. The loop exits only when destroyed is set.
                if (isOpenMode) {
                    refs?.view?.scrollToPosition(index)
                }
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
        // Battery 1 or below, including -1 before the first battery reply, shows the toast and
        // runs onLowBattery instead of the operation.
        if (batteryLevel <= 1) {
            // Literal backslash-n sequences in the translated text become real line breaks.
            toastMsg =
                getLanguage("device_low_battery_content", "电量过低，请接入电源或充电后再使用此功能").replace("\\n", "\n")
            showMsgDialog = true
            onLowBattery?.invoke()
        } else {
            operation?.invoke()
        }
    }

    fun bSeriesPanelHeight(width: Float): Float {
        // Keeps the 366 × 196 ratio, for example width 366 gives 196 and width 354 gives about
        // 189.6.
        return width * 196f / 366f
    }

    private fun bSeriesPanelCornerRadius(width: Float): Float {
        // The corner radius scales as 33 per 366 of width, for example 366 gives 33.
        return width * 33f / 366f
    }
}
