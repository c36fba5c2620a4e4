/*
 * Runs the main control page for an H300 Lite device. It reads the connection state, device info
 * and cached BLE frames from the page params, then listens for BLE data, OTA status,
 * connect-state, unbind and fold notifications. Parsed results land in observable fields, which
 * the declarative body re-renders. Taps on the three bottom slide cards send BLE commands and
 * update local state at once; later device reports confirm or correct that state. The stretching
 * animation is a stage machine in h300AnimationStage, Android keeps separate cycle PAG layers, and
 * delayed tasks carry incrementing tokens so that newer actions cancel older pending ones.
 */
package com.example.sihookuiklydemo.H300Lite

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.BridgeModule
import com.example.sihookuiklydemo.base.MyScrollPicker
import com.example.sihookuiklydemo.base.ProgressDialog
import com.example.sihookuiklydemo.base.ToastDialog
import com.example.sihookuiklydemo.base.ToastGravity
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.base.hdp
import com.example.sihookuiklydemo.base.setTimeout
import com.example.sihookuiklydemo.bean.AppVersionResult
import com.example.sihookuiklydemo.bean.OtaStatusCode
import com.example.sihookuiklydemo.ble.C300SIID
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
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.ble.getProductSn
import com.example.sihookuiklydemo.ble.getPushRodStatus
import com.example.sihookuiklydemo.ble.getPutterMassagerMode
import com.example.sihookuiklydemo.ble.getPutterMassagerStatus
import com.example.sihookuiklydemo.ble.getPutterMassagerTime
import com.example.sihookuiklydemo.ble.getPutterPauseRhythmMode
import com.example.sihookuiklydemo.ble.getPutterRealDelayTime
import com.example.sihookuiklydemo.ble.getValue
import com.example.sihookuiklydemo.ble.resloveData
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.ble.sendListToDevice
import com.example.sihookuiklydemo.ble.setDeviceRtcTime
import com.example.sihookuiklydemo.ble.setPutterMassagerMode
import com.example.sihookuiklydemo.ble.setPutterMassagerStatus
import com.example.sihookuiklydemo.ble.setPutterMassagerTime
import com.example.sihookuiklydemo.ble.setPutterPauseRhythmMode
import com.example.sihookuiklydemo.ble.toHexDString
import com.example.sihookuiklydemo.common.JalralorBaseDialogViewAttr
import com.example.sihookuiklydemo.common.JalralorBaseDialogViewEvent
import com.example.sihookuiklydemo.common.checkUpdate
import com.example.sihookuiklydemo.common.saveDeviceName
import com.example.sihookuiklydemo.common.unBindDevice
import com.example.sihookuiklydemo.log.configureH300MainLogPageName
import com.example.sihookuiklydemo.log.logH300Action
import com.example.sihookuiklydemo.net.Api
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.example.sihookuiklydemo.utils.getConfirmText
import com.example.sihookuiklydemo.utils.getDeviceShowName
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.Border
import com.tencent.kuikly.core.base.BorderStyle
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ColorStop
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.ClickParams
import com.tencent.kuikly.core.base.event.LongPressParams
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.layout.Frame
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.DivAttr
import com.tencent.kuikly.core.views.DivEvent
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.ImageAttr
import com.tencent.kuikly.core.views.ImageView
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.PAG
import com.tencent.kuikly.core.views.PAGScaleMode
import com.tencent.kuikly.core.views.PAGView
import com.tencent.kuikly.core.views.RichText
import com.tencent.kuikly.core.views.Scroller
import com.tencent.kuikly.core.views.Span
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.TextAttr
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.time.TimeMark
import kotlin.time.TimeSource

@Page("H300LiteManangerPager")
class H300LiteManangerPager : BasePager() {
    // Android 底部导航栏高度，底部卡片按此调整位置
    private var androidBottomBavBarHeight = 0
    /**
     * Listener ids returned by NotifyModule.addNotify in initCallBackListener. pageWillDestroy
     * passes each id back to removeNotify, so these lateinit fields must be set before the page is
     * destroyed.
     */
    lateinit var devcieConnectStatebackRef: String
    lateinit var devcieUnbindbackRef: String
    /**
     * Monotonic mark of the latest transition into CONNECTED, and null while the device is not
     * connected. isDeviceConnectionStabilizing measures the 3-second grace window from this mark.
     */
    private var deviceConnectedTimeMark: TimeMark? = null

    /**
     * Id of the BleData listener. pageWillDestroy unregisters it together with the other
     * listeners.
     */
    lateinit var eventCallbackRef: String
    /**
     * Non-null while the firmware update prompt has an open dialog log session from
     * startDialogLog. The lumbar and spine-time name fields follow the same pattern: set on open,
     * ended with endDialogLog on close, then reset to null so a session is never ended twice.
     */
    private var firmwareUpdatePromptLogPageName: String? = null
    /**
     * Id of the FoldExpandedState listener, which pageWillDestroy removes last.
     */
    private lateinit var foldExpandedStateRef: String

    // 保存当前 H300 动画 PAG 的 ViewRef，用于设备状态变化时同步暂停/继续动画
    private var h300ActivePagRef: ViewRef<PAGView>? = null
    /**
     * Android-only refs to the two always-mounted cycle PAG views built by androidCyclePagView.
     * androidCyclePagRef picks one by source name. Both stay null until the view's ref callback
     * has run.
     */
    private var h300AndroidHighPagRef: ViewRef<PAGView>? = null
    private var h300AndroidLowPagRef: ViewRef<PAGView>? = null

    // 标记 H300 PAG 是否因设备状态变化被暂停，便于停留在当前帧，恢复运动时继续播放
    private var h300AnimationPaused = false

    // 标记 H300 单向 PAG 是否已播放完成；完成后停留在末帧
    private var h300CyclePagFinished = false
    // Incremented on each cycle switch so stale callbacks can be ignored
    private var h300CyclePagSwitchToken = 0
    /**
     * Limit status (2 or 4) already toasted during the current manual operation, with 0 meaning
     * none. A repeated report of the same limit shows no second toast until the operation restarts
     * or another status arrives.
     */
    private var lastManualPutterLimitStatus = 0
    private var lumbarAdjustmentLogPageName: String? = null
    // 普通点击视觉保护窗口：这段时间内设备停止上报到达旧状态时，保持1000ms原有颜色。
    private var manualClickVisualDirection = 0
    /**
     * Bumped by every start and cancel of the click window, so only the latest 1000 ms timeout may
     * clear the pressed state.
     */
    private var manualClickVisualToken = 0
    /**
     * True while a manual lumbar operation is watched for limit reports. While it is false,
     * showManualPutterLimitTip returns without a toast.
     */
    private var manualPutterOperationActive = false
    /**
     * Bumped by beginManualPutterOperation and endManualPutterOperation, so a delayed end or
     * timeout from an older operation finds a newer token and does nothing.
     */
    private var manualPutterOperationToken = 0

    /**
     * 手动腰靠PAG播放递增标识。
     */
    private var manualSupportPagPlayToken = 0

    /**
     * 手动腰靠PAG原生组件引用。
     */
    private var manualSupportPagRef: ViewRef<PAGView>? = null

    /**
     * True from playManualSupportPag until animationStart reveals the PAG, a stop, a load failure
     * or the retry timeout. While it is true, animationEnd callbacks count as leftovers from the
     * previous run and are ignored.
     */
    private var manualSupportPagStartPending = false
    // 页面头部占用高度
    private var navBarTopInset = 0f
    lateinit var otaStatusCallbackRef: String
    /**
     * Latest valid push rod five-state value (0..4) from applyPushRodStatus. Only 1 and 3 map to a
     * cycle PAG. The cached value lets a cycle that starts later pick the matching direction.
     */
    private var pushRodStatus = 0
    /**
     * The token invalidates the pending 500 ms tick when the dots animation stops. The running
     * flag keeps startResettingDotsAnimation from scheduling a second tick chain.
     */
    private var resettingDotsAnimationToken = 0
    private var resettingDotsRunning = false
    private var spineTimeDialogLogPageName: String? = null


    // Set after a manual long press ends, so the click that follows it is ignored
    private var suppressManualSupportClick = false

    //时间选取列表
    private lateinit var timeList: Array<String>

    // 升级弹框
    private var upgradePackage: JSONObject? = null

    /**
     * The observable fields below are read inside attr and vif blocks. Assigning any of them
     * re-renders the views that read it, so most handlers only set fields and never touch views
     * directly.
     */
    var titleDeviceName by observable("")

    var showLowBatteryDialog by observable(false)
    var showSupportDialog by observable(false)
    private var showLightDialog by observable(false)
    var showTimeDialog by observable(false)
    var showOtaUpdateDialog by observable(false)
    private var activeSlidePageIndex by observable(0)

    /**
     * Set from an int ordinal via DEVICESTATE.values(), both from the params and from
     * connect-state notifications. CONNECTED gates status queries, the run state, the card masks
     * and the connection label.
     */
    var deviceConnectState by observable(DEVICESTATE.DISCONNECTED)
    /**
     * Configured stretch duration in minutes. A value of 0 shows "--" without a unit on the card.
     */
    var spineStretchingTime by observable(0)
    /**
     * Remaining seconds reported by the device. -1 means no countdown is known yet, so the card
     * shows spineStretchingTime * 60. A value of 0 while running means the putter is resetting.
     */
    var spineCountTime by observable(-1)
    /**
     * Run state: 0 stopped, 1 running. It is set from piid 2 reports and optimistically by
     * switchStretchingMode.
     */
    private var spineStretchingMode by observable(0)
    private var resettingDotCount by observable(1) // 初始显示 ...，数值为1
    /**
     * 1 means paused, 0 means playing. applyPauseRhythmMode rejects any other value.
     */
    private var pauseRhythmMode by observable(0)
    /**
     * Stage values used here: 0 idle, 1 rotation playing, 5 cycle switch pending, 2 cycle visible,
     * 4 PAG load failed. Stage 4 falls back to the static device image.
     */
    private var h300AnimationStage by observable(0)
    // Android 端当前可见的 PAG 资源
    private var h300AndroidVisiblePagSrc by observable("h300_rotation.pag")
    /**
     * Source the animation logic treats as current: the rotation PAG or one of the two cycle PAGs.
     * Off Android the main PAG view loads it directly. On Android the main view keeps the rotation
     * PAG, and cycle sources live in their own layers.
     */
    private var h300ActivePagSrc by observable("h300_rotation.pag")
    /**
     * Fed into the main PAG's repeatCount. Every path shown sets it to 1, so each asset plays once
     * and animationEnd decides what happens next.
     */
    private var h300ActivePagRepeatCount by observable(1)

    // 手动撑腰：后/前按钮按下状态
    private var manualBackPressed by observable(false)
    private var manualFrontPressed by observable(false)
    private var manualSupportPagSrc by observable("h300_manual_high.pag")
    /**
     * 0 loops (long press and device-report playback) and 1 plays once (single click).
     * animationEnd hides the PAG only for 1.
     */
    private var manualSupportPagRepeatCount by observable(1)
    /**
     * Opacity switch for the manual PAG. It turns true only in animationStart after a pending
     * play, so the static device image stays visible until the first frame is ready.
     */
    private var showManualSupportPag by observable(false)
    // 展开态下拉拔开关点击锁
    private var spineStretchingSwitchClickLocked by observable(false)
    /**
     * Clamped to at most 5 in deviceInfo so it can index batteryIcons and chargeIcons directly. A
     * value of 1 or less counts as low battery for the dialog and for performBleOperationSafely.
     */
    private var batteryLevel by observable(0)
    /**
     * Charge state from parseChargeState. 0 shows the battery icon, 1 the charging icon, and 2 the
     * full icon with its label.
     */
    private var isCharge by observable(0)
    // 环境氛围灯开关
    private var ambientEnable by observable(false)
    //延时开启
    private var ambientDelayEnable by observable(false)
    // 灯效 延迟熄灭秒数
    private var ambientDelayTime by observable(5)  // 默认值 5 秒
    // 氛围灯模式：0=静态 1=流动
    private var ambientMode by observable(0)
    //静态颜色
    private var ambientColorHexString by observable("")
    //流动颜色
    private var ambientColorHexString2 by observable("")
    private var devicePicHeight = 800F
    //设备固件版本
    private var deviceVersion by observable("")
    private var showProgressDialog by observable(false)
    private var showMsgDialog by observable(false)
    private var toastMsg by observable("")
    /**
     * Six icons indexed by batteryLevel, so the 0..5 clamp in deviceInfo keeps lookups in range.
     * chargeIcons uses the same indexing.
     */
    private val batteryIcons = arrayOf(
        "h300_battery_0.png",
        "h300_battery_1.png",
        "h300_battery_2.png",
        "h300_battery_3.png",
        "h300_battery_4.png",
        "h300_battery_5.png"
    )
    private val chargeIcons = arrayOf(
        "h300_charge_0.png",
        "h300_charge_1.png",
        "h300_charge_2.png",
        "h300_charge_3.png",
        "h300_charge_4.png",
        "h300_charge_5.png"
    )

    // 从timeList中选择一个时间，通过Index索引
    private var chooseTimeIndex by observable(0)
    /**
     * String the picker last settled on. Confirm parses it into spineStretchingTime, and it always
     * comes from timeList.
     */
    private var chooseTimeValue by observable("1")
    private var laberList by observableList<String>()
    /**
     * Index of spineStretchingTime in timeList when the dialog opens, or -1 when not found. It is
     * handed to the picker as the initial selection.
     */
    private var currentTimeIndex by observable(0)
    private var bgImgPath = "h300_bg.png"
    // 手动撑腰面板高度及其中设备图片区域高度
    private var manualSupportDeviceHeight by observable(0f)
    private var manualSupportDeviceImageAreaHeight by observable(0f)

    /**
     * Fixed sizes for the lumbar panel. The title bar height is subtracted from the panel height
     * to get the image area. The device image and its PAG overlay share the same width and height
     * so they stay aligned.
     */
    private val manualSupportTitleBarHeight = getHdp(72f)
    private val manualSupportDeviceImageWidth = getWdp(518f)
    private val manualSupportDeviceImageHeight = getHdp(518f)
    /**
     * Taken from bindDeviceInfo. It prefixes the SharedPreferences key under which deviceInfo
     * stores the firmware version.
     */
    private var deviceMacAddress = ""

    companion object {
    }


    /**
     * Starts a dialog log session only on the closed-to-open transition, so repeated calls while
     * the dialog is open start no duplicate session. The shown flag is set either way.
     */
    private fun openSpineTimeDialog() {
        if (!showTimeDialog) {
            spineTimeDialogLogPageName = startDialogLog("ChairControlMainPage_H300_SpineStretchingTimePage")
            KLog.i("H300埋点", "打开脊柱拉伸时间面板：${spineTimeDialogLogPageName}")
        }
        showTimeDialog = true
    }

    private fun closeSpineTimeDialog() {
        // Decides before clearing whether anything was open, so the close log line is written
        // once. Closing an already closed dialog stays silent.
        val needCloseLog = showTimeDialog || spineTimeDialogLogPageName != null
        spineTimeDialogLogPageName?.let { endDialogLog(it) }
        spineTimeDialogLogPageName = null
        showTimeDialog = false
        if (needCloseLog) {
            KLog.i("H300埋点", "关闭脊柱拉伸时间面板")
        }
    }

    /**
     * Same open pattern as the duration dialog: one log session per closed-to-open transition,
     * with the panel flag set every time.
     */
    private fun openLumbarAdjustmentPanel() {
        if (!showSupportDialog) {
            lumbarAdjustmentLogPageName = startDialogLog("ChairControlMainPage_H300_LumbarAdjustmentPage")
            KLog.i("H300埋点", "打开手动撑腰面板：${lumbarAdjustmentLogPageName}")
        }
        showSupportDialog = true
    }

    /**
     * Besides ending the log session, it cancels the click window, clears both pressed flags,
     * stops the manual PAG and ends the limit watch. Reopening the panel therefore starts from a
     * clean state.
     */
    private fun closeLumbarAdjustmentPanel() {
        val needCloseLog = showSupportDialog || lumbarAdjustmentLogPageName != null
        lumbarAdjustmentLogPageName?.let { endDialogLog(it) }
        lumbarAdjustmentLogPageName = null
        cancelManualClickVisualWindow()
        manualBackPressed = false
        manualFrontPressed = false
        stopManualSupportPag()
        endManualPutterOperation()
        showSupportDialog = false
        if (needCloseLog) {
            KLog.i("H300埋点", "关闭手动撑腰面板")
        }
    }

    /**
     * Single entry for showing or hiding the OTA prompt. A session starts only on the
     * hidden-to-shown change. It ends when hiding while a prompt or session is open. Calling with
     * true while already shown only reassigns the flag.
     */
    private fun updateFirmwareUpdatePrompt(shouldShow: Boolean) {
        if (shouldShow && !showOtaUpdateDialog) {
            firmwareUpdatePromptLogPageName = startDialogLog("ChairControlMainPage_H300_FirmwareUpdatePrompt")
            KLog.i("H300埋点", "展示固件更新提示：${firmwareUpdatePromptLogPageName}")
        } else if (!shouldShow && (showOtaUpdateDialog || firmwareUpdatePromptLogPageName != null)) {
            firmwareUpdatePromptLogPageName?.let { endDialogLog(it) }
            firmwareUpdatePromptLogPageName = null
            KLog.i("H300埋点", "关闭固件更新提示")
        }
        showOtaUpdateDialog = shouldShow
    }


    // ================= 页面生命周期 =================

    override fun created() {
        super.created()
        configureH300MainLogPageName(this)
        // Picks the platform rotation PAG before the first render, so the main PAG view and the
        // Android visible source start on the same asset.
        h300ActivePagSrc = h300RotationPagSrc()
        h300AndroidVisiblePagSrc = h300ActivePagSrc
        KLog.i(
            "${pageName}动画",
            "H300旋转PAG资源已按平台设置，isOhOs=${pagerData.isOhOs()}，src=${h300ActivePagSrc}"
        )

        val hrBridgeModule = acquireModule<BridgeModule>("HRBridgeModule")
        hrBridgeModule.updatePopup("BIND")

        bgImgPath =  if (pagerData.params.optBoolean("isPad")) "h300_bg_pad.png" else "h300_bg.png"
        // On Android the status bar height is capped at 36; elsewhere it is used as is. Then 16 is
        // added, so a 48 Android status bar gives 36 + 16 = 52. A zero status bar falls back to 52
        // below.
        navBarTopInset = if (pagerData.isAndroid()) minOf(pagerData.statusBarHeight, 36f) else pagerData.statusBarHeight.toFloat()
        navBarTopInset += 16F

        if (pagerData.statusBarHeight == 0f) {
            navBarTopInset = 52F
        }


        androidBottomBavBarHeight = pageData.params.optInt("androidBottomBavBarHeight")


        // Builds ["1", ..., "10"] as the selectable stretch durations in minutes.
        val valuesArray = Array(10) { (it + 1).toString() }
        timeList = valuesArray
        // Sizes the lumbar panel from the initial page height. layoutFrameDidChanged and the
        // rootViewSizeDidChanged event recompute it later.
        updateManualSupportDeviceLayout(pagerData.pageViewHeight)
        val pagePaddingAndTitleHeight = pagerData.statusBarHeight + 350f + 58f
        devicePicHeight = (pagerData.pageViewHeight - pagePaddingAndTitleHeight).coerceAtLeast(200f)

        initBaseUrl()
        initDeviceInfo()
        
        // Cached frames in the params are replayed by initDeviceInfo before these listeners exist.
        // The initial state is therefore applied before any live BleData notification is handled.
        initCallBackListener()
        KLog.i("${pageName}", "${pagerData.pageViewWidth} ${pagerData.pageViewHeight} ${pagerData.activityHeight} ")
    }

    /**
     * Keeps the lumbar panel at half of the new frame height whenever the layout changes.
     */
    override fun layoutFrameDidChanged(frame: Frame) {
        super.layoutFrameDidChanged(frame)
        updateManualSupportDeviceLayout(frame.height)
    }

    override fun onReceivePagerEvent(pagerEvent: String, eventData: JSONObject) {
        super.onReceivePagerEvent(pagerEvent, eventData)
        if (pagerEvent == "rootViewSizeDidChanged") {
            updateManualSupportDeviceLayout(eventData.optDouble("height").toFloat())
        }
    }

    /**
     * The panel is half the page tall, and the image area is that height minus the title bar,
     * never negative. For example, an 800 page with a 72 title bar after scaling gives a 400 panel
     * and a 328 image area.
     */
    private fun updateManualSupportDeviceLayout(pageHeight: Float) {
        manualSupportDeviceHeight = pageHeight * 0.5f
        manualSupportDeviceImageAreaHeight =
            (manualSupportDeviceHeight - manualSupportTitleBarHeight).coerceAtLeast(0f)
    }


    fun initDeviceInfo() {
        // bindDeviceInfo supplies the MAC address and the name pair. The title is set and saved
        // only when getDeviceShowName returns non-null.
        pagerData.params?.optJSONObject("bindDeviceInfo")?.let {
            deviceMacAddress = it.optString("macAddress")
            it.optString("nameV2")?.let { nameV2 ->
                val showName = getDeviceShowName(this, it.optString("name"), nameV2)
                showName?.let {
                    titleDeviceName = it
                    saveDeviceName(this, it)
                }
            }
            KLog.i("deviceinfoJson",it.toString())
        }
        // Treating the start as a change from DISCONNECTED means a device that is already
        // connected at open starts the 3-second grace window at page creation.
        deviceConnectState = DEVICESTATE.values()[pagerData.params.optInt("connectState")]
        updateDeviceConnectionTime(DEVICESTATE.DISCONNECTED, deviceConnectState)
        // Status and firmware version are queried here only when the device is connected at open.
        // The connect-state listener stores the new state but sends no query.
        if(deviceConnectState == DEVICESTATE.CONNECTED){
            getBleDeviceInfo(withVersion = true)
        }
        // Replays hex strings cached in the params through the normal parser with isShowDialog
        // false. A firmware version among them therefore starts neither an update check nor a
        // follow-up query.
        pagerData.params.optJSONArray("bleDeviceData")?.toList()
            ?.forEach { hexString -> showBleDeviceData((hexString as String).getHexData(),isShowDialog = false) }
    }

    fun initCallBackListener() {
        // Only notifications that pass isCurrentPageBleDataNotify are handled. The hex string
        // under deviceValue.value is parsed and dispatched with dialogs allowed.
        eventCallbackRef =  (acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).addNotify("BleData") {params->
            if (!isCurrentPageBleDataNotify(params)) return@addNotify
            val deviceValue = params?.optJSONObject("deviceValue")
            val resultData = deviceValue?.opt("value")
            KLog.i("$pageName", "收到当前设备BleData："+params)
            resultData?.let {
                this@H300LiteManangerPager.showBleDeviceData((it as String).getHexData())
            }
        }
        // Any DeviceUnbind notification closes this page through the router; the handler does not
        // inspect its payload.
        devcieUnbindbackRef = (acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).addNotify("DeviceUnbind"){
            (acquireModule(RouterModule.MODULE_NAME) as RouterModule).closePage()
        }
        // Only SUCCESS acts: it hides the update prompt and ends its log session. START, FAILED
        // and other codes are logged and change nothing.
        otaStatusCallbackRef = (acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).addNotify("OtaStatus"){
            val status = (it as JSONObject?)?.optInt("statusCode")
            KLog.i("otaProgress",status.toString())
            when(status){
                OtaStatusCode.START->{
                }
                OtaStatusCode.FAILED->{
                }
                OtaStatusCode.SUCCESS->{
                    updateFirmwareUpdatePrompt(shouldShow = false)
                }
                else -> {
                }
            }
        }
        // Filtered to this device, then the new state is stored. The previous state is passed to
        // updateDeviceConnectionTime, so the grace window restarts only on a real transition into
        // CONNECTED.
        devcieConnectStatebackRef = (acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).addNotify("DEVICE_CONNECT_STATE"){ params ->
            if (!isCurrentDeviceConnectStateNotify(params)) return@addNotify
            val connectState = (params as JSONObject?)?.optInt("connectState")
            KLog.i("设备链接状态",connectState.toString())
            connectState?.let {
                val oldState = deviceConnectState
                val newState = DEVICESTATE.values()[it]
                deviceConnectState = newState
                updateDeviceConnectionTime(oldState, newState)
            }
        }
        // Passes the fold payload to UIAdapter, which updates the pager's sizes. The result is
        // only logged.
        foldExpandedStateRef = (acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).addNotify("FoldExpandedState") {
            val data = it as? JSONObject
            val updated = UIAdapter.updateFoldExpandedState(pagerData, data)
            if (updated) {
                KLog.i("展开状态通知宽高更新成功", "")
            } else {
                KLog.i("展开状态通知宽高更新失败", "")
            }
        }
    }

    /**
     * Reloads the title from DEVICE_NAME in shared preferences every time the page appears, so a
     * name saved while away shows on return. An empty or missing value keeps the current title.
     */
    override fun pageDidAppear() {
        super.pageDidAppear()
        (acquireModule(SharedPreferencesModule.MODULE_NAME) as SharedPreferencesModule).getString(
            "DEVICE_NAME"
        )?.takeIf { it.isNotEmpty() }?.let {
            titleDeviceName = it
        }
    }

    /**
     * Ends any open dialog log sessions and invalidates pending dots, manual PAG and limit tasks
     * through their tokens. It then removes all five notify listeners using the ids saved in
     * initCallBackListener.
     */
    override fun pageWillDestroy() {
        super.pageWillDestroy()
        spineTimeDialogLogPageName?.let { endDialogLog(it) }
        lumbarAdjustmentLogPageName?.let { endDialogLog(it) }
        firmwareUpdatePromptLogPageName?.let { endDialogLog(it) }
        spineTimeDialogLogPageName = null
        lumbarAdjustmentLogPageName = null
        firmwareUpdatePromptLogPageName = null
        stopResettingDotsAnimation()
        stopManualSupportPag()
        endManualPutterOperation()
        (acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).removeNotify("BleData",eventCallbackRef)
        (acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).removeNotify("DeviceUnbind",devcieUnbindbackRef)
        (acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).removeNotify("OtaStatus",otaStatusCallbackRef)
        (acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).removeNotify("DEVICE_CONNECT_STATE",devcieConnectStatebackRef)
        (acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).removeNotify("FoldExpandedState", foldExpandedStateRef)
    }

    /**
     * 接收平台支出的数据
     */
    fun showBleDeviceData(byteArray: ByteArray,isShowDialog: Boolean = true) {
        // resloveData parses the bytes and calls the block with a ParsedResult. funCode 6 is the
        // factory reset reply and is handled from the raw frame. Every other funCode is routed by
        // siid.
        byteArray.resloveData {
            when(it.funCode){
                // 恢复出厂设置
                6 -> {
                    resetDeviceSuccess(it.sourceArray)
                }
                else ->{
                    // Results with a null dataValue stop here, so the handlers below get a decoded
                    // value. siids other than device info, ambient light and putter massager are
                    // ignored.
                    it.dataValue?.let { _ ->
                        when(it.siid){
                            C300SIID.SIID_DEVICE_INFO.siidValue->{
                                deviceInfo(it,isShowDialog)
                            }
                            C300SIID.SIID_Ambient_Light.siidValue->{
                                ambientLightInfo(it)
                            }
                            C300SIID.SIID_Putter_Massager.siidValue->{
                                putterMassagerInfo(it)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 恢复出厂完成，开始解绑设备
     */
    fun resetDeviceSuccess(protocolData: ByteArray?) {
        // Reads the raw frame: byte 3 is the protocol id, and bytes 4 and 5 become siid and piid
        // through getValue. Only protocol id 0 with the device-info siid and piid 1 counts as a
        // finished reset and starts unbinding.
        protocolData?.apply {
            val protocolId = get(3)
            val siid        = getValue(get(4), 0)
            val piid        = getValue(get(5), 0)
            KLog.i("TAG","resetDeviceSuccess: ${siid} ${piid} ${toHexDString()}")
            if (protocolId == 0.toByte()){
                if (siid == C300SIID.SIID_DEVICE_INFO.siidValue && piid == 1){
                    KLog.i("TAG","resetDeviceSuccess: ${"恢复出厂成功"}")
                    startUnbindDevice()
                }
            }
        }
    }

    /**
     * 恢复出厂后，移除设备
     */
    fun startUnbindDevice() {
        // Shows the progress modal until unBindDevice calls back, and hides it whatever the
        // result.
        showProgressDialog = true
        unBindDevice(this) { _, _ ->
            showProgressDialog = false
        }
    }

    /**
     * Overrides Api.baseUrl only when the params carry a non-empty BaseUrl; otherwise the existing
     * value stays.
     */
    fun initBaseUrl(){
        val baseUrl: String? = pagerData.params?.optString("BaseUrl")
        if (!baseUrl.isNullOrEmpty()){
            Api.baseUrl = baseUrl
        }
    }

    fun putterMassagerInfo(parsedResult: ParsedResult){
        when(parsedResult.piid) {
            // 推杆动作
            1 -> {
                KLog.i("$pageName" + "showDeviceData", "设备信息获取: 推杆动作 ${parsedResult.funCode} ${parsedResult.dataValue}")
                // 设备上报
                if (parsedResult.funCode == 9) {
                    syncManualPutterDeviceOperation(parsedResult.dataValue as? Int)
                }
            }

            // 推杆模式
            2 -> {
                // Mode 0 fully resets the run: countdown back to -1, dots stopped, pause cleared,
                // and animation reset to the idle image. Mode 1 starts the cycle animation only
                // while the stage is 0, so a report during an animation that is already playing
                // does not restart it.
                spineStretchingMode = parsedResult.dataValue as Int
                if (parsedResult.dataValue == 0){
                    //推杆模式关闭，相应的将倒计时计数重置为-1
                    spineCountTime = -1
                    stopResettingDotsAnimation()
                    pauseRhythmMode = 0
                    stopH300PagAnimation(resetProgress = true)
                    KLog.i("$pageName" + "动画", "设备上报推杆停止，H300动画恢复初始图")
                } else if (parsedResult.dataValue == 1 && h300AnimationStage == 0) {
                    // 已经处于运行态且动画还未启动，直接播放H300循环动画
                    startH300CycleAnimation()
                    KLog.i("$pageName" + "动画", "设备已处于运行态，直接播放H300循环PAG动画")
                }
                // Covers the order in which a countdown of 0 arrives before the mode report.
                // Whichever of piid 2 and piid 4 comes second starts the resetting dots.
                if (parsedResult.dataValue == 1 && spineCountTime == 0){
                    //推杆模式开启且倒计时为0，播放复位动画
                    startResettingDotsAnimation()
                }
                KLog.i("$pageName" + "showDeviceData", "设备信息获取: 推杆模式 ${parsedResult.funCode} ${parsedResult.dataValue}")
            }

            // 推杆剩余时长
            4 -> {
                // A countdown of 0 while running means the putter is resetting. Any other value,
                // or a stopped mode, stops the dots. Starting again while the dots run is a no-op
                // inside startResettingDotsAnimation.
                val countTime = parsedResult.dataValue as Int
                spineCountTime = countTime
                if (countTime == 0 && spineStretchingMode == 1){
                    startResettingDotsAnimation()
                } else {
                    stopResettingDotsAnimation()
                }
                KLog.i("$pageName" + "showDeviceData", "设备信息获取: 推杆剩余时长${parsedResult.funCode} ${countTime}")
            }

            // 推杆设置时长
            6 -> {
                spineStretchingTime = parsedResult.dataValue as Int
                KLog.i("$pageName" + "showDeviceData", "设备信息获取: 推杆设置时长${parsedResult.funCode} ${parsedResult.dataValue}")
            }

            // 律动模式暂停状态
            10 -> {
                // Read replies (funCode 4) and device reports (funCode 9) both go through
                // applyPauseRhythmMode, which drops values other than 0 and 1 and syncs the PAG.
                val value = parsedResult.dataValue as? Int
                applyPauseRhythmMode(value, "设备状态")
                when (parsedResult.funCode) {
                    4 -> KLog.i("$pageName" + "showDeviceData", "读取回包: 律动模式暂停状态 ${value}")
                    9 -> KLog.i("$pageName" + "showDeviceData", "设备上报: 律动模式暂停状态 ${value}")
                    else -> KLog.i("$pageName" + "showDeviceData", "未知指令来源: 律动模式暂停状态 funCode=${parsedResult.funCode} value=${value}")
                }
            }

            // 推杆五态状态
            11 -> {
                // The five-state value may switch the cycle PAG direction. It can also raise the
                // limit toast while a manual operation is being watched.
                val value = parsedResult.dataValue as? Int
                applyPushRodStatus(value)
                showManualPutterLimitTip(value)
                when (parsedResult.funCode) {
                    4 -> KLog.i("$pageName" + "showDeviceData", "读取回包: 推杆五态状态 ${value}")
                    9 -> KLog.i("$pageName" + "showDeviceData", "设备上报: 推杆五态状态 ${value}")
                    else -> KLog.i("$pageName" + "showDeviceData", "未知指令来源: 推杆五态状态 funCode=${parsedResult.funCode} value=${value}")
                }
            }
        }
    }

    /**
     * Mirrors device-reported manual motion onto the lumbar panel. 1 lights the right button and
     * loops the low PAG; 2 lights the left button and loops the high PAG; 0 clears both and stops.
     * Reports are ignored while the panel is closed or during the click window. A repeat of the
     * current direction returns early, so the looping PAG is not restarted.
     */
    private fun syncManualPutterDeviceOperation(operation: Int?) {
        if (!showSupportDialog) return
        if (manualClickVisualDirection != 0) {
            KLog.i(pageName + "手动同步", "点击视觉保护中，忽略设备动作上报的按钮状态：$operation")
            return
        }
        when (operation) {
            1 -> {
                if (manualFrontPressed && !manualBackPressed) return
                manualFrontPressed = true
                manualBackPressed = false
                // No timeout is passed, so the limit watch lasts until a stop report, a long-press
                // end or the panel closing.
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

    /**
     * Opens a 1000 ms window after a single click. The token captured here lets only the latest
     * timeout clear the pressed flags; an earlier window's timer sees a newer token and returns.
     */
    private fun startManualClickVisualWindow(direction: Int) {
        val token = ++manualClickVisualToken
        manualClickVisualDirection = direction
        KLog.i("${pageName}手动动画", "普通点击按钮保持原有颜色，开始1000毫秒设备回报屏蔽")
        setTimeout(1000) {
            if (token != manualClickVisualToken) return@setTimeout
            manualClickVisualDirection = 0
            manualFrontPressed = false
            manualBackPressed = false
            KLog.i("${pageName}手动动画", "普通点击设备回报屏蔽结束")
        }
    }

    /**
     * Invalidates any pending window timeout and clears the pressed state at once. It runs before
     * a long press takes over the buttons and when the panel closes.
     */
    private fun cancelManualClickVisualWindow() {
        manualClickVisualToken += 1
        manualClickVisualDirection = 0
        manualFrontPressed = false
        manualBackPressed = false
    }

    /**
     * Updates ambient light fields by piid. A null value leaves the field unchanged, although the
     * dispatcher already drops null values for this siid.
     */
    fun ambientLightInfo(parsedResult: ParsedResult){
        when(parsedResult.piid){
            1->{
                parsedResult.dataValue?.let { data -> ambientEnable=data as Boolean }
                KLog.i("${pageName}showDeviceData","设备信息获取: 氛围灯开关 $ambientEnable")
            }
            3->{
                // Copies the raw bytes from index 8 to the end into a 12-byte buffer and stores
                // them as hex. copyInto needs bytes.size - 8 to be at most 12; a shorter tail
                // leaves trailing zero bytes.
                parsedResult.sourceArray?.let {bytes->
                    val lightArray = ByteArray(12)
                    bytes.copyInto(lightArray, 0, 8, bytes.size)
                    ambientColorHexString=lightArray.toHexDString()
                    KLog.i("${pageName}showDeviceData","设备信息获取: 氛围灯颜色 ${bytes.toHexDString()} ${lightArray.toHexDString()}")
                }
            }
            4->{
                parsedResult.dataValue?.let { data -> ambientMode = data as Int }
                KLog.i("${pageName}showDeviceData","设备信息获取: 氛围灯模式 $ambientMode")
            }
            // The remaining delay time is logged only and not stored in any field.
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

    /**
     * sdkVersion is the isShowDialog flag from showBleDeviceData. It is false while cached frames
     * are replayed in initDeviceInfo.
     */
    fun deviceInfo(parsedResult: ParsedResult, sdkVersion: Boolean) {
        when (parsedResult.piid) {
            3 -> {
                deviceVersion = parsedResult.dataValue as String
                if (sdkVersion){
                    // With checks enabled, a version arriving as a device report (funCode 9)
                    // triggers a fresh status query. withVersion stays false there, so that query
                    // cannot loop back here. A read reply instead runs checkUpdate, keeps any
                    // upgrade package and shows or hides the prompt.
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
                // The version is saved under the MAC address plus DEVICE_VERSION on every version
                // reply, whether or not the update check ran.
                val shared = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
                shared.setString(deviceMacAddress+"DEVICE_VERSION", deviceVersion)
                KLog.i("${pageName}showDeviceData", "设备信息获取: 版本号 $deviceVersion")
            }

            5 -> {
                 // The level is clamped to 5 for the icon arrays. A level of 1 or below raises the
                 // low battery dialog on every such report, even after it was dismissed.
                 val level = parsedResult.dataValue as Int
                 batteryLevel = level.coerceAtMost(5)
                 if (batteryLevel <= 1){
                     showLowBatteryDialog = true
                 }
                 KLog.i("${pageName}showDeviceData","设备信息获取: 电量 $level")
            }
            14 -> {

                // The parsed state is logged through apply and then stored as the charge indicator
                // selector.
                isCharge = parseChargeState(parsedResult).apply {
                    KLog.i("${pageName}showDeviceData", "设备信息获取: 充电状态 $this")
                }
            }
            // Serial number, product key, pairing status and device time are only logged. The
            // values for piids 28 and 15 are not cast.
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

    /**
     * Prefers the raw frame. The state byte is at index 7 for device reports (funCode 9: 3 + 4)
     * and at index 8 for other replies (4 + 4). If the frame is missing or too short, it falls
     * back to the decoded value: an Int as is, Boolean true as 1, anything else as 0.
     */
    private fun parseChargeState(result: ParsedResult): Int {
        result.sourceArray?.let { arr ->
            val stateOffset = if (result.funCode == 9) 3 else 4
            val index = stateOffset + 4
            arr.getOrNull(index)?.let {
                return getValue(it, 0)
            }
        }
        val data = result.dataValue
        return when (data) {
            is Int -> data
            is Boolean -> if (data) 1 else 0  // 兼容已解析的充电状态
            else -> 0
        }
    }

    // 查询设备状态；withVersion 为 true 时同时查询固件版本
    fun getBleDeviceInfo(withVersion: Boolean = false) {
        // Does nothing unless connected, so every query this page sends on its own goes out only
        // while connected.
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
        // The batch holds battery, charge state, the firmware version when requested, then putter
        // mode, time, status, real delay time, pause rhythm mode and push rod status.
        // sendListToDevice sends them together, and replies come back through BleData into
        // showBleDeviceData.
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

    /**
     * Running means connected with mode 1. A paused run still counts as running.
     */
    private fun isH300StretchingRunning(): Boolean {
        return deviceConnectState == DEVICESTATE.CONNECTED && spineStretchingMode == 1
    }

    /**
     * Static device image path: the running image while stretching runs, the low image otherwise.
     */
    private fun h300DeviceImagePath(): String {
        return if (isH300StretchingRunning()) {
            "h300_dm_device_2.webp"
        } else {
            "h300_dm_device_low.webp"
        }
    }

    /**
     * The static device image shows at idle (stage 0), after a load failure (stage 4), or whenever
     * stretching is not running. During stages 1, 5 and 2 the PAG layer covers it.
     */
    private fun shouldShowH300StaticImage(): Boolean {
        return h300AnimationStage == 0 ||
            h300AnimationStage == 4 ||
            !isH300StretchingRunning()
    }

    /**
     * Returns false only for null or values other than 0 and 1. An unchanged value returns true
     * without touching the animation. A change pauses or resumes the PAG only while mode is 1; for
     * example, a report of 1 in stage 2 stops the current view and marks the animation paused.
     */
    private fun applyPauseRhythmMode(pauseRhythm: Int?, source: String): Boolean {
        if (pauseRhythm == null || (pauseRhythm != 0 && pauseRhythm != 1)) {
            KLog.i("${pageName}showDeviceData", "忽略非法律动暂停状态：$pauseRhythm，来源=$source")
            return false
        }
        val modeChanged = pauseRhythmMode != pauseRhythm
        if (!modeChanged) return true
        pauseRhythmMode = pauseRhythm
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

    /**
     * Only stages 1, 5 and 2 have a PAG to pause. A second pause is a no-op. A cycle PAG already
     * held on its last frame is left as is without setting the flag, so a later resume will not
     * replay it.
     */
    private fun pauseH300PagAnimation() {
        if (h300AnimationStage == 1 || h300AnimationStage == 5 || h300AnimationStage == 2) {
            if (h300AnimationPaused) return
            if (h300CyclePagFinished && isH300CyclePag(h300ActivePagSrc)) {
                KLog.i("${pageName}动画", "H300循环PAG已停留末帧，暂停不改变当前画面")
                return
            }
            currentH300PagRef()?.view?.stop()
            h300AnimationPaused = true
            KLog.i("${pageName}动画", "H300 PAG动画已暂停并保留当前进度")
        }
    }

    /**
     * Clears the paused flag in any stage so a stale pause does not carry over. play is issued
     * only in stages 1, 5 and 2, on whichever view currentH300PagRef resolves to.
     */
    private fun resumeH300PagAnimation() {
        if (!h300AnimationPaused) return
        h300AnimationPaused = false
        if (h300AnimationStage == 1 || h300AnimationStage == 5 || h300AnimationStage == 2) {
            currentH300PagRef()?.view?.play()
            KLog.i("${pageName}动画", "H300 PAG动画已从暂停进度继续播放")
        }
    }

    /**
     * Caches any value in 0..4, but only 1 (low) and 3 (high) choose a cycle PAG; other values
     * return after caching. Outside stages 5 and 2 the switch waits, and
     * syncH300CyclePagWithPushRodStatus applies the cached value once the cycle starts.
     */
    private fun applyPushRodStatus(pushRod: Int?) {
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
        if (h300AnimationStage != 5 && h300AnimationStage != 2) {
            KLog.i("${pageName}动画", "缓存推杆位置状态$pushRod，当前非循环阶段暂不切换动画")
            return
        }
        switchH300CyclePag(pagSrc, "推杆位置状态$pushRod")
    }

    /**
     * Returns at once when the source already matches, so repeated reports of one direction do not
     * restart playback. Otherwise it enters stage 5 with a new token that invalidates older
     * delayed starts. On Android the previous and target layers are stopped and the target is
     * rewound before the source changes.
     */
    private fun switchH300CyclePag(src: String, reason: String) {
        if (h300ActivePagSrc == src) {
            return
        }
        val switchToken = ++h300CyclePagSwitchToken
        val previousSrc = h300ActivePagSrc
        // Clears the finished flag so the new cycle source is not held on the previous asset's
        // last frame.
        h300ActivePagRepeatCount = 1
        h300CyclePagFinished = false
        h300AnimationStage = 5
        if (pagerData.isAndroid) {
            androidCyclePagRef(previousSrc)?.let { it.view?.stop() }
            androidCyclePagRef(src)?.let { it.view?.stop() }
            androidCyclePagRef(src)?.let { it.view?.setProgress(0f) }
            KLog.i(pageName + "动画", "Android切换常驻循环PAG，原资源=$previousSrc，目标=$src，任务=$switchToken，原因=$reason")
        }
        h300ActivePagSrc = src
        // 延迟后再启动播放，期间若发生新的切换则本次任务作废
        val playDelayMs = if (pagerData.isAndroid) 16 else 80
        // The start runs 16 ms later on Android and 80 ms later elsewhere, and only if the token,
        // source and stage are unchanged. If paused, it just marks the animation paused; otherwise
        // it rewinds and plays the view that currentH300PagRef resolves.
        setTimeout(playDelayMs) {
            if (switchToken != h300CyclePagSwitchToken || h300ActivePagSrc != src || h300AnimationStage != 5) {
                KLog.i(pageName + "动画", "忽略已过期循环PAG启动任务，目标=$src，任务=$switchToken，当前任务=$h300CyclePagSwitchToken")
                return@setTimeout
            }
            if (pauseRhythmMode == 1) {
                h300AnimationPaused = true
                KLog.i(pageName + "动画", "H300循环PAG已切换为$src，当前暂停暂不播放，原因=$reason")
            } else {
                h300AnimationPaused = false
                currentH300PagRef()?.let { pagRef ->
                    pagRef.view?.setProgress(0f)
                }
                currentH300PagRef()?.let { pagRef ->
                    pagRef.view?.play()
                }
                KLog.i(pageName + "动画", "H300循环PAG已切换并播放$src，原因=$reason")
            }
        }
    }

    /**
     * Re-applies the cached direction. It is a no-op for statuses other than 1 and 3, and when the
     * matching source is already active.
     */
    private fun syncH300CyclePagWithPushRodStatus() {
        val targetSrc = when (pushRodStatus) {
            1 -> "h300_cycle_low.pag"
            3 -> "h300_cycle_high.pag"
            else -> return
        }
        switchH300CyclePag(targetSrc, "缓存推杆位置状态$pushRodStatus")
    }

    /**
     * Starts stage 1 with the rotation PAG from progress 0, and the token bump cancels any pending
     * cycle start. Before the main view mounts the ref is null; the PAG ref callback then starts
     * playback for stage 1.
     */
    private fun startH300RotationAnimation() {
        h300CyclePagSwitchToken += 1
        h300AnimationPaused = false
        h300CyclePagFinished = false
        h300ActivePagSrc = h300RotationPagSrc()
        h300AndroidVisiblePagSrc = h300ActivePagSrc
        h300ActivePagRepeatCount = 1
        h300AnimationStage = 1
        h300ActivePagRef?.let { it.view?.setProgress(0f) }
        h300ActivePagRef?.let { it.view?.play() }
    }

    /**
     * Always begins with the high cycle PAG. A cached push rod status of 1 switches it to low once
     * the cycle start is seen.
     */
    private fun startH300CycleAnimation() {
        h300AnimationPaused = false
        switchH300CyclePag("h300_cycle_high.pag", "旋转动画结束")
    }

    /**
     * Stage 2 marks the cycle PAG as the visible, playing layer. It is reached from a cycle PAG's
     * start callback.
     */
    private fun showH300CycleAnimation() {
        h300CyclePagFinished = false
        h300AnimationStage = 2
    }

    private fun isH300CyclePag(src: String): Boolean {
        return src == "h300_cycle_high.pag" || src == "h300_cycle_low.pag"
    }

    /**
     * Only the two cycle sources have Android layers; the rotation source maps to null.
     */
    private fun androidCyclePagRef(src: String): ViewRef<PAGView>? {
        return when (src) {
            "h300_cycle_high.pag" -> h300AndroidHighPagRef
            "h300_cycle_low.pag" -> h300AndroidLowPagRef
            else -> null
        }
    }

    /**
     * On Android a cycle source resolves to its own layer. Every other case, including all
     * platforms other than Android, uses the main PAG view.
     */
    private fun currentH300PagRef(): ViewRef<PAGView>? {
        if (pagerData.isAndroid && isH300CyclePag(h300ActivePagSrc)) {
            return androidCyclePagRef(h300ActivePagSrc)
        }
        return h300ActivePagRef
    }

    /**
     * Bumps the token to cancel pending cycle starts, stops every PAG view and returns to stage 0.
     * With resetProgress the views are rewound and the source returns to the rotation PAG, so the
     * next run starts there. Without it only the flags and the stage are reset.
     */
    private fun stopH300PagAnimation(resetProgress: Boolean) {
        h300CyclePagSwitchToken += 1
        h300ActivePagRef?.let { it.view?.stop() }
        if (pagerData.isAndroid) {
            h300AndroidHighPagRef?.let { it.view?.stop() }
            h300AndroidLowPagRef?.let { it.view?.stop() }
        }
        h300AnimationPaused = false
        h300CyclePagFinished = false
        if (resetProgress) {
            h300ActivePagRef?.let { it.view?.setProgress(0f) }
            h300AndroidHighPagRef?.let { it.view?.setProgress(0f) }
            h300AndroidLowPagRef?.let { it.view?.setProgress(0f) }
        }
        h300AnimationStage = 0
        if (pagerData.isOhOs) {
            KLog.i(pageName + "动画", "鸿蒙H300停止动画，切换到已预加载的停止态静态图")
        }
        if (resetProgress) {
            h300ActivePagRepeatCount = 1
            h300ActivePagSrc = h300RotationPagSrc()
            h300AndroidVisiblePagSrc = h300ActivePagSrc
        }
    }

    private fun h300RotationPagSrc(): String {
        return if (pagerData.isOhOs) {
            "h300_rotation_ohos.pag"
        } else {
            "h300_rotation.pag"
        }
    }

    /**
     * Android cycle layers start playing while still hidden, and only starts for the current
     * source in stage 5 are accepted. The cached direction is re-applied first; if that changed
     * the source, this start is dropped and the new layer reports its own start. Otherwise, after
     * 80 ms with no newer switch, this source becomes visible and the stage moves to 2.
     */
    private fun onAndroidCyclePagStart(src: String) {
        if (h300ActivePagSrc != src || h300AnimationStage != 5) {
            KLog.i(pageName + "动画", "忽略Android非当前循环PAG开始回调，资源=$src，当前=$h300ActivePagSrc")
            return
        }
        KLog.i(pageName + "动画", "Android常驻循环PAG已在隐藏层开始播放，资源=$src")
        syncH300CyclePagWithPushRodStatus()
        if (h300ActivePagSrc != src) {
            KLog.i(pageName + "动画", "Android隐藏层开播后已按缓存方向改为$h300ActivePagSrc，不显示旧目标=$src")
            return
        }
        val switchToken = h300CyclePagSwitchToken
        KLog.i(pageName + "动画", "Android循环PAG等待首帧稳定，资源=$src，任务=$switchToken")
        setTimeout(80) {
            if (switchToken != h300CyclePagSwitchToken || h300ActivePagSrc != src || h300AnimationStage != 5) {
                KLog.i(pageName + "动画", "忽略已过期Android可见层切换，资源=$src，任务=$switchToken，当前任务=$h300CyclePagSwitchToken")
                return@setTimeout
            }
            h300AndroidVisiblePagSrc = src
            showH300CycleAnimation()
            KLog.i(pageName + "动画", "Android循环PAG首帧已稳定并切为可见，资源=$src")
        }
    }

    /**
     * Acts only on the visible source in stage 2, and not while paused or stopped. It holds the
     * layer on its last frame (progress 1) and marks the cycle finished, so the ref callback and
     * pause keep that frame.
     */
    private fun onAndroidCyclePagEnd(src: String) {
        if (h300ActivePagSrc != src || h300AnimationStage != 2) {
            KLog.i(pageName + "动画", "忽略Android非当前循环PAG结束回调，资源=$src，当前=$h300ActivePagSrc")
            return
        }
        if (pauseRhythmMode == 1) {
            KLog.i(pageName + "动画", "Android循环PAG暂停期间收到结束回调，保持当前帧，资源=$src")
            return
        }
        if (!isH300StretchingRunning()) {
            KLog.i(pageName + "动画", "Android循环PAG结束时设备已停止，忽略末帧更新，资源=$src")
            return
        }
        h300CyclePagFinished = true
        h300AnimationPaused = false
        androidCyclePagRef(src)?.let { it.view?.setProgress(1f) }
        KLog.i(pageName + "动画", "Android常驻循环PAG自然结束并停留末帧，资源=$src")
    }

    /**
     * Builds one of the two always-mounted Android cycle layers. Each plays once with autoPlay
     * off. Its opacity is 1 only while running, in stage 5 or 2, for the visible source, so a
     * direction change swaps opacity instead of reloading a source.
     */
    private fun androidCyclePagView(src: String): ViewBuilder {
        return {
            PAG {
                ref { pagRef ->
                    if (src == "h300_cycle_high.pag") {
                        h300AndroidHighPagRef = pagRef
                    } else if (src == "h300_cycle_low.pag") {
                        h300AndroidLowPagRef = pagRef
                    }
                    // If the layer mounts after a switch already targeted it, the delayed start
                    // found no view. Playback therefore starts here unless the run is paused.
                    if (h300ActivePagSrc == src && h300AnimationStage == 5 && pauseRhythmMode == 0) {
                        pagRef.view?.setProgress(0f)
                        pagRef.view?.play()
                        KLog.i(pageName + "动画", "Android常驻循环PAG挂载后补启动，资源=$src")
                    }
                }
                attr {
                    absolutePosition(0f, 0f, 0f, 0f)
                    src(ImageUri.pageAssets(src))
                    repeatCount(1)
                    autoPlay(false)
                    scaleMode(PAGScaleMode.LETTER_BOX)
                    // Before the 80 ms settle in onAndroidCyclePagStart the visible source is
                    // still the old one, so a newly started layer stays transparent until its
                    // first frame is stable.
                    opacity(if (isH300StretchingRunning()) {
                        if (h300AndroidVisiblePagSrc == src && (h300AnimationStage == 5 || h300AnimationStage == 2)) 1f else 0f
                    } else {
                        0f
                    })
                }
                event {
                    animationStart { onAndroidCyclePagStart(src) }
                    animationEnd { onAndroidCyclePagEnd(src) }
                    animationCancel {
                        KLog.i(pageName + "动画", "Android常驻循环PAG收到取消回调，资源=$src")
                    }
                    // A failure of the current source falls back to the static image through stage
                    // 4. A failure of the hidden other layer changes nothing.
                    loadFailure {
                        if (h300ActivePagSrc == src) {
                            h300AnimationStage = 4
                        }
                        KLog.i(pageName + "动画", "Android常驻循环PAG加载失败，资源=$src")
                    }
                }
            }
        }
    }

    override fun body(): ViewBuilder {
        // 3D 预览入口的顶部位置
        var navStatusBarHeight = pagerData.navigationBarHeight
        return {
            // 初始化适配器（使用 pagerData 初始化正确的屏幕尺寸）
            UIAdapter.init(pagerData)

            Image {
                attr {
                    absolutePosition(0f, 0f, 0f, 0f)
                    src(ImageUri.pageAssets(bgImgPath))
                }
            }

            // Root attributes come from PageRootAttr; the background image is added before them as
            // the bottom layer.
            attr{
                PageRootAttr(this@H300LiteManangerPager)(this)
            }
            deviceNav()(this)

            View {
                attr {
                    alignSelfCenter()
                    marginTop(12f.hdp)
                    width(pagerData.pageViewWidth)
                    height(pagerData.pageViewHeight * 0.63f)
                    positionRelative()
                }
                // 抽屉静态图始终保留，PAG 只作为顶层蒙版按 stage 切换。
                // stage=4 PAG 加载失败时回退到静态设备图。
                vif({!pagerData.isOhOs}) {
                    Image {
                        attr {
                            absolutePosition(0f, 0f, 0f, 0f)
                            src(ImageUri.pageAssets(h300DeviceImagePath()))
                            resizeContain()
                            opacity(if (shouldShowH300StaticImage()) 1f else 0f)
                        }
                    }
                }
                // On HarmonyOS both static images stay mounted and only their opacity flips, so
                // nothing has to load when the run state changes.
                vif ({pagerData.isOhOs}){
                    Image {
                        attr {
                            absolutePosition(0f, 0f, 0f, 0f)
                            src(ImageUri.pageAssets("h300_dm_device_2.webp"))
                            resizeContain()
                            opacity(if (shouldShowH300StaticImage() && isH300StretchingRunning()) 1f else 0f)
                        }
                    }
                    Image {
                        attr {
                            absolutePosition(0f, 0f, 0f, 0f)
                            src(ImageUri.pageAssets("h300_dm_device_low.webp"))
                            resizeContain()
                            opacity(if (shouldShowH300StaticImage() && !isH300StretchingRunning()) 1f else 0f)
                        }
                    }
                }

                // ==================== PAG SDK 动画支持（H300精简版） ====================
                PAG {
                    ref {
                        // 把当前 ViewRef 保存到 h300ActivePagRef，后续循环播放/暂停/恢复都通过它控制。
                        h300ActivePagRef = it

                        // Android 仅在旋转阶段(stage=1)重启，其它平台在 stage=1/5/2 时重启。
                        val shouldRestartH300Animation = if (pagerData.isAndroid) {
                            h300AnimationStage == 1
                        } else {
                            h300AnimationStage == 1 || h300AnimationStage == 5 || h300AnimationStage == 2
                        }
                        if (shouldRestartH300Animation) {
                            // 如果当前循环动画已播完，停留在末帧
                            if (h300CyclePagFinished && isH300CyclePag(h300ActivePagSrc)) {
                                it.view?.setProgress(1f)
                                return@ref
                            }

                            // 检查暂停标志
                            if (pauseRhythmMode == 1) {
                                h300AnimationPaused = true
                                return@ref
                            }
                            // PAG 从头播放
                            it.view?.setProgress(0f)
                            it.view?.play()
                        }
                    }

                    attr {
                        absolutePosition(0f, 0f, 0f, 0f)
                        // Android keeps this view on the rotation PAG and leaves cycle sources to
                        // the dedicated layers. Other platforms swap this view's source between
                        // rotation and cycle.
                        src(ImageUri.pageAssets(if (pagerData.isAndroid) h300RotationPagSrc() else h300ActivePagSrc))
                        // 按动画阶段控制播放次数
                        repeatCount(h300ActivePagRepeatCount)
                        autoPlay(false)
                        scaleMode(PAGScaleMode.LETTER_BOX)
                        // Visible only while running. On Android it shows during rotation and
                        // during stage 5 until a cycle layer has become visible, so the rotation
                        // frame stays on screen while the hidden layer warms up. Elsewhere it
                        // shows in stages 1, 5 and 2.
                        opacity(if (when {
                            !isH300StretchingRunning() -> false
                            pagerData.isAndroid -> {
                                h300AnimationStage == 1 ||
                                    (h300AnimationStage == 5 && h300AndroidVisiblePagSrc == h300RotationPagSrc())
                            }
                            else -> h300AnimationStage == 1 || h300AnimationStage == 5 || h300AnimationStage == 2
                        }) 1f else 0f)
                    }
                    event {
                        // PAG 动画开始播放 - 记录日志
                        animationStart {
                            // On Android this view only plays the rotation, so start callbacks
                            // outside stage 1 are stale.
                            if (pagerData.isAndroid && h300AnimationStage != 1) {
                                KLog.i(pageName + "动画", "忽略Android主PAG非旋转阶段的开始回调")
                                return@animationStart
                            }
                            // On other platforms this same view plays the cycle. Its start moves
                            // stage 5 to 2 and then re-applies the cached push rod direction.
                            if (h300AnimationStage == 5 && isH300CyclePag(h300ActivePagSrc)) {
                                showH300CycleAnimation()
                                KLog.i(pageName + "动画", "H300单PAG开始播放循环动画")
                                syncH300CyclePagWithPushRodStatus()
                            } else if (h300AnimationStage == 1) {
                                KLog.i(pageName + "动画", "H300单PAG开始播放旋转动画")
                            }
                        }
                        // PAG 动画播放完成 - 根据设备状态决定行为
                        animationEnd {
                            // Branch order matters. Pause is checked first so a paused view keeps
                            // its frame. Stage 5 is checked before the rotation source, so an end
                            // fired by the previous asset during a pending switch cannot start a
                            // second switch.
                            if (pauseRhythmMode == 1) {
                                // 暂停期间的结束回调 → 保持当前帧所见即所得
                                KLog.i(pageName + "动画", "H300暂停期间收到结束回调，保持当前暂停帧")
                            } else if (h300AnimationStage == 5 && isH300StretchingRunning()) {
                                // 循环PAG切换准备阶段的旧结束回调直接忽略
                                KLog.i(pageName + "动画", "忽略循环PAG切换准备阶段的旧结束回调，当前资源=$h300ActivePagSrc")
                            } else if (h300ActivePagSrc == h300RotationPagSrc() && isH300StretchingRunning()) {
                                // 旋转PAG播完后切换到循环资源
                                startH300CycleAnimation()
                                KLog.i(pageName + "动画", "H300旋转PAG播放结束，同PAG切换到循环资源")
                            } else if (h300AnimationStage == 2 && isH300CyclePag(h300ActivePagSrc) && isH300StretchingRunning()) {
                                // 单向 PAG 播放完成：停留在末帧
                                h300CyclePagFinished = true
                                h300AnimationPaused = false
                                h300ActivePagRef?.view?.setProgress(1f)
                                KLog.i(pageName + "动画", "H300单向PAG播放完成并停留末帧，资源=$h300ActivePagSrc")
                            } else {
                                // 设备已停止，播放结束后恢复初始图
                                stopH300PagAnimation(true)
                                KLog.i(pageName + "动画", "H300单PAG结束时设备已停止，恢复初始图")
                            }
                        }
                        // PAG 资源加载失败 - 记录失败及后续处理
                        loadFailure {
                            // On Android the main view's failures matter only during rotation,
                            // because cycle sources never load in this view there.
                            if (pagerData.isAndroid && h300AnimationStage != 1) {
                                KLog.i(pageName + "动画", "忽略Android隐藏旋转PAG的加载失败回调")
                                return@loadFailure
                            }
                            h300AnimationStage = 4
                            KLog.i(pageName + "动画", "H300 PAG加载失败，回退到静态设备图")
                        }
                    }
                }
                // Cycle layers are added after the main PAG, so when visible they draw over it.
                vif({ pagerData.isAndroid }) {
                    androidCyclePagView("h300_cycle_high.pag")(this)
                    androidCyclePagView("h300_cycle_low.pag")(this)
                }
            }
            View {
                attr {
                    top(navStatusBarHeight)
                    positionAbsolute()
                    right(24f)
                }
                Image {
                    attr {
                        size(50f,50f)
                        src(ImageUri.pageAssets("h300_device_3d.png"))
                    }
                    event {
                        // Logs the click, prepares log parameters and opens the 3D preview with
                        // the same page params.
                        click {
                            logH300Action("ChairControl_H300_3DPreviewClick")
                            // 准备页面日志参数
                            prepareLogPageParams(pagerData.params)
                            val routerModule= acquireModule<RouterModule>("KRRouterModule")
                            routerModule.openPage("H3003DPreviewPage", pagerData.params)
                        }
                    }
                }
            }
            // 滑动档位条
            slidePage()(this)

            //时间选择
            timeSetView()(this)

            //手动支撑连接
            manualSupportDevice()(this)

            // Dialogs and the toast are added last so they render above the cards and panels.
            lowBatteryDialog()(this)

            otaUpdateDialog()(this)

            progressDialog()(this)

            getMsgView()(this)
        }
    }

    /**
     * Shared toast used by the battery gate and the limit tips. Callers set toastMsg and
     * showMsgDialog; dismissing clears the flag so the next message can show.
     */
    fun getMsgView(): ViewBuilder {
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

    fun deviceNav(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    size(pagerData.pageViewWidth - 48f, 50f)
                    margin(ctx.navBarTopInset, 24f, right = 24f)
                    flexDirectionRow()
                }

                // 返回图标
                Image {
                    attr {
                        src(ImageUri.pageAssets("h300_device_back.png"))
                        size(50f, 50f)
                    }

                    event {
                        click {
                            ctx.logGlobalAction("Global_BackButtonClick")
                            // On HarmonyOS the page closes through the router; elsewhere the host
                            // bridge closes it and receives the isBind flag from the params.
                            val isBind = ctx.pagerData.params.optBoolean("isBind")
                            if (ctx.pagerData.isOhOs) {
                                ctx.acquireModule<RouterModule>(RouterModule.MODULE_NAME)
                                    .closePage()
                            } else {
                                ctx.acquireModule<BridgeModule>("HRBridgeModule")
                                    .closePage(
                                        "isBind", isBind
                                    )
                            }
                        }
                    }
                }

                View {
                    attr {
                        marginLeft(16f)
                        flex(1f)
                        alignSelfCenter()
                    }

                    // 设备名称
                    Text {
                        attr {
                            fontSize(getWsp(18f))
                            useDpFontSizeDim(true)
                            text(ctx.titleDeviceName)
                            lines(2)
                        }
                    }

                    // 连接状态
                    ctx.connectStateView().invoke(this)
                }

                // 更多设置
                Image {
                    attr {
                        src(ImageUri.pageAssets("h300_device_more.png"))
                        size(50f, 50f)
                    }

                    event {
                        click {
                            logH300Action(ctx, "ChairControl_H300_MoreSettingClick")
                            ctx.openNameWithTitle("H300LiteSettingPage",
                                ctx.getLanguage("device_more_setting", "更多设置"))
                        }
                    }
                }
            }
        }
    }

    // 卡片背景：三层渐细的白色边框加中心的半透明底色
    private fun slideCardBackground(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    absolutePositionAllZero()
                    borderRadius(32f)
                    border(Border(0.34f, BorderStyle.SOLID, Color(0xFFFFFFFF)))
                }
            }
            View {
                attr {
                    absolutePosition(0.34f, 0.34f, 0.34f, 0.34f)
                    borderRadius(31.67f)
                    border(Border(0.33f, BorderStyle.SOLID, Color(0xB3FFFFFF)))
                }
            }
            View {
                attr {
                    absolutePosition(0.67f, 0.67f, 0.67f, 0.67f)
                    borderRadius(31.33f)
                    border(Border(0.33f, BorderStyle.SOLID, Color(0x66FFFFFF)))
                }
            }
            View {
                attr {
                    absolutePosition(1f, 1f, 1f, 1f)
                    borderRadius(31f)
                    backgroundColor(if (ctx.isNightMode()) Color(0x7A000000) else Color(0x66FFFFFF))
                }
            }
        }
    }

    /**
     * First slide card. Its wrapper is the card width plus a 14 gap. Touch is enabled only when
     * page 0 is the committed page, so a partly visible neighbour card cannot be tapped.
     */
    fun spineStretchingView(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    size(ctx.secondarySlideCardWidth() + getWdp(14f), getHdp(150f))
                    flexDirectionRow()
                }

                View {
                    attr {
                        width(ctx.secondarySlideCardWidth())
                        borderRadius(32f)
                        touchEnable(ctx.activeSlidePageIndex == 0)
                    }

                    ctx.slideCardBackground().invoke(this)

                    View {
                        attr {
                            flexDirectionRow()
                            left(0f)
                            right(0f)
                            height(getHdp(60f))
                            alignItemsCenter()
                        }
                        buildSpineStretchingTitle()
                    }
                    View {
                        buildSpineStretchingRow()
                    }
                    // Covers the card with a grey mask while disconnected.
                    ctx.addMaskView().invoke(this)
                }
            }
        }
    }

    // Title of the spine stretching card: icon and label.
    private fun DivView.buildSpineStretchingTitle() {
        Image {
            attr {
                size(getHdp(60f), getHdp(60f))
                margin(6f, 6f)
                src(ImageUri.pageAssets("h300_dm_auto.png"))
            }
        }
        Text {
            attr {
                text(getLanguage("h300_spine_stretch", "脊柱拉伸"))
                fontSize(20f)
                useDpFontSizeDim(true)
                flex(1f)
                marginLeft(13f)
                marginRight(10f)
                alignSelfCenter()
                textAlignLeft()
                color(theme.colors.mainTextColor)
            }
        }
    }

    // Bottom row of the spine stretching card: time display and the two control buttons.
    private fun DivView.buildSpineStretchingRow() {
        attr {
            positionAbsolute()
            bottom(10f)
            left(0f)
            right(0f)
            flexDirectionRow()
        }
        // When stopped or disconnected it shows the configured minutes, with "--" and no unit for
        // 0.
        vif({ deviceConnectState != DEVICESTATE.CONNECTED || spineStretchingMode == 0 }) {
            RichText {
                attr {
                    marginLeft(24f)
                }
                Span {
                    fontSize(36f)
                    text("${if (spineStretchingTime == 0) "--" else spineStretchingTime}")
                    color(theme.colors.mainTextColor)
                }
                Span {
                    fontSize(20f)
                    text("${if (spineStretchingTime == 0) "" else getLanguage("common_minute", "分钟")}")
                    color(theme.colors.mainTextColor)
                }
            }
        }

        // While running it shows either the resetting text with one to three dots, or the
        // countdown as mm:ss. Before the first countdown report (-1) it shows the full configured
        // time: 5 minutes gives 300 seconds, shown as 05:00.
        vif({ deviceConnectState == DEVICESTATE.CONNECTED && spineStretchingMode == 1 }) {
            Text {
                attr {
                    marginLeft(24f)
                    val resetting = isPutterResetting()
                    fontSize(getWsp(if (resetting) 24f else 36f))
                    useDpFontSizeDim(true)
                    if (resetting) {
                        text(getLanguage("h300_resetting", "复位中") + ".".repeat(resettingDotCount))
                    } else {
                        val displaySecond =
                            if (spineCountTime == -1) spineStretchingTime * 60 else spineCountTime
                        text(formatSeconds(displaySecond))
                    }
                }
            }
        }

        View {
            attr {
                flex(1f)
            }
        }

        // Left control: stop while running; otherwise it opens the duration picker.
        Image {
            attr {
                resizeContain()
                margin(right = 8f)
                val imageSize = if (UIAdapter.isFold()) getHdp(50f) else getWdp(50f)
                size(imageSize, imageSize)
                val imageRes =
                    if (deviceConnectState == DEVICESTATE.CONNECTED && spineStretchingMode == 1) "h300_dm_auto_stop.png"
                    else "h300_dm_auto_set.png"
                src(
                    ImageUri.pageAssets(imageRes)
                )
            }
            event {
                click {
                    if (deviceConnectState == DEVICESTATE.CONNECTED && spineStretchingMode == 1) {
                        performStretchingControlClick("停止") {
                            logH300Action(
                                "ChairControl_H300_SpineStretchingSwitchClick_SpineStretchingSwitchTracking",
                                mapOf("isOpen" to "0")
                            )
                            switchStretchingMode()
                        }
                    } else {
                        // Preselects the current duration. If spineStretchingTime is not in
                        // timeList, for example 0, indexOf gives -1 and the choice falls back to
                        // index 0, which is "1".
                        currentTimeIndex = timeList.indexOf(spineStretchingTime.toString())
                        chooseTimeIndex = currentTimeIndex.coerceAtLeast(0)
                        chooseTimeValue = timeList[chooseTimeIndex]
                        KLog.i("currentTimeIndex",currentTimeIndex.toString())
                        logH300Action("ChairControl_H300_SpineStretchingTimeClick")
                        openSpineTimeDialog()
                    }
                }
            }
        }

        // Right control: start when stopped; pause or continue while running, with its icon
        // following pauseRhythmMode.
        Image {
            attr {
                val imageSize = if (UIAdapter.isFold()) getHdp(50f) else getWdp(50f)
                size(imageSize, imageSize)
                margin(right = 10f)
                resizeContain()
                val resId = if (deviceConnectState == DEVICESTATE.CONNECTED && spineStretchingMode != 0){
                    if (pauseRhythmMode == 1){
                        "h300_dm_auto_continue.png"
                    }else{
                        "h300_dm_auto_pause.png"
                    }
                }else
                    "h300_dm_auto_start.png"
                src(
                    ImageUri.pageAssets(
                        resId
                    )
                )
            }

            event {
                click {
                    // The log label and the action are both chosen from the state at click time.
                    // Starting runs switchStretchingMode, and otherwise the pause state is
                    // toggled.
                    performStretchingControlClick(
                        if (spineStretchingMode == 0) "开始" else if (pauseRhythmMode == 1) "继续" else "暂停"
                    ) {
                        if (spineStretchingMode == 0) {
                            logH300Action(
                                "ChairControl_H300_SpineStretchingSwitchClick_SpineStretchingSwitchTracking",
                                mapOf("isOpen" to "1")
                            )
                            switchStretchingMode()
                        } else {
                            logH300Action(
                                "ChairControl_H300_SpineStretchingPauseClick_SpineStretchingPauseTracking",
                                mapOf("isPause" to if (pauseRhythmMode == 1) "0" else "1")
                            )
                            switchStretchingPauseMode()
                        }
                    }
                }
            }
        }


    }

    /**
     * Gate for user BLE commands. With battery at 1 or below within 3 s of connecting, it shows a
     * connecting toast and runs nothing, because batteryLevel starts at 0 before any report. After
     * that window a low level shows the low battery toast and runs onLowBattery. Otherwise
     * onNormal runs. Callers here pass only a trailing lambda, which binds to onNormal.
     */
    fun performBleOperationSafely(
        onLowBattery: (() -> Unit)? = null,
        onNormal: (() -> Unit)? = null,
    ) {
        val isLowBattery = batteryLevel <= 1
        if (isLowBattery && isDeviceConnectionStabilizing()) {
            toastMsg = getLanguage("device_connecting_prompt", "正在连接设备中，请稍后")
            showMsgDialog = true
            return
        }

        if (isLowBattery) {
            toastMsg = getLanguage(
                "device_low_battery_content",
                "设备电量过低，已进入低电保护状态,\n请及时给设备充电",
            )
            showMsgDialog = true
            onLowBattery?.invoke()
        } else {
            onNormal?.invoke()
        }
    }

    /**
     * Marks the time only on a transition into CONNECTED, so CONNECTED to CONNECTED keeps the
     * original mark. Any state other than CONNECTED clears it.
     */
    private fun updateDeviceConnectionTime(oldState: DEVICESTATE, newState: DEVICESTATE) {
        if (newState == DEVICESTATE.CONNECTED && oldState != DEVICESTATE.CONNECTED) {
            deviceConnectedTimeMark = TimeSource.Monotonic.markNow()
            KLog.i(pageName, "设备已连接，开始3秒电量等待期")
        } else if (newState != DEVICESTATE.CONNECTED) {
            deviceConnectedTimeMark = null
        }
    }

    /**
     * True only when connected with a mark younger than 3000 ms. A missing mark counts as settled.
     */
    private fun isDeviceConnectionStabilizing(): Boolean {
        if (deviceConnectState != DEVICESTATE.CONNECTED) return false
        val elapsedMs = deviceConnectedTimeMark?.elapsedNow()?.inWholeMilliseconds ?: return false
        val isStabilizing = elapsedMs < 3000L
        if (isStabilizing) {
            KLog.i(pageName, "设备连接未满3秒，暂缓低电判断，已连接：${elapsedMs}ms")
        }
        return isStabilizing
    }

    // 滑动卡片分页步长：卡片宽度加卡片间距，再减去左侧占位
    private fun slidePageItemWidth(): Float {
        // If getWdp returned its argument, a 390 wide page gives a 256 card and a 43 leading
        // space, so the step is 256 + 14 - 43 = 227.
        return secondarySlideCardWidth() + getWdp(14f)-manualSlideCardLeadingSpace()
    }

    /**
     * Page width minus 120 scaled, floored at 240, then minus a 14 gap. A 390 page gives max(270,
     * 240) - 14 = 256 with unscaled values.
     */
    private fun secondarySlideCardWidth(): Float {
        return (pagerData.pageViewWidth - getWdp(120f)).coerceAtLeast(240f) - getWdp(14f)
    }

    /**
     * Half the width beside one card, minus 24, never negative. Subtracting it from the step makes
     * each card after the first sit centred: with the 24 spacer, card 1 lands at 24 + 43 = 67 =
     * (390 - 256) / 2.
     */
    private fun manualSlideCardLeadingSpace(): Float {
        return ((pagerData.pageViewWidth - secondarySlideCardWidth()) / 2 - getWdp(24f)).coerceAtLeast(0f)
    }

    /**
     * Space left of the help card if it ended 24 from the right edge: width minus 48 minus card
     * width. slidePage logs it with the other layout values.
     */
    private fun helpSlideCardLeadingSpace(): Float {
        return (pagerData.pageViewWidth - getWdp(48f) - secondarySlideCardWidth()).coerceAtLeast(0f)
    }

    // 提交底部卡片吸附结果，离开的页面需要关闭各自的弹窗或面板
    fun commitActiveSlidePage(index: Int) {
        // Repeated commits of the same page return early. Leaving page 0 closes the duration
        // dialog once, leaving page 1 closes the lumbar panel once, and leaving page 2 has nothing
        // to close.
        if (index == activeSlidePageIndex) return
        val oldValue = activeSlidePageIndex
        activeSlidePageIndex = index
        when (oldValue) {
            0 -> closeSpineTimeDialog()
            1 -> closeLumbarAdjustmentPanel()
        }
        KLog.i(
            pageName,
            "底部卡片吸附完成：原页面=$oldValue，当前页=$activeSlidePageIndex",
        )
    }

    // 底部滑动卡片
    fun slidePage(): ViewBuilder {
        KLog.i(
            pageName,
            "底部滑动卡片布局：页面宽度=${pagerData.pageViewWidth}，" +
                "分页步长=${slidePageItemWidth()}，卡片宽度=${secondarySlideCardWidth()}，" +
                "前后追腰左侧占位=${manualSlideCardLeadingSpace()}，" +
                "帮助反馈左侧占位=${helpSlideCardLeadingSpace()}",
        )
        return {
            View {
                attr {
                    positionAbsolute()
                    // The bottom offset subtracts the Android navigation bar height read in
                    // created.
                    bottom(getHdp(62f) - androidBottomBavBarHeight)
                    overflow(true)
                    height(getHdp(150f))
                    width(pagerData.pageViewWidth)
                }
                // Snapping is done by hand. scroll tracks the nearest page, dragEnd waits for
                // momentum, and the first scrollEnd after release scrolls to that page. The
                // scrollEnd of that alignment scroll then commits the page.
                Scroller {
                    val pageOffset = slidePageItemWidth()
                    var isDragging = false
                    // 滚动过程中离中心最近的页
                    var cachedIndex = 0
                    // 惯性结束后要吸附到的页
                    var snapTargetIndex = 0
                    // 缓存滚动距离，仅用于日志输出调试
                    var currentOffsetX = 0f
                    // 已提交的活动页
                    var committedIndex = activeSlidePageIndex
                    var isMomentumScrolling = false
                    var isAlignmentScrolling = false
                    // 横向滑动
                    attr {
                        flexDirectionRow()
                        width(pagerData.pageViewWidth)
                    }
                    event {
                        // With a 227 step, an offset of 120 gives 0.53, which rounds to page 1;
                        // the clamp keeps overscroll inside the three pages.
                        scroll { params ->
                            currentOffsetX = params.offsetX
                            // 共三张卡片，页下标为 0..2
                            cachedIndex = (params.offsetX / pageOffset).roundToInt().coerceIn(0, 2)
                            KLog.i(
                                pageName,
                                "底部卡片scroll：offsetX=$currentOffsetX，中心页=$cachedIndex，" +
                                    "提交页=$committedIndex，吸附目标页=$snapTargetIndex",
                            )
                        }

                        dragBegin {
                            isDragging = true
                            isAlignmentScrolling = false
                            // Clearing the alignment flag lets a drag during a snap animation take
                            // over, so the interrupted snap's scrollEnd is not taken as a commit.
                            committedIndex = activeSlidePageIndex
                            KLog.i(
                                pageName,
                                "底部卡片dragBegin：offsetX=$currentOffsetX，" +
                                    "pageItemWidth=$pageOffset，committedIndex=$committedIndex",
                            )
                        }

                        dragEnd {
                            isDragging = false
                            isMomentumScrolling = true
                            KLog.i(
                                pageName,
                                "底部卡片dragEnd：等待惯性结束吸附，offsetX=$currentOffsetX，" +
                                    "pageItemWidth=$pageOffset，committedIndex=$committedIndex，" +
                                    "isDragging=$isDragging，isMomentumScrolling=$isMomentumScrolling",
                            )
                        }

                        scrollEnd {
                            isMomentumScrolling = false
                            // A scrollEnd while a finger is still down is ignored; snapping waits
                            // for release.
                            if (isDragging) return@scrollEnd
                            if (isAlignmentScrolling) {
                                // 吸附滚动已停止，落地活动页
                                isAlignmentScrolling = false
                                committedIndex = snapTargetIndex
                                commitActiveSlidePage(snapTargetIndex)
                                return@scrollEnd
                            }
                            snapTargetIndex = cachedIndex
                            val targetOffset = snapTargetIndex * pageOffset
                            KLog.i(
                                pageName,
                                "底部卡片scrollEnd：offsetX=$currentOffsetX，" +
                                    "提交页=$committedIndex，吸附目标页=$snapTargetIndex",
                            )
                            // Within 1 of the target no alignment scroll is needed, so the page is
                            // committed here instead of in the alignment branch.
                            if (abs(currentOffsetX - targetOffset) < 1f) {
                                // 已停在目标页，无需再滚动
                                committedIndex = snapTargetIndex
                                commitActiveSlidePage(snapTargetIndex)
                                return@scrollEnd
                            }
                            isAlignmentScrolling = true
                            this@Scroller.setContentOffset(targetOffset, 0f, true)
                        }
                    }
                    // 占位空View
                    View { attr {size(getWdp(24f), getHdp(150f)) } }
                    // Card order fixes the page indices: 0 spine stretching, 1 manual lumbar, 2
                    // help. These match the touchEnable checks and commitActiveSlidePage.
                    spineStretchingView().invoke(this)
                    manualView().invoke(this)
                    helpView().invoke(this)
                }
            }
        }
    }

    // 格式化为 mm:ss
    fun formatSeconds(seconds: Int): String {
        // Zero-pads both parts: 305 gives 05:05. Minutes are not capped, so 6000 gives 100:00.
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        return "${if (minutes < 10) "0$minutes" else "$minutes"}:${if (remainingSeconds < 10) "0$remainingSeconds" else "$remainingSeconds"}"
    }

    // 推杆复位中：设备已连接、伸展模式为 1 且倒计时已归零
    private fun isPutterResetting(): Boolean {
        return deviceConnectState == DEVICESTATE.CONNECTED &&
            spineStretchingMode == 1 &&
            spineCountTime == 0
    }

    // 开始复位中省略号加载，从 . 到 ...，再到 .的动画，用于显示设备处于复位模式。
    private fun startResettingDotsAnimation() {
        // Guarded so only one 500 ms chain runs, and only while resetting. The new token
        // invalidates any tick left from an earlier run.
        if (resettingDotsRunning || !isPutterResetting()) return
        resettingDotsRunning = true
        resettingDotCount = 1
        val token = ++resettingDotsAnimationToken
        KLog.i("${pageName}复位提示", "倒计时结束，开始显示复位中动态提示")
        scheduleNextResettingDot(token)
    }

    // 每 500ms 更新一次省略号
    private fun scheduleNextResettingDot(token: Int) {
        // Each tick checks the token first, then stops itself once resetting ends, for example
        // after a new countdown or mode 0. Otherwise it cycles 1, 2, 3, 1 and schedules the next
        // tick.
        setTimeout(500) {
            if (!resettingDotsRunning || token != resettingDotsAnimationToken) {
                return@setTimeout
            }
            if (!isPutterResetting()) {
                stopResettingDotsAnimation()
                return@setTimeout
            }
            resettingDotCount = if (resettingDotCount >= 3) 1 else resettingDotCount + 1
            scheduleNextResettingDot(token)
        }
    }

    // 退出复位状态时停止动态点动画
    private fun stopResettingDotsAnimation() {
        // No-op when not running. Otherwise it bumps the token so the pending tick returns, and
        // resets the display to one dot.
        if (!resettingDotsRunning) return
        resettingDotsRunning = false
        resettingDotsAnimationToken++
        resettingDotCount = 1
        KLog.i("${pageName}复位提示", "设备退出复位提示状态，停止动态点动画")
    }

    // 手动动画播放逻辑设置
    private fun playManualSupportPag(src: String, repeatCount: Int) {
        // 每次播放递增令牌，使之前的延迟播放任务失效
        val token = ++manualSupportPagPlayToken
        // 是否切换了动画资源
        val sourceChanged = manualSupportPagSrc != src
        // Marks a start as pending, so the next animationStart reveals the PAG and any
        // animationEnd from the old run is ignored.
        manualSupportPagStartPending = true
        if (sourceChanged) {
            // 暂时隐藏手动展示的 pag 动画
            showManualSupportPag = false
        }
        // 开始播放前先把动画原生层重置到首帧，避免复用 PAGView 时沿用上一轮进度或状态。
        manualSupportPagRef?.view?.stop()
        manualSupportPagRef?.view?.setProgress(0f)
        manualSupportPagSrc = src
        // 单独设置手动操作动画重复次数
        manualSupportPagRepeatCount = repeatCount
        KLog.i(
            "${pageName}手动动画",
            "准备播放手动腰靠PAG，资源=$src，重复次数=$repeatCount，切换资源=$sourceChanged，isAndroid=${pagerData.isAndroid}，isOhOs=${pagerData.isOhOs}",
        )
        // 延迟开始播放，等待原生视图就绪
        scheduleManualSupportPagStart(token, src, repeatCount, attempt = 0)
    }

    /**
     * Runs 80 ms later and retries up to three more times while the native view is missing, so at
     * most four tries over about 320 ms. A newer play changes the token and a stop clears pending,
     * either of which cancels the task. After the last try it gives up and keeps the PAG hidden.
     */
    private fun scheduleManualSupportPagStart(token: Int, src: String, repeatCount: Int, attempt: Int) {
        setTimeout(80) {
            if (token != manualSupportPagPlayToken || !manualSupportPagStartPending) {
                KLog.i("${pageName}手动动画", "忽略已过期手动PAG播放任务，资源=$src，任务=$token")
                return@setTimeout
            }
            // 手动 pag 未赋值，重试三次，拿不到视图则隐藏
            val pagView = manualSupportPagRef?.view
            if (pagView == null && attempt < 3) {
                KLog.i("${pageName}手动动画", "手动PAG原生视图尚未就绪，第${attempt + 1}次等待，资源=$src")
                scheduleManualSupportPagStart(token, src, repeatCount, attempt + 1)
                return@setTimeout
            }
            if (pagView == null) {
                manualSupportPagStartPending = false
                showManualSupportPag = false
                KLog.i("${pageName}手动动画", "手动PAG原生视图等待超时，保留设备底图，资源=$src")
                return@setTimeout
            }
            // PAGView 是原生播放层，Kuikly 侧通过 repeatCount 控制单次/循环播放次数。
            pagView.setProgress(0f)
            pagView.play()
            KLog.i(
                "${pageName}手动动画",
                "已请求原生层播放手动腰靠PAG，资源=$src，${if (repeatCount == 0) "循环播放" else "单次播放"}",
            )
        }
    }

    // 停止手动PAG动画，重置状态
    private fun stopManualSupportPag() {
        // 使尚未执行的播放任务失效
        manualSupportPagPlayToken++
        manualSupportPagStartPending = false
        showManualSupportPag = false
        // 重置原生播放层到首帧
        manualSupportPagRef?.view?.stop()
        manualSupportPagRef?.view?.setProgress(0f)
        KLog.i("${pageName}手动动画", "停止手动腰靠PAG并恢复设备图片")
    }

    // 长按结束后抑制一次 click，避免长按抬起时误触发单击。
    private fun suppressClickAfterManualLongPress() {
        // Cleared after 300 ms, so a click within that time after a long-press end is dropped.
        // Overlapping calls each clear the flag after their own 300 ms.
        suppressManualSupportClick = true
        setTimeout(300) {
            suppressManualSupportClick = false
            KLog.i("${pageName}手动动画", "手动腰靠长按后的点击抑制结束")
        }
    }

    // 开始本轮手动操作监听，传入时长时在该时长后结束监听
    private fun beginManualPutterOperation(timeoutMs: Int?) {
        // 令牌使旧的延迟任务失效
        val token = ++manualPutterOperationToken
        manualPutterOperationActive = true
        // Each new operation forgets the previous limit, so reaching the same limit again shows
        // the toast again.
        lastManualPutterLimitStatus = 0
        KLog.i(
            "${pageName}手动限位",
            "开始识别手动前后追腰限位状态，保留时长=$timeoutMs",
        )
        // Single clicks pass 1500 ms. Long presses and device reports pass null and rely on
        // endManualPutterOperation.
        if (timeoutMs != null) {
            // 在指定时间后关闭
            setTimeout(timeoutMs) {
                if (token != manualPutterOperationToken) {
                    return@setTimeout
                }
                // token 相等，说明期间没有开始或结束新的手动操作
                manualPutterOperationActive = false
                KLog.i("${pageName}手动限位", "单击手动操作识别窗口结束")
            }
        }
    }

    // 结束当前手动操作状态，delayMs 为松手后限位上报可能滞后的等待窗口。
    private fun endManualPutterOperation(delayMs: Int = 0) {
        // 令牌使旧的延迟任务失效
        val token = ++manualPutterOperationToken
        // A delay of 0 or less ends the watch at once. Long-press release passes 500 ms, so a
        // limit report arriving just after release still shows its toast. A new begin within the
        // delay bumps the token and keeps its own operation alive.
        if (delayMs <= 0) {
            manualPutterOperationActive = false
            lastManualPutterLimitStatus = 0
            return
        }
        setTimeout(delayMs) {
            if (token != manualPutterOperationToken) {
                return@setTimeout
            }
            manualPutterOperationActive = false
            lastManualPutterLimitStatus = 0
            KLog.i("${pageName}手动限位", "长按松手后的限位上报等待窗口结束")
        }
    }

    // 手动操作推杆到达限位时停止动画并提示：2 表示到达最前，4 表示到达最后
    private fun showManualPutterLimitTip(putterRunStatus: Int?) {
        // Acts only while an operation is watched and the lumbar panel is open. Statuses other
        // than 2 and 4 reset the de-duplication, so the next limit shows again.
        if (!manualPutterOperationActive || !showSupportDialog) {
            return
        }
        val msg = when (putterRunStatus) {
            2 -> getLanguage(
                "h300_manual_max_height",
                "腰靠已到最前，支撑力已拉满~"
            )
            4 -> getLanguage(
                "h300_manual_min_height",
                "腰靠已到最后，腰部完全放松~"
            )
            else -> {
                lastManualPutterLimitStatus = 0
                return
            }
        }
        // 去重：同一个限位状态不重复弹
        if (lastManualPutterLimitStatus == putterRunStatus) return
        // Only 2 and 4 reach this line, so the value is non-null here.
        lastManualPutterLimitStatus = putterRunStatus!!
        // 到达极限位时立即停止当前PAG动画
        stopManualSupportPag()
        toastMsg = msg
        showMsgDialog = true
        KLog.i(
            "${pageName}手动限位",
            "手动前后追腰到达${if (putterRunStatus == 2) "最大" else "最小"}高度，停止动画并显示提示"
        )
    }

    /**
     * Second slide card, with touch enabled only when page 1 is committed, and masked while
     * disconnected.
     */
    fun manualView(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    size(
                        secondarySlideCardWidth() + getWdp(14f),
                        getHdp(150f)
                    )
                    flexDirectionRow()
                }
                View {
                    attr {
                        width(secondarySlideCardWidth())
                        borderRadius(32f)
                        touchEnable(ctx.activeSlidePageIndex == 1)
                    }
                    slideCardBackground()(this)

                    View {
                        attr {
                            flexDirectionRow()
                            left(0f)
                            right(0f)
                            height(getHdp(60f))
                            alignItemsCenter()
                        }
                        Image {
                            attr {
                                size(getHdp(60f), getHdp(60f))
                                margin(6f, 6f)
                                src(ImageUri.pageAssets("h300_dm_manual.png"))
                            }
                        }
                        Text {
                            attr {
                                text(
                                    getLanguage(
                                        "h300_waist_pursuit",
                                        "前后追腰"
                                    )
                                )
                                fontSize(20f)
                                useDpFontSizeDim(true)
                                flex(1f)
                                marginLeft(13f)
                                marginRight(10f)
                                alignSelfCenter()
                                textAlignLeft()
                                color(ctx.theme.colors.mainTextColor)
                            }
                        }
                    }

                    View {
                        attr {
                            margin(top = getHdp(24f), left = 10f, right = 10f)
                            flexDirectionRow()
                            height(getHdp(50f))
                            justifyContentSpaceBetween()
                        }
                        Button {
                            attr {
                                marginRight(6.0f)
                                justifyContentCenter()
                                alignItemsCenter()
                                flex(1.0f)
                                // The pressed colour follows manualBackPressed, which long press
                                // and device sync set. The single-click path clears it and relies
                                // on the highlight colour while touched.
                                backgroundColor(if (ctx.manualBackPressed) ctx.theme.colors.jalralor_red else Color(0xFFA5B9CA))
                                highlightBackgroundColor(ctx.theme.colors.jalralor_red)
                                borderRadius(50.0f, 10.0f, 50.0f, 10.0f)
                                imageAttr {
                                    size(32f, 24f)
                                    resizeCover()
                                    src(ImageUri.pageAssets("h300_manual_back.png"))
                                }
                            }
                            event {
                                // 单击左键：功能2，播放一次手动high动画
                                click {
                                    if (ctx.suppressManualSupportClick) {
                                        // 长按刚结束，本次click是长按松手的副作用，忽略
                                        KLog.i("${ctx.pageName}手动动画", "忽略左键长按结束后的click回调")
                                        return@click
                                    }
                                    // Single click: opens the click window with direction 2 and
                                    // opens the panel. It watches limits for 1500 ms, plays the
                                    // high PAG once, then sends 2 followed by 0.
                                    ctx.performBleOperationSafely {
                                        ctx.manualBackPressed = false
                                        ctx.startManualClickVisualWindow(2)
                                        ctx.logH300Action("ChairControl_H300_LumbarBackClick")
                                        ctx.openLumbarAdjustmentPanel()
                                        ctx.beginManualPutterOperation(1500)
                                        ctx.playManualSupportPag("h300_manual_high.pag", 1)
                                        KLog.i("H300LiteManangerPage", "单击左键，播放一次手动high动画")
                                        // 单击发送点动指令：发送功能2后发送0
                                        ctx.setDevicePutterMassagerMode(2)
                                        ctx.setDevicePutterMassagerMode(0)
                                    }
                                }
                                // 长按左键：功能2，循环播放手动high动画
                                longPress {
                                    // Start loops the high PAG and sends 2 until release. End
                                    // clears the pressed state, keeps watching limits for 500 ms,
                                    // stops the PAG, suppresses the trailing click and sends 0.
                                    // The end branch is not wrapped in the battery gate.
                                    when (it.state) {
                                        "start" -> {
                                            ctx.performBleOperationSafely {
                                                ctx.cancelManualClickVisualWindow()
                                                ctx.manualBackPressed = true
                                                ctx.logH300Action("ChairControl_H300_LumbarBackLongPress")
                                                ctx.openLumbarAdjustmentPanel()
                                                ctx.beginManualPutterOperation(null)
                                                ctx.playManualSupportPag("h300_manual_high.pag", 0)
                                                KLog.i("H300LiteManangerPage", "长按左键开始，循环播放手动high动画")
                                                // 长按发送功能2
                                                ctx.setDevicePutterMassagerMode(2)
                                            }
                                        }
                                        "end" -> {
                                            ctx.manualBackPressed = false
                                            ctx.endManualPutterOperation(500)
                                            ctx.stopManualSupportPag()
                                            // 标记长按已结束，下一次click是松手的副作用，抑制一次
                                            ctx.suppressClickAfterManualLongPress()
                                            KLog.i("H300LiteManangerPage", "长按左键结束，停止手动high动画")
                                            // 发送0停止
                                            ctx.setDevicePutterMassagerMode(0)
                                        }
                                    }
                                }
                            }
                        }
                        Button {
                            attr {
                                flex(1.0f)
                                alignItemsCenter()
                                justifyContentCenter()
                                borderRadius(10.0f, 50.0f, 10.0f, 50.0f)
                                backgroundColor(if (ctx.manualFrontPressed) ctx.theme.colors.jalralor_red else Color(0xFFA5B9CA))
                                highlightBackgroundColor(ctx.theme.colors.jalralor_red)
                                imageAttr {
                                    size(32f, 24f)
                                    resizeCover()
                                    src(ImageUri.pageAssets("h300_manual_front.png"))
                                }
                            }
                            // The front button delegates to onManualViewClick and
                            // onManualViewLongPress, which mirror the back button with direction
                            // 1.
                            event {
                                // 单击右键
                                click { ctx.onManualViewClick(it) }
                                // 长按右键
                                longPress { ctx.onManualViewLongPress(it) }
                            }
                        }
                    }
                    addMaskView()(this)
                }
            }
        }
    }


    /**
     * Mirror of the back click: click window direction 1, low PAG once, then command 1 followed by
     * 0.
     */
    private fun onManualViewClick(params: ClickParams) {
        if (suppressManualSupportClick) {
            KLog.i(pageName + "手动动画", "忽略右键长按结束后的click回调")
            return
        }
        performBleOperationSafely {
            manualFrontPressed = false
            startManualClickVisualWindow(1)
            logH300Action(this, "ChairControl_H300_LumbarForwardClick")
            openLumbarAdjustmentPanel()
            beginManualPutterOperation(1500)
            playManualSupportPag("h300_manual_low.pag", 1)
            KLog.i("H300LiteManangerPage", "单击右键，播放一次手动low动画")
            setDevicePutterMassagerMode(1)
            setDevicePutterMassagerMode(0)
        }
    }

    /**
     * Mirror of the back long press with the low PAG and command 1. "move" is ignored, and "end"
     * runs without the battery gate.
     */
    private fun onManualViewLongPress(params: LongPressParams) {
        when (params.state) {
            "start" -> {
                performBleOperationSafely {
                    cancelManualClickVisualWindow()
                    manualFrontPressed = true
                    logH300Action(this, "ChairControl_H300_LumbarForwardLongPress")
                    openLumbarAdjustmentPanel()
                    beginManualPutterOperation(null)
                    playManualSupportPag("h300_manual_low.pag", 0)
                    KLog.i("H300LiteManangerPage", "长按右键开始，循环播放手动low动画")
                    setDevicePutterMassagerMode(1)
                }
            }

            "move" -> {
            }

            "end" -> {
                manualFrontPressed = false
                endManualPutterOperation(500)
                stopManualSupportPag()
                suppressClickAfterManualLongPress()
                KLog.i("H300LiteManangerPage", "长按右键结束，停止手动low动画")
                setDevicePutterMassagerMode(0)
            }
        }
    }


    /**
     * Sends the frame built by setPutterMassagerStatus with the given value. Callers use 1 for
     * forward, 2 for back and 0 for stop, the same values syncManualPutterDeviceOperation handles.
     */
    fun setDevicePutterMassagerMode(massagerMode:Int) {
        sendDataToDevice(this, setPutterMassagerStatus(massagerMode))
    }


    /**
     * Duration dialog, half the page tall, anchored above the cards and shown while showTimeDialog
     * is true.
     */
    fun timeSetView(): ViewContainer<*, *>.() -> Unit = {
        vif({showTimeDialog == true}){
            View {
                attr {
                    positionAbsolute()

                    left(12f)
                    right(12f)
                    height(pagerData.pageViewHeight * 0.5f)
                    bottom(getHdp(226f) - androidBottomBavBarHeight)
                }

                Image{
                    attr {
                        absolutePositionAllZero()
                        src(ImageUri.pageAssets("h300_dialog_bg.png"))
                        resizeStretch()
                    }
                }

                View {
                    attr {
                        flexDirectionRow()
                        left(0f)
                        right(0f)
                        height(getHdp(72f))
                        alignItemsCenter()
                    }

                    Text{
                        attr {
                            text(getLanguage(this,
                                "h300_spine_stretch_time", "脊椎拉伸时间"))
                            color(theme.colors.mainTextColor)
                            fontSize(20f)
                            useDpFontSizeDim(true)
                            flex(1f)
                            marginLeft(getWdp(25f))
                            marginRight(10f )
                            alignSelfCenter()
                            textAlignLeft()
                        }
                    }

                    Image{
                        attr {
                            size(getHdp(60f),getHdp(60f) )
                            marginRight( 6f)
                            src(ImageUri.pageAssets("h300_time_down.png"))
                        }

                        event {
                            click {
                                logH300Action(this@H300LiteManangerPager, "ChairControl_H300_SpineStretchingTimeCancelClick")
                                closeSpineTimeDialog()
                            }
                        }
                    }

                }


                // The picker is centred in the dialog's height, matching the panel height set
                // above.
                timePicker(pagerData.pageViewHeight * 0.5f)(this)

                Button{
                    attr {
                        alignSelfCenter()
                        positionAbsolute()
                        bottom(15f)
                        left((pagerData.pageViewWidth - 160f) / 2)
                        size(136f, getHdp(50f))
                        borderRadius(32f)
                        backgroundColor(theme.colors.jalralor_red)
                        highlightBackgroundColor(theme.colors.jalralor_red_press)
                        titleAttr {
                            text(getConfirmText(this))
                            color(Color.WHITE)
                            fontSize(20f)
                            useDpFontSizeDim(true)
                        }
                    }

                    event {
                        click {
                            // Confirm stores the chosen minutes locally, closes the dialog, and
                            // then sends the new duration with a read-back of the time.
                            spineStretchingTime = chooseTimeValue.toInt()
                            logH300Action(this@H300LiteManangerPager, "ChairControl_H300_SpineStretchingTimeConfirmClick_SpineStretchingDurationTracking", mapOf("Time" to spineStretchingTime.toString()))
                            closeSpineTimeDialog()
                            setDeviceStretchingTime()
                        }
                    }
                }
            }
        }
    }

    /**
     * Lumbar panel, with the same anchor as the duration dialog. Its height comes from
     * updateManualSupportDeviceLayout.
     */
    fun manualSupportDevice(): ViewContainer<*, *>.() -> Unit = {
        vif({showSupportDialog == true}){
            View {
                attr {
                    positionAbsolute()

                    left(12f)
                    right(12f)
                    height(manualSupportDeviceHeight)
                    bottom(getHdp(226f) - androidBottomBavBarHeight)

                }

                Image{
                    manualSupportDeviceBackground()
                }

                View {
                    manualSupportDeviceTitleRow()
                }

                View {
                    manualSupportDeviceImageArea()
                }
            }
        }
    }

    private fun ImageView.manualSupportDeviceBackground() {
        attr {
            absolutePositionAllZero()
            src(ImageUri.pageAssets("h300_dialog_bg.png"))
            resizeStretch()
        }
    }

    private fun DivView.manualSupportDeviceTitleRow() {
        attr {
            flexDirectionRow()
            left(0f)
            right(0f)
            height(getHdp(72f))
            alignItemsCenter()
        }
        Text {
            attr {
                text(
                    getLanguage(
                        "h300_waist_dialog_title",
                        "调整腰靠位置",
                    )
                )
                color(theme.colors.mainTextColor)
                fontSize(20f)
                useDpFontSizeDim(true)
                flex(1f)
                marginLeft(getWdp(25f))
                marginRight(10f)
                alignSelfCenter()
                textAlignLeft()
            }
        }
        Image {
            attr {
                size(getHdp(60f), getHdp(60f))
                marginRight(6f)
                src(ImageUri.pageAssets("h300_time_down.png"))
            }
            event {
                click {
                    // Stops the PAG and ends the limit watch before closing;
                    // closeLumbarAdjustmentPanel also repeats both steps.
                    logH300Action("ChairControl_H300_LumbarAdjustmentCloseClick")
                    stopManualSupportPag()
                    this@H300LiteManangerPager.endManualPutterOperation()
                    closeLumbarAdjustmentPanel()
                }
            }
        }
    }

    /**
     * The PAG overlays the static device image at the same size and position, and stays
     * transparent until showManualSupportPag becomes true.
     */
    private fun DivView.manualSupportDeviceImageArea() {
        attr {
            positionAbsolute()
            left(0f)
            right(0f)
            top(manualSupportTitleBarHeight)
            height(manualSupportDeviceImageAreaHeight)
            allCenter()
        }
        View {
            attr {
                size(manualSupportDeviceImageWidth, manualSupportDeviceImageHeight)
                positionRelative()
            }
            Image {
                attr {
                    size(manualSupportDeviceImageWidth, manualSupportDeviceImageHeight)
                    positionAbsolute()
                    left(0f)
                    top(0f)
                    resizeContain()
                    src(ImageUri.pageAssets("h300_manual_support_device.png"))
                }
            }
            PAG {
                ref {
                    manualSupportPagRef = it
                }
                attr {
                    size(manualSupportDeviceImageWidth, manualSupportDeviceImageHeight)
                    positionAbsolute()
                    left(0f)
                    top(0f)
                    src(ImageUri.pageAssets(manualSupportPagSrc))
                    repeatCount(manualSupportPagRepeatCount)
                    autoPlay(false)
                    scaleMode(PAGScaleMode.LETTER_BOX)
                    opacity(if (showManualSupportPag) 1f else 0f)
                }
                event {
                    animationStart {
                        // Only the first start after a play request reveals the PAG; starts at
                        // other times leave visibility unchanged.
                        if (manualSupportPagStartPending) {
                            manualSupportPagStartPending = false
                            showManualSupportPag = true
                        }
                        KLog.i(
                            "${pageName}手动动画",
                            "手动腰靠PAG开始播放，资源=$manualSupportPagSrc",
                        )
                    }
                    animationEnd {
                        // Ends while a start is pending or while hidden are leftovers from a stop
                        // or a source change. Looping runs (repeat 0) stay visible; single runs
                        // hide so the static image returns.
                        if (manualSupportPagStartPending || !showManualSupportPag) {
                            KLog.i(
                                "${pageName}手动动画",
                                "忽略非自然结束回调，资源=$manualSupportPagSrc，待启动=$manualSupportPagStartPending，可见=$showManualSupportPag",
                            )
                            return@animationEnd
                        }
                        if (manualSupportPagRepeatCount == 1) {
                            showManualSupportPag = false
                            KLog.i(
                                "${pageName}手动动画",
                                "手动腰靠单次PAG自然播放结束，恢复设备图片",
                            )
                        }
                    }
                    loadFailure {
                        manualSupportPagStartPending = false
                        showManualSupportPag = false
                        // The token bump cancels any pending retry chain for this source.
                        manualSupportPagPlayToken++
                        KLog.i(
                            "${pageName}手动动画",
                            "手动腰靠PAG加载失败，保留设备底图，资源=$manualSupportPagSrc",
                        )
                    }
                }
            }
        }
    }

    /**
     * Third slide card. Its wrapper is 24 wider than the card instead of 14, which leaves the
     * trailing margin at the end of the scroller.
     */
    fun helpView(): (ViewContainer<*, *>.() -> Unit) {
        return {
            //帮助中心
            View {
                //二级页
                attr {
                    size(secondarySlideCardWidth() + getWdp(24f), getHdp(150f))
                    flexDirectionRow()
                }
                View {
                    attr {
                        width(secondarySlideCardWidth())
                        borderRadius(32f)
                        // 仅当第三页为当前页时响应触摸
                        touchEnable(activeSlidePageIndex == 2)
                    }
                    slideCardBackground().invoke(this)

                    View {
                        attr {
                            helpRowAttr(this)
                        }
                        Image {
                            attr { helpIconAttr(this) }
                        }
                        Text {
                            attr { helpTextAttr(this@H300LiteManangerPager, this) }
                        }
                    }
                    Image {
                        attr { helpArrowAttr(this) }
                    }
                    event {
                        helpClickEvent(this@H300LiteManangerPager, this)
                    }
                }
            }
        }
    }

    // Pieces of the help-and-feedback entry built by helpView.
    private fun helpRowAttr(attr: DivAttr) {
        attr.flexDirectionRow()
        attr.left(0f)
        attr.right(0f)
        attr.height(getHdp(60f))
        attr.alignItemsCenter()
    }

    private fun helpIconAttr(attr: ImageAttr) {
        attr.size(getHdp(60f), getHdp(60f))
        attr.margin(6f, 6f)
        attr.src(ImageUri.pageAssets("h300_dm_help.png"))
    }


    private fun helpTextAttr(pager: H300LiteManangerPager, attr: TextAttr) {
        attr.text(getLanguage(attr, "me_help_feedback", "帮助与反馈"))
        attr.fontSize(20f)
        attr.useDpFontSizeDim(true)
        attr.flex(1f)
        attr.marginLeft(13f)
        attr.marginRight(10f)
        attr.alignSelfCenter()
        attr.textAlignLeft()
        attr.color(pager.theme.colors.mainTextColor)
    }

    private fun helpArrowAttr(attr: ImageAttr) {
        attr.size(getHdp(50f), getHdp(50f))
        attr.positionAbsolute()
        attr.bottom(10f)
        attr.right(12f)
        attr.src(ImageUri.pageAssets("h300_dm_help_arrow.png"))
    }

    private fun helpClickEvent(pager: H300LiteManangerPager, event: DivEvent) {
        event.click { helpClickHandler(pager, it) }
    }

    /**
     * Logs the click and opens the feedback page with the current page params.
     */
    private fun helpClickHandler(pager: H300LiteManangerPager, params: ClickParams) {
        logH300Action(pager, "ChairControl_H300_HelpFeedbackClick")
        pager.toHelpPage()
    }

    /**
     * Modal spinner driven by showProgressDialog, shown while unbinding after a factory reset.
     */
    fun progressDialog(): ViewBuilder {
        val ctx = this
        return {
            vif({ ctx.showProgressDialog }) {
                Modal {
                    ProgressDialog {

                    }
                }

            }
        }
    }

    /**
     * Connection icon and label, then one battery indicator chosen by isCharge. Values other than
     * 0, 1 and 2 show no battery indicator.
     */
    fun connectStateView(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    alignItemsCenter()
                    flexDirectionRow()
                    marginTop(5f)
                }
                Image {
                    attr {
                        src(
                            when (ctx.deviceConnectState) {
                                DEVICESTATE.CONNECTED -> ImageUri.pageAssets("h300_connected.png")
                                DEVICESTATE.DISCONNECTED -> ImageUri.pageAssets("h300_disconnncted.png")
                                else -> ImageUri.pageAssets("h300_disconnncted.png")
                            }
                        )
                        size(16f, 16f)
                    }

                }
                Text {
                    attr {
                        Color("ff3599FF")
                        text(

                            when (ctx.deviceConnectState) {
                                DEVICESTATE.CONNECTED -> getLanguage(this, "device_connected", "已连接")
                                DEVICESTATE.DISCONNECTED -> getLanguage(this, "device_disconnected", "未连接")
                                else -> getLanguage(this, "device_connecting", "正在连接...")
                            }

                        )
                        useDpFontSizeDim(true)
                        fontSize(getWsp(12f))
                        marginRight(8f)
                        marginLeft(4f)
                        color(
                            when (ctx.deviceConnectState) {
                                DEVICESTATE.CONNECTED -> Color(0xFF3491FA)
                                DEVICESTATE.DISCONNECTED -> Color(0xFF86909C)
                                else -> Color(0xFF86909C)
                            }
                        )
                    }
                }

                // batteryLevel indexes the six icons; it is clamped to at most 5 in deviceInfo.
                vif({ ctx.isCharge == 0 }) {
                    Image {
                        attr {
                            size(26f, 12f)
                            resizeCover()
                            src(ImageUri.pageAssets(ctx.batteryIcons[ctx.batteryLevel]))
                        }

                    }

                }

                vif({ ctx.isCharge == 1 }) {
                    Image {
                        attr {
                            size(40f, 16f)
                            resizeContain()
                            src(ImageUri.pageAssets(ctx.chargeIcons[ctx.batteryLevel]))
                        }

                    }
                }

                vif({ ctx.isCharge == 2 }) {
                    Image {
                        attr {
                            size(26f, 12f)
                            resizeCover()
                            src(ImageUri.pageAssets("h300_battery_full.png"))
                        }

                    }

                    Text {
                        attr {
                            text(getLanguage(this, "device_battery_full","已充满"))
                            useDpFontSizeDim(true)
                            fontSize(12f)
                            marginLeft(4f)
                            color(Color(0xFF00B42A))
                        }
                    }
                }
            }
        }
    }

    /**
     * Shown when a battery report is at 1 or below. Dismiss and confirm both only hide it.
     */
    fun lowBatteryDialog(): ViewBuilder {
        val ctx = this
        return {
            vif({ ctx.showLowBatteryDialog }) {
                H300LowBatteryDialog {
                    attr { ctx.lowBatteryDialogAttr().invoke(this) }
                    event { ctx.lowBatteryDialogEvent().invoke(this) }
                }
            }
        }
    }

    // 低电量弹框的属性与事件
    private fun lowBatteryDialogAttr(): (JalralorBaseDialogViewAttr.() -> Unit) = {
        dialogHeight = 385f
        showLine = false
    }
    private fun lowBatteryDialogEvent(): (JalralorBaseDialogViewEvent.() -> Unit) = {
        onDismiss {
            showLowBatteryDialog = false
        }
        onConfirm {
            showLowBatteryDialog = false
        }
    }

    /**
     * Centres a 250-high picker in the given height and pins it to the top when the height is
     * under 250; a 400 height gives a top of 75. The picker starts at currentTimeIndex and reports
     * each settled choice through dragEndEvent.
     */
    fun timePicker(height: Float): ViewBuilder {
        return {
            View {
                attr {
                    positionAbsolute()
                    left(0f)
                    right(0f)
                    top(maxOf((height - 250f) / 2f, 0f))
                    height(250f)
                    flexDirectionRow()
                    allCenter()
                }
                MyScrollPicker(timeList.toMutableList(), currentTimeIndex) {
                    attr {
                        borderRadius(8f)
                        pickerWidth = pagerData.pageViewWidth
                        itemWidth = getNewFloatPx(this,40f)
                        itemHeight = getNewFloatPx(this,50f)
                        countPerScreen = 5
                        itemFontSize = 32f
                        itemFontSizeCenter = 32f
                        itemBackGroundColor = Color.TRANSPARENT
                        animatedToSelected = true
                        itemTextColorCenter = theme.colors.mainTextColor
                        itemTextColor = Color(itemTextColorCenter.hexColor,0.7f)
                        showDefaultValueImmediately = true
                        autoDarkEnable(false)
                        allCenter()

                        showDivider = true
                        dividerUseGradient = true
                        dividerGradientStartColorStop = ColorStop(Color(0), 0f)
                        dividerGradientCenterColorStop = ColorStop(Color(0xFFA8AAAF), 0.5f)
                        dividerGradientEndColorStop = ColorStop(Color(0), 1f)
                        dividerHeight = 1f
                        dividerMarginHorizontal = 44f
                        showLabel = true
                        labelText = getLanguage(this,"common_minute", "分钟")
                        labelMarginLeft = 8f
                        labelFontSize = 20f
                        labelTextColor = theme.colors.mainTextColor
                    }
                    event {
                        dragEndEvent { displayValue, index ->
                            chooseTimeIndex = index
                            chooseTimeValue = displayValue
                        }
                    }
                }
            }
        }
    }

    // 设置推杆拉伸时长
    fun setDeviceStretchingTime() {
        // Sends the new duration followed by a read of the configured time in one call.
        sendDataToDevice(
            this,
            setPutterMassagerTime(spineStretchingTime),
            getPutterMassagerTime()
        )
    }

    /**
     * Forced updates (isForceUpdate true) cannot be dismissed by pan or outside touch; otherwise
     * both are allowed. If upgradePackage is null or does not decode, those two flags keep their
     * defaults.
     */
    fun otaUpdateDialog(): ViewBuilder  = {
        vif({ showOtaUpdateDialog }) {
            Modal {
                H300UpdateDialog{
                    attr{
                        currentVersion = deviceVersion
                        upgradePackage?.let { pkg ->
                            infoData = pkg
                            AppVersionResult().decode(pkg)?.let { appVersion ->
                                isCouldPanDismiss = appVersion.isForceUpdate() != true
                                isTouchCancel = appVersion.isForceUpdate() != true
                            }
                        }
                        dialogHeight = 466f
                        showLine = false
                        isCouldCancel = false
                    }
                    event {
                        onDismiss{
                                logH300Action("ChairControl_H300_FirmwareUpdatePromptCancelClick")
                                updateFirmwareUpdatePrompt(false)
                        }
                        onConfirm{
                                logH300Action("ChairControl_H300_FirmwareUpdateButtonClick")
                                updateFirmwareUpdatePrompt(false)
                                // The flag is written into this page's own params object, so it
                                // also travels with later pages opened with those params.
                                pagerData.params.put("isFromSetting",true)
                                prepareLogPageParams(pagerData.params)
                                acquireModule<RouterModule>(RouterModule.MODULE_NAME).openPage("H300LiteOta",pagerData.params)
                        }
                    }
                }
            }
        }
    }

    fun toHelpPage() {
        acquireModule<RouterModule>(RouterModule.MODULE_NAME).openPage("FeedBackActivity",pagerData.params)
    }

    /**
     * 统一管理两个拉伸控制按钮的点击和节流
     * @param buttonName 按钮名称，用于日志
     * @param action 点击后执行的操作
     */
    private fun performStretchingControlClick(buttonName: String, action: () -> Unit) {
        if(spineStretchingSwitchClickLocked){
            KLog.i("H300LiteManangerPage","脊柱拉伸${buttonName}点击被节流忽略")
            return
        }
        // The 300 ms lock covers both buttons together and is set before the battery gate, so even
        // a gated tap blocks the other button briefly.
        spineStretchingSwitchClickLocked = true
        setTimeout(300){
            spineStretchingSwitchClickLocked = false
            KLog.i("H300LiteManangerPage","脊柱拉伸${buttonName}点击节流结束")
        }
        performBleOperationSafely{
            action()
            KLog.i("H300LiteManangerPage","执行脊柱拉伸${buttonName}操作")
        }
    }

    /**
     * 在拉伸运行与停止之间切换，并把模式指令发送到设备。
     */
    fun switchStretchingMode() {
        // Ends any manual limit watch first. State and animation change locally before the command
        // is sent; mode and pause reports then confirm or correct them.
        endManualPutterOperation()
        // 已连接且当前未运行时，启动后播放旋转动画
        val shouldStartAnimation = deviceConnectState == DEVICESTATE.CONNECTED && spineStretchingMode == 0
        if (spineStretchingMode == 1) {
            spineStretchingMode = 0
            pauseRhythmMode = 0
            stopResettingDotsAnimation()
            stopH300PagAnimation(resetProgress = true)
            KLog.i("${pageName}动画", "手动停止H300推杆，动画恢复初始图")
        } else {
            spineStretchingMode = 1
            pauseRhythmMode = 0
            if (shouldStartAnimation) {
                startH300RotationAnimation()
                KLog.i("${pageName}动画", "手动启动H300推杆，准备播放旋转PAG动画")
            } else {
                // Starting while disconnected still sets mode 1 but resets the animation to the
                // idle image.
                stopH300PagAnimation(resetProgress = true)
            }
        }
        if (showTimeDialog) {
            closeSpineTimeDialog()
        }
        // Batch: set mode, and when starting also clear the pause, then read mode and pause back.
        // Starting sends set mode 1, set pause 0, get mode and get pause.
        val cmds = JSONArray()
        cmds.put(setPutterMassagerMode(spineStretchingMode).toList())
        if (spineStretchingMode == 1) {
            cmds.put(setPutterPauseRhythmMode(0).toList())
        }
        cmds.put(getPutterMassagerMode().toList())
        cmds.put(getPutterPauseRhythmMode().toList())
        sendListToDevice(this, cmds)
    }

    /**
     * Only acts while running. applyPauseRhythmMode toggles the local state and the PAG first,
     * then the new value is sent followed by a read-back.
     */
    fun switchStretchingPauseMode() {
        if (spineStretchingMode != 1) {
            KLog.i("H300LiteManangerPage", "律动未运行，忽略暂停或继续操作")
            return
        }
        applyPauseRhythmMode(
            if (pauseRhythmMode == 1) 0 else 1,
            source = "用户操作"
        )
        val cmds = JSONArray()
        cmds.put(setPutterPauseRhythmMode(pauseRhythmMode).toList())
        cmds.put(getPutterPauseRhythmMode().toList())
        KLog.i(
            "H300LiteManangerPage",
            if (pauseRhythmMode == 1) "发送律动暂停指令" else "发送律动继续指令"
        )
        sendListToDevice(this, cmds)
    }

    /**
     * Grey overlay drawn over a card's controls while disconnected. Its own click only writes a
     * log line.
     */
    fun addMaskView(): ViewBuilder  = {
        vif({ deviceConnectState != DEVICESTATE.CONNECTED }){
            View {
                attr {
                    absolutePosition(0f,0f,0f,0f)
                    backgroundColor(Color(0x99D0D4D9))
                }
                event {
                    click {
                        KLog.i("ss","mask")
                    }
                }
            }
        }
    }
}
