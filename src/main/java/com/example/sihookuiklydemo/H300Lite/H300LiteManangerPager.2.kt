package com.example.sihookuiklydemo.H300Lite

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.BridgeModule
import com.example.sihookuiklydemo.log.configureH300MainLogPageName
import com.tencent.kuikly.core.layout.Frame
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable

class H300LiteManangerPager: BasePager() {
    /**
     * Reading any of these before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var eventCallbackRef: String

    lateinit var otaStatusCallbackRef: String
    lateinit var devcieConnectStatebackRef: String
    lateinit var devcieUnbindbackRef: String




    // 页面头部占用高度
    private var navBarTopInset: Float = 0f

    private var androidBottomBavBarHeight: Int = 0




    //时间选取列表
    private var timeList: Array<String>? = null


    private var spineTimeDialogLogPageName: String? = null
    private var lumbarAdjustmentLogPageName: String? = null
    private var firmwareUpdatePromptLogPageName: String? = null




    var spineCountTime : Int  by observable(60)

    var spineStretchingMode : Int  by observable(1)

    private var resettingDotCount: Int by observable(0)




    var pauseRhythmMode: Int by observable(85)


    private fun openSpineTimeDialog() {
        // Logging starts only on the closed-to-open transition, so calling this while the dialog
        // is open does not begin a second session.
        if (!showTimeDialog) {
            spineTimeDialogLogPageName = startDialogLog("ChairControlMainPage_H300_SpineStretchingTimePage")
            KLog.i("H300埋点", "打开脊柱拉伸时间面板：${spineTimeDialogLogPageName}")
        }
        showTimeDialog = true
    }

    private fun closeSpineTimeDialog() {
        // Computed before the state is reset below, so a logging session whose flag was already
        // cleared but whose page name is still set is still ended.
        val needCloseLog = showTimeDialog || spineTimeDialogLogPageName != null
        spineTimeDialogLogPageName?.let { endDialogLog(it) }
        spineTimeDialogLogPageName = null
        showTimeDialog = false
        if (needCloseLog) {
            KLog.i("H300埋点", "关闭脊柱拉伸时间面板")
        }
    }

    private fun openLumbarAdjustmentPanel() {
        // Same rule as the spine dialog: a repeated open while already shown starts no new log.
        if (!showSupportDialog) {
            lumbarAdjustmentLogPageName = startDialogLog("ChairControlMainPage_H300_LumbarAdjustmentPage")
            KLog.i("H300埋点", "打开手动撑腰面板：${lumbarAdjustmentLogPageName}")
        }
        showSupportDialog = true
    }

    private fun closeLumbarAdjustmentPanel() {
        val needCloseLog = showSupportDialog || lumbarAdjustmentLogPageName != null
        lumbarAdjustmentLogPageName?.let { endDialogLog(it) }
        lumbarAdjustmentLogPageName = null
        // Pressed states, the PAG animation and the putter operation are all reset before the
        // panel is hidden, so nothing keeps running after the panel closes.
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

    private fun updateFirmwareUpdatePrompt(shouldShow: Boolean) {
        // Logging starts only when the prompt goes from hidden to shown. It ends when the prompt
        // is hidden and either the flag or a leftover page name shows a session is open.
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

    var h300AnimationStage: Int by observable(0)

    // Android 端当前可见的 PAG 资源
    private var h300AndroidVisiblePagSrc: String by observable("")

    var h300ActivePagSrc: String by observable("")

    var h300ActivePagRepeatCount: Int by observable(0)

    // 手动撑腰：后/前按钮按下状态
    var manualBackPressed: Boolean by observable(false)
    var manualFrontPressed: Boolean by observable(false)

    private var manualSupportPagSrc: String by observable("")

    private var manualSupportPagRepeatCount: Int by observable(0)

    private var showManualSupportPag: Boolean by observable(false)

    var spineStretchingSwitchClickLocked: Boolean by observable(false)

    var batteryLevel : Int by observable(50)   // 百分比 0~100


    var isCharge : Int by observable(-1)

    // ---- 灯效数据===========================================================
    //启用环境灯 开关
    var ambientEnable by observable(false)
    //是否启用 延迟熄灭
    var ambientDelayEnable by observable(false)
    // 灯效 延迟熄灭秒数
    var ambientDelayTime:Int by observable(30)
    //灯效 模式
    var ambientMode:Int by observable(0)
    //灯效 十六进制颜色
    var ambientColorHexString:String by observable("")

    //设备图片高度
    private var devicePicHeight: Float = 200f

    //设备固件版本
    var deviceVersion: String by observable("")






    var showProgressDialog: Boolean by observable(false)
    var showMsgDialog: Boolean by observable(false)



    var toastMsg: String by observable("")

    // 从timeList中选择一个时间，通过Index索引
    var chooseTimeIndex: Int by observable(1)
    var chooseTimeValue: String by observable("1")
    var currentTimeIndex: Int by observable(1)



    private var bgImgPath: String? = null

    // 手动撑腰面板高度及其中设备图片区域高度
    var manualSupportDeviceHeight: Float by observable(0f)
    var manualSupportDeviceImageAreaHeight: Float by observable(0f)

    private val manualSupportTitleBarHeight: Float = 56f


    // ================= 页面生命周期 =================

    override fun created() {
        super.created()
        configureH300MainLogPageName(ctx = this)
        h300ActivePagSrc = h300RotationPagSrc()
        // Both sources start out the same, so the Android view shows the rotation PAG from the
        // first render.
        h300AndroidVisiblePagSrc = h300ActivePagSrc
        KLog.i(
            "${pageName}动画",
            "H300旋转PAG资源已按平台设置，isOhOs=${pagerData.isOhOs()}，src=${h300ActivePagSrc}"
        )

        val hrBridgeModule = acquireModule<BridgeModule>("HRBridgeModule")
        hrBridgeModule.updatePopup("BIND")

        bgImgPath =  if (pagerData.params.optBoolean("isPad")) "h300_bg_pad.png" else "h300_bg.png"
        // On Android the status bar inset is capped at 36 before the 16 padding is added.
        navBarTopInset = if (pagerData.isAndroid()) minOf(pagerData.statusBarHeight, 36f) else pagerData.statusBarHeight.toFloat()
        navBarTopInset += 16F

        if (navBarTopInset == 0f) {
            navBarTopInset = 52F
        }


        androidBottomBavBarHeight = pageData.params.optInt("androidBottomBavBarHeight")


        // Holds the choices "1" through "10".
        val valuesArray = Array(10) { (it + 1).toString() }
        timeList = valuesArray
        updateManualSupportDeviceLayout(pagerData.pageViewHeight)
        val pagePaddingAndTitleHeight = pagerData.statusBarHeight + 350f + 58f
        // Example: pageViewHeight 900 and statusBarHeight 44 give 900 - (44 + 350 + 58) = 448.
        // Short screens are held at 200.
        devicePicHeight = (pagerData.pageViewHeight - pagePaddingAndTitleHeight).coerceAtLeast(200f)

        initBaseUrl()
        initDeviceInfo()
        
        initCallBackListener()
        KLog.i("${pageName}", "${pagerData.pageViewWidth} ${pagerData.pageViewHeight} ${pagerData.activityHeight} ")
    }

    /**
     * Frame changes and rootViewSizeDidChanged events both recompute the panel heights, so they
     * follow size changes after creation.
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

    private fun updateManualSupportDeviceLayout(pageHeight: Float) {
        // Example: a page height of 800 gives a panel of 400 and an image area of 400 - 56 = 344.
        // The area never goes below 0.
        manualSupportDeviceHeight = pageHeight * 0.5f
        manualSupportDeviceImageAreaHeight =
            (manualSupportDeviceHeight - manualSupportTitleBarHeight).coerceAtLeast(0f)
    }
}
