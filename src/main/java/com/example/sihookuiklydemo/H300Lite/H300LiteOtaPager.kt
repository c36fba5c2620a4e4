/*
 * Runs a firmware update screen for a BLE device. On creation it subscribes to BLE data, OTA
 * progress and OTA status notifications, then asks the device for its firmware version and battery
 * level. A version reply with function code 4 starts a server update check, and the reactive body
 * shows either the up-to-date state or the new version with its release notes. Tapping update
 * (battery above 1) shows a spinner, arms a 30-second timeout and posts a download request.
 * Progress notifications cancel the timeout and fill the bar, and status notifications start, fail
 * or finish the run. While the update runs, back navigation opens an exit confirmation that can
 * post a cancel request.
 */
package com.example.sihookuiklydemo.H300Lite

import com.example.myapplication.base.H300NavBar
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.ProgressDialog
import com.example.sihookuiklydemo.base.ToastDialog
import com.example.sihookuiklydemo.base.ToastGravity
import com.example.sihookuiklydemo.base.withCurrentPageName
import com.example.sihookuiklydemo.bean.AppVersionResult
import com.example.sihookuiklydemo.bean.OtaStatusCode
import com.example.sihookuiklydemo.ble.C300SIID
import com.example.sihookuiklydemo.ble.ParsedResult
import com.example.sihookuiklydemo.ble.battery
import com.example.sihookuiklydemo.ble.firmareVersion
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.resloveData
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.ble.toHexDString
import com.example.sihookuiklydemo.common.checkUpdate
import com.example.sihookuiklydemo.common.updateServiceOtaProgress
import com.example.sihookuiklydemo.log.configureH300NestedLogPageName
import com.example.sihookuiklydemo.log.logH300Action
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.BackPressCallback
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.coroutines.Job
import com.tencent.kuikly.core.coroutines.delay
import com.tencent.kuikly.core.coroutines.launch
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

class H300LiteOtaPager : BasePager() {
    /**
     * registerListener runs before getDeviceInfo so the BleData listener is already in place when
     * the device answers the version and battery query.
     */
    override fun created() {
        super.created()
        configureH300NestedLogPageName("FirmwareUpdate", "MoreSettingsPage")
        registerListener()
        getDeviceInfo()
    }

    /**
     * Filled from the device-info reply with piid 3 and shown as the left version pill.
     */
    var currentVersion: String by observable("")
    /**
     * Target version decoded from the update-check result, shown only when isNeedUpdate is true.
     */
    var notificationVersion: String by observable("")
    /**
     * Switches the bottom area between the progress bar (true) and the check/update button
     * (false).
     */
    var isStartOta: Boolean by observable(false)
    /**
     * Set from the server check; drives every text, colour and vif branch that differs between the
     * up-to-date and update-available layouts.
     */
    var isNeedUpdate: Boolean by observable(false)
    /**
     * Added only when a START status arrives, and removed on every status notification and on
     * timeout, so back presses open the exit dialog only while an update is running.
     */
    private val singleShotBack = object : BackPressCallback() {
        override fun handleOnBackPressed() {
            // 阻止默认的返回栈行为
            showExitUpgradeDialog()
        }
    }
    /**
     * Covers both the server check and the gap between tapping update and the first START status.
     */
    var showProgressDialog: Boolean by observable(false)
    var showLowBattery: Boolean by observable(false)
    var showMsgDialog: Boolean by observable(false)
    var toastMsg: String by observable("")
    var progress: Int by observable(0)
    /**
     * Device-reported level capped at 5; it starts at 0, so performBleOperationSafely blocks
     * updates until a battery reply arrives.
     */
    var batteryLevel: Int by observable(0)
    var notificationTextBody by observable("")
    var showOtaStopDialog: Boolean by observable(false)
    /**
     * Holds the name returned by startDialogLog; non-null means a dialog log is open and must be
     * closed with endDialogLog exactly once.
     */
    private var exitUpgradeDialogLogPageName: String? = null
    private fun showExitUpgradeDialog() {
        // The back-press callback and the nav bar can both trigger this, so a second call while
        // the dialog is up is ignored and does not start a second dialog log.
        if (showOtaStopDialog) {
            KLog.i("H300埋点", "退出升级确认弹窗已显示，忽略重复触发")
            return
        }
        logH300Action("ChairControl_H300_FirmwareUpdateStopUpgradeClick")
        exitUpgradeDialogLogPageName = startDialogLog("ChairControlMainPage_H300_MoreSettingsPage_FirmwareUpdate_ExitConfirm")
        showOtaStopDialog = true
        KLog.i("H300埋点", "展示退出升级确认弹窗：$exitUpgradeDialogLogPageName")
    }

    private fun closeExitUpgradeDialog() {
        // Computed before the state is cleared, so the close is logged only when a dialog or its
        // log was actually open; calling this twice is harmless.
        val wasOpen = showOtaStopDialog || exitUpgradeDialogLogPageName != null
        exitUpgradeDialogLogPageName?.let { endDialogLog(it) }
        exitUpgradeDialogLogPageName = null
        showOtaStopDialog = false
        if (wasOpen) {
            KLog.i("H300埋点", "关闭退出升级确认弹窗")
        }
    }

    /**
     * Raw update-check result, kept so the update button can forward it unchanged in the download
     * request.
     */
    private var upgradePackage: JSONObject? = null

    fun getDeviceInfo() {
        sendDataToDevice(
            this,
            firmareVersion,
            battery
        )
    }

    /**
     * Throttles reports to the service: they go out only after progress rises by more than 20
     * points or reaches 100. From lastUpdateprogress 0, progress 21 is reported, 35 is not (gap
     * 14), and 42 is (gap 21).
     */
    fun updateOtaProgress() {
        if (progress - lastUpdateprogress > 20 || progress == 100) {
            updateServiceOtaProgress(progress)
            lastUpdateprogress = progress
        }
    }

    fun registerListener() {
        // Ignores notifications meant for other pages, reads deviceValue.value as a string,
        // converts it to bytes with getHexData and hands them to showBleDeviceData.
        bleCallbackRef = (acquireModule<NotifyModule>("KRNotifyModule")).addNotify("BleData") { bleData ->
            if (!isCurrentPageBleDataNotify(bleData)) return@addNotify
            val valueStr = bleData?.optJSONObject("deviceValue")?.opt(
                "value"
            )
            KLog.i("BleData", "")
            valueStr?.let { value ->
                getHexData(value as String).also { hexByteArray ->
                    KLog.i("BleData", "${hexByteArray.toHexDString()}")
                    showBleDeviceData(hexByteArray)
                }
            }
        }

        // Every progress value cancels the 30-second timeout, so the timeout only covers the wait
        // from the tap to the first progress or status event.
        otaProgressCallbackRef = (acquireModule<NotifyModule>("KRNotifyModule")).addNotify("OtaProgress") {
            it?.optInt("progressValue").also { progressP ->
                KLog.i("otaProgress", "${progressP}")
                progressP?.let {
                    cancelOtaTimer()
                    progress = it
                    updateOtaProgress()
                }
            }
        }

        // The back callback is removed on every status first and re-added only on START, which
        // keeps at most one registration of singleShotBack.
        otaStatusCallbackRef = (acquireModule<NotifyModule>("KRNotifyModule")).addNotify("OtaStatus") {
            it?.optInt("statusCode").also { statusCode ->
                KLog.i("otaProgress", "${statusCode}")
                getBackPressHandler().removeCallback(singleShotBack)
                statusCode?.let {
                    if (statusCode == OtaStatusCode.START) {
                        // Restarts progress throttling for the new run.
                        lastUpdateprogress = 0
                        isStartOta = true
                        showProgressDialog = false
                        getBackPressHandler().addCallback(singleShotBack)
                    } else if (statusCode == OtaStatusCode.FAILED) {
                        cancelOtaTimer()
                        isStartOta = false
                        showProgressDialog = false
                        progress = 0
                        toastMsg = getLanguage("device_ota_fail_promt", "固件升级失败")
                        showMsgDialog = true
                    } else if (statusCode == OtaStatusCode.SUCCESS) {
                        cancelOtaTimer()
                        progress = 100
                        showProgressDialog = false
                        isNeedUpdate = false
                        isStartOta = false
                        progress = 0
                    }
                }
            }
        }
    }

    /**
     * Closes any open exit-dialog log and stops the timer, then removes the three listeners using
     * the refs that registerListener stored in created.
     */
    override fun pageWillDestroy() {
        super.pageWillDestroy()
        exitUpgradeDialogLogPageName?.let { endDialogLog(it) }
        exitUpgradeDialogLogPageName = null
        cancelOtaTimer()
        (acquireModule<NotifyModule>("KRNotifyModule")).removeNotify("OtaProgress", otaProgressCallbackRef)
        (acquireModule<NotifyModule>("KRNotifyModule")).removeNotify("OtaStatus", otaStatusCallbackRef)
        (acquireModule<NotifyModule>("KRNotifyModule")).removeNotify("BleData", bleCallbackRef)
    }

    /**
     * Pending timeout coroutine; null when no update request is waiting for a response.
     */
    private var otaTimeoutJob: Job? = null

    /**
     * Cancels any earlier timer first, so only one timeout exists. If nothing cancels it within
     * 30000 ms, it resets the page to the failed state and shows the failure toast, like a FAILED
     * status.
     */
    fun startOtaTimer() {
        cancelOtaTimer()
        KLog.i("startOtaTimer", "startOtaTimer: ")
        otaTimeoutJob = getLifecycleScope().launch {
            delay(30000) // 30秒后触发
            KLog.i("startOtaTimer", "startOtaTimer: DELAY")
            getBackPressHandler().removeCallback(singleShotBack)
            showProgressDialog = false
            isStartOta = false
            progress = 0
            toastMsg = getLanguage("device_ota_fail_promt", "固件升级失败")
            showMsgDialog = true
        }
    }

    /**
     * Safe to call repeatedly; it is called on every progress value and on each terminal status.
     */
    fun cancelOtaTimer() {
        KLog.i("cancelOtaTimer", "cancelOtaTimer: ")
        otaTimeoutJob?.cancel()
        otaTimeoutJob = null
    }

    /**
     * Progress value last reported to the service, the baseline for the throttle in
     * updateOtaProgress.
     */
    private var lastUpdateprogress = 0
    /**
     * The three refs are assigned in registerListener and read in pageWillDestroy, so that call
     * order must hold.
     */
    lateinit var bleCallbackRef: String
    lateinit var otaProgressCallbackRef: String
    lateinit var otaStatusCallbackRef: String

    /**
     * Renders a column: nav bar, icon, status texts, version pills and release notes, followed by
     * the overlay builders, each shown only under its own flag.
     */
    override fun body(): ViewBuilder {
        val ctx = this
        return {
            attr { backgroundColor(ctx.getTheme().colors.background) }
            H300NavBar {
                attr {
                    title = getLanguage("device_firmware_update", "固件更新")
                    rightIconShow = false
                    isDarkMode = ctx.isNightMode()
                }
                event {
                    onClick {
                        // During an update the nav bar's back action asks for confirmation instead
                        // of closing the page.
                        if (ctx.isStartOta) {
                            showExitUpgradeDialog()
                        } else {
                            ctx.acquireModule<RouterModule>("KRRouterModule").closePage()
                        }
                    }
                }
            }
            Image {
                attr {
                    size(100f, 100f)
                    // The icon sits higher when an update is available, leaving room for the
                    // target pill and release notes.
                    marginTop(if (ctx.isNeedUpdate) 56f else 136f)
                    alignSelfCenter()
                    src(ImageUri.commonAssets("h300_ota_ic.webp"))
                    resizeContain()
                }
            }
            Text {
                attr {
                    textAlignCenter()
                    alignSelfCenter()
                    text(
                        if (ctx.isNeedUpdate)
                            ctx.getLanguage(
                                "h300_ota_newversion_prompt",
                                "有新版本可用"
                            ) else ctx.getLanguage("me_about_last_version_already", "已是最新版本")
                    )
                    fontSize(22f)
                    useDpFontSizeDim(true)
                    color(
                        ctx.getTheme().colors.mainTextColor
                    )
                    marginTop(16f)
                }
            }
            // 版本信息
            Text {
                attr {
                    textAlignCenter()
                    alignSelfCenter()
                    text(
                        if (ctx.isNeedUpdate) getLanguage(
                            "h300_ota_update_prompt", "当前固件版本过低,请更新"
                        ) else getLanguage("h300_ota_lastversion_already", "当前为最新固件版本")
                    )
                    useDpFontSizeDim(true)
                    color(ctx.getTheme().colors.fg_3)
                    marginTop(5f)
                    fontSize(16f)
                }
            }
            View {
                attr {
                    marginTop(10f)
                    flexDirectionRow()
                    alignSelfCenter()
                    height(26f)
                    alignItemsCenter()
                }
                // 版本按钮
                Button {
                    attr {
                        size(66f, 26f)
                        borderRadius(13f)
                        backgroundColor(ctx.getTheme().colors.btnCancel_color)
                        titleAttr {
                            text("V" + ctx.currentVersion)
                            textAlignCenter()
                            // The current version is greyed when it is out of date.
                            color(
                                if (ctx.isNeedUpdate) 0xFF86909C
                                else ctx.getTheme().colors.mainTextColor.hexColor
                            )
                        }
                    }
                }
                // 右箭头
                vif({ ctx.isNeedUpdate }) {
                    Image {
                        attr {
                            margin(left = 2f, right = 2f)
                            size(16f, 16f)
                            src(ImageUri.commonAssets("h300_ota_version_ic.png"))
                        }
                    }
                }

                vif({ ctx.isNeedUpdate }) {
                    Button {
                        attr {
                            size(66f, 26f)
                            borderRadius(13f)
                            backgroundColor(ctx.getTheme().colors.btnCancel_color)
                            titleAttr {
                                text("V" + ctx.notificationVersion)
                                textAlignCenter()
                                color(ctx.getTheme().colors.mainTextColor)
                            }
                        }
                    }
                }
            }

            vif({ ctx.isNeedUpdate }) {
                View {
                    Text {
                        attr {
                            textAlignCenter()
                            alignSelfCenter()
                            text("${ctx.notificationTextBody}")
                            margin(25f, 38f, right = 38f)
                            fontSize(15f)
                            color(ctx.getTheme().colors.mainTextColor)
                        }
                    }
                }
            }
            // Each call returns a ViewBuilder that is invoked right away to add its subtree to
            // this page body.
            ctx.otaProgressView()()
            ctx.otaCheckView()()
            ctx.progressDialog()()
            ctx.lowBatteryDialog()()
            ctx.getMsgView()()
            ctx.otaStopView()()
        }
    }
    /**
     * Modal spinner shown while showProgressDialog is true.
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
     * Progress bar fill width is (deviceWidth − 48) × progress / 100; with a 375 wide screen at 50
     * percent it is 163.5. The text button on top shows the percentage.
     */
    fun otaProgressView(): ViewBuilder {
        val ctx = this
        return {
            vif({ ctx.isStartOta }) {
               View {
                   attr {
                       height(60f)
                       borderRadius(30f)
                       backgroundColor(0x4BFF3D00L)
                       highlightBackgroundColor(ctx.getTheme().colors.jalralor_red_press)
                       absolutePosition(left = 28f, bottom = 40f, right = 28f)
                   }
                   Button {
                       attr {
                           height(60f)
                           width((ctx.getPagerData().deviceWidth - 48f) * (ctx.progress.toFloat() / 100f))
                           backgroundColor(ctx.getTheme().colors.jalralor_red)
                       }
                   }
                   Button {
                       attr {
                           height(60f)
                           titleAttr {
                               text("${getLanguage("device_ota_progress", "升级进度")}:${ctx.progress}%")
                               textAlignCenter()
                               useDpFontSizeDim(true)
                               color(ctx.getTheme().colors.bg_2)
                               fontSize(20f)
                           }
                           absolutePosition(left = 24f, right = 24f)
                       }
                   }
               }
            }
        }
    }

    /**
     * Visible whenever no update is running. It checks for updates, or starts the update when one
     * is available.
     */
    fun otaCheckView(): ViewBuilder {
        val ctx = this
        return {
            vif(
                { !ctx.isStartOta }
            ) {
                Button {
                    attr {
                        height(60f)
                        titleAttr {
                            fontSize(20f)
                            text(
                                if (ctx.isNeedUpdate) getLanguage(
                                    "h300_ota_update_now",
                                    "立即更新"
                                ) else getLanguage("device_ota_checkversion", "检查更新")
                            )
                            useDpFontSizeDim(true)
                            color(if (ctx.isNeedUpdate) Color.WHITE else ctx.getTheme().colors.mainTextColor)
                        }
                        borderRadius(30f)
                        if (ctx.isNeedUpdate) {
                            backgroundColor(ctx.getTheme().colors.jalralor_red)
                            highlightBackgroundColor(ctx.getTheme().colors.jalralor_red_press)
                        } else {
                            backgroundColor(ctx.getTheme().colors.btnCancel_color)
                            highlightBackgroundColor(ctx.getTheme().colors.btnCancel_press_color)
                        }
                        absolutePosition(left = 24f, bottom = 40f, right = 24f)
                    }
                    event {
                        click {
                            if (ctx.isNeedUpdate) {
                                // 开始升级
                                ctx.performBleOperationSafely(action = {
                                    logH300Action("ChairControl_H300_FirmwareStartUpdateClick")
                                    ctx.showProgressDialog = true
                                    ctx.startOtaTimer()
                                    ctx.sendDownLoadNotify(ctx.upgradePackage)
                                })
                            } else {
                                // 检查更新
                                logH300Action("ChairControl_H300_FirmwareCheckUpdateClick")
                                // Calls the page's own checkUpdate, which wraps the shared helper
                                // with spinner and state handling.
                                ctx.checkUpdate()
                            }
                        }
                    }

                }
            }
        }
    }
    /**
     * Toast modal for failure and up-to-date messages; dismissing it clears showMsgDialog.
     */
    fun getMsgView(): ViewBuilder {
        val ctx = this
        return {
            vif(
                { ctx.showMsgDialog }
            ) {
                Modal{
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
    /**
     * Shown by performBleOperationSafely when the battery is too low; dismissing it only hides it.
     */
    fun lowBatteryDialog(): ViewBuilder {
        val ctx = this
        return {
            vif(
                { ctx.showLowBattery }
            ) {
                Modal{
                    H300LowBatteryDialog {
                        attr {
                            setDialogHeight(385f)
                            setShowLine(false)
                        }
                        event {
                            onDismiss {
                                ctx.showLowBattery = false
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Exit confirmation shown during an update; touching outside does not close it. Dismiss means
     * continue, and confirm ends the dialog log and posts the cancel request.
     */
    fun otaStopView(): ViewBuilder {
        val ctx = this
        return {
            vif({ctx.showOtaStopDialog}) {
                OtaStopDialog {
                    attr {
                        setTitleName(getLanguage("device_connecting_tips1", "请勿退出"))
                        setDialogHeight(406f)
                        isTouchCancel = false
                    }
                    event {
                        onDismiss {
                            logH300Action("ChairControl_H300_FirmwareUpdateContinueUpgradeClick")
                            ctx.closeExitUpgradeDialog()
                            KLog.i("OtaStopDialog", "用户选择继续升级")
                        }
                        onConfirm {
                            logH300Action("ChairControl_H300_FirmwareUpdateExitUpgradeClick")
                            ctx.closeExitUpgradeDialog()
                            // 发送停止升级指令
                            ctx.sendCancelOta()
                        }
                    }
                }
            }
        }
    }


    /**
     * Shows the spinner and calls the shared checkUpdate helper. Its callback hides the spinner
     * and stores the result. When an update exists, the raw result is kept for download and the
     * release notes and target version are decoded; otherwise the up-to-date toast is shown.
     */
    fun checkUpdate() {
        showProgressDialog = true
        checkUpdate(this) { canUpdate, updateBean ->
            showProgressDialog = false
            isNeedUpdate = canUpdate
            if (isNeedUpdate) {
                updateBean?.let {
                    upgradePackage = updateBean
                    // Fields that fail to decode or are null leave the previous notes or version
                    // unchanged.
                    AppVersionResult().decode(updateBean)?.let {
                        it.getNotificationTextBody()?.let { body ->
                            notificationTextBody = body
                        }
                        it.getNotificationVersion()?.let { version ->
                            notificationVersion = version
                        }
                    }
                }
            } else {
                toastMsg = getLanguage("me_about_last_version_already", "已是最新版本")
                showMsgDialog = true
            }
            KLog.i("showDeviceData", "设备信息获取: 升级查询 $canUpdate $updateBean")
        }
    }


    /**
     * Only device-info service entries are passed on; other decoded entries are ignored.
     */
    fun showBleDeviceData(byteArray: ByteArray) {
        resloveData(byteArray) {
            if (it.siid == C300SIID.SIID_DEVICE_INFO.siidValue) {
                showDeviceInfo(it)
            }
        }
    }

    /**
     * Nothing happens when dataValue is null. Piid 3 carries the version string, and a reply with
     * function code 4 also triggers the server check. Piid 5 carries the battery level capped at
     * 5, so 7 becomes 5.
     */
    fun showDeviceInfo(parsedResult: ParsedResult) {
        val piid = parsedResult.piid
        parsedResult.dataValue?.let {
            when (piid) {
                3 -> {
                    currentVersion = parsedResult.dataValue as String

                    if (parsedResult.funCode == 4) {
                        checkUpdate()
                    }
                    KLog.i(pageName + "OTA ", "设备信息获取: 版本号 $currentVersion ${parsedResult.funCode}")
                }

                5 -> {
                    batteryLevel = (parsedResult.dataValue as Int).coerceAtMost(5)
                    KLog.i(pageName + "OTA ", "设备信息获取: 电量 $batteryLevel ${parsedResult.funCode}")
                }

                else -> {}
            }
        }
    }

    /**
     * A battery level of 0 or 1 shows the low-battery dialog, runs the optional low-battery
     * callback and skips the action; above 1 only the action runs.
     */
    fun performBleOperationSafely(
        lowBatteryAction: (() -> Unit)? = null,
        action: (() -> Unit)? = null
    ) {
        if (batteryLevel <= 1) {
            showLowBattery = true
            lowBatteryAction?.invoke()
            return
        }
        // 执行主要业务逻辑
        action?.invoke()
    }

    /**
     * The package is sent as text through a string template, so a null package is sent as the text
     * "null".
     */
    fun sendDownLoadNotify(upgradePackage: JSONObject?) {
        (acquireModule<NotifyModule>("KRNotifyModule")).postNotify("downLoadOtaFile", withCurrentPageName().apply{
            put("updateBean", "$upgradePackage")
        })
    }
    /**
     * Posts the cancel request with the page name. The UI is not changed here; it changes when the
     * resulting status notification or the timeout arrives.
     */
    fun sendCancelOta() {
        (acquireModule<NotifyModule>("KRNotifyModule")).postNotify("CancelOta", withCurrentPageName())
    }
}
