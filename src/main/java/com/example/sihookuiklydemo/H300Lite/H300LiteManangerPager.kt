package com.example.sihookuiklydemo.H300Lite

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.PAGView
import kotlin.time.TimeMark

class H300LiteManangerPager : BasePager() {
    private var androidBottomBavBarHeight = 0
    /**
     * Reading any lateinit reference before it is assigned throws, so it must be set before the
     * first read.
     */
    lateinit var devcieConnectStatebackRef: String
    lateinit var devcieUnbindbackRef: String
    private var deviceConnectedTimeMark: TimeMark? = null
    lateinit var eventCallbackRef: String
    private var firmwareUpdatePromptLogPageName: String? = null
    private var foldExpandedStateRef: String? = null
    private var h300ActivePagRef: ViewRef<PAGView>? = null
    private var h300AndroidHighPagRef: ViewRef<PAGView>? = null
    private var h300AndroidLowPagRef: ViewRef<PAGView>? = null
    private var h300AnimationPaused = false
    private var h300CyclePagFinished = false
    // Incremented on each cycle switch so stale callbacks can be ignored
    private var h300CyclePagSwitchToken = 0
    private var lastManualPutterLimitStatus = 0
    private var lumbarAdjustmentLogPageName: String? = null
    private var manualClickVisualDirection = 0
    private var manualClickVisualToken = 0
    private var manualPutterOperationActive = false
    private var manualPutterOperationToken = 0
    private var manualSupportPagPlayToken = 0
    private var manualSupportPagRef: ViewRef<PAGView>? = null
    private var manualSupportPagStartPending = false
    private var navBarTopInset = 0f
    lateinit var otaStatusCallbackRef: String
    private var pushRodStatus = 0
    private var resettingDotsAnimationToken = 0
    private var resettingDotsRunning = false
    private var spineTimeDialogLogPageName: String? = null
    private var suppressManualSupportClick = false
    private var timeList: Array<String>? = null
    private var upgradePackage: JSONObject? = null

    /**
     * Properties delegated to observable notify the views bound to them on each assignment, so
     * they are only for state shown on screen.
     */
    var titleDeviceName by observable("")

    var showLowBatteryDialog by observable(false)
    var showSupportDialog by observable(false)
    private var showLightDialog by observable(false)
    var showTimeDialog by observable(false)
    var showOtaUpdateDialog by observable(false)
    private var activeSlidePageIndex by observable(0)

    /**
     * The page starts in the DISCONNECTED state until a new value is assigned.
     */
    var deviceConnectState by observable(DEVICESTATE.DISCONNECTED)
    var spineStretchingTime by observable(0)
    var spineCountTime by observable(-1)
    private var spineStretchingMode by observable(0)
    private var resettingDotCount by observable(1) // 初始显示 ...，数值为1
    private var pauseRhythmMode by observable(0)
    private var h300AnimationStage by observable(0)
    private var h300AndroidVisiblePagSrc by observable("h300_rotation.pag")
    private var h300ActivePagSrc by observable("h300_rotation.pag")
    private var h300ActivePagRepeatCount by observable(1)

    private var manualBackPressed by observable(false)
    private var manualFrontPressed by observable(false)
    private var manualSupportPagSrc by observable("h300_manual_high.pag")
    private var manualSupportPagRepeatCount by observable(1)
    private var showManualSupportPag by observable(false)
    // 展开态下拉拔开关点击锁
    private var spineStretchingSwitchClickLocked by observable(false)
    private var batteryLevel by observable(0)
    private var isCharge by observable(0)
    // 环境氛围灯开关
    private var ambientEnable by observable(false)
    //延时开启
    private var ambientDelayEnable by observable(false)
    private var ambientDelayTime by observable(5)  // 默认值 5 秒
    // 氛围灯模式：0=静态 1=流动
    private var ambientMode by observable(0)
    //静态颜色
    private var ambientColorHexString by observable("")
    //流动颜色
    private var ambientColorHexString2 by observable("")
    /**
     * This is a plain var, not observable, so changing it does not refresh the UI; bgImgPath and
     * deviceMacAddress behave the same way.
     */
    private var devicePicHeight = 800F
    private var deviceVersion by observable("")
    private var showProgressDialog by observable(false)
    private var showMsgDialog by observable(false)
    private var toastMsg by observable("")
    /**
     * Holds six images, so any index taken from it must fall in 0..5; a value outside that range
     * throws at run time.
     */
    private val batteryIcons = arrayOf(
        "h300_battery_0.png",
        "h300_battery_1.png",
        "h300_battery_2.png",
        "h300_battery_3.png",
        "h300_battery_4.png",
        "h300_battery_5.png"
    )
    /**
     * Same six-step scale as batteryIcons, so one index can be used for either array.
     */
    private val chargeIcons = arrayOf(
        "h300_charge_0.png",
        "h300_charge_1.png",
        "h300_charge_2.png",
        "h300_charge_3.png",
        "h300_charge_4.png",
        "h300_charge_5.png"
    )

    private var chooseTimeIndex by observable(0)
    private var chooseTimeValue by observable("1")
    /**
     * Adding or removing items notifies the bound views, while replacing a whole plain array such
     * as timeList does not.
     */
    private var laberList by observableList<String>()
    private var currentTimeIndex by observable(0)
    private var bgImgPath = "h300_bg.png"
    private var manualSupportDeviceHeight by observable(0f)
    private var manualSupportDeviceImageAreaHeight by observable(0f)
    private val manualSupportTitleBarHeight = 60f
    private val manualSupportDeviceImageWidth = 244f
    /**
     * With the 244 width this gives a fixed 244:330 size, a width-to-height ratio of about 0.74.
     */
    private val manualSupportDeviceImageHeight = 330f
    private var deviceMacAddress = ""

    companion object
}
