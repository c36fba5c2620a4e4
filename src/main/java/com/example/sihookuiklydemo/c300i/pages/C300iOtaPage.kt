/*
 * Drives a firmware (OTA) update screen for a connected device. It reads the installed version
 * from page params and from BLE device-info replies, and asks a server whether newer firmware
 * exists. It lets the user start an update, gated on the reported battery level. The transfer
 * itself happens outside this page: the page posts OTA_UPDATE_START notifications carrying start,
 * stop or success, and listens for OTA_PROGRESS events to move its progress bar. Observable fields
 * hold all UI state, so the view tree re-renders whenever the notify callbacks, the HTTP callback
 * or the 30-second watchdog change them.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.example.myapplication.base.NavBar
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.ProgressDialog
import com.example.sihookuiklydemo.base.ToastDialog
import com.example.sihookuiklydemo.base.ToastGravity
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.c300i.component.C300iOtaExitDialog
import com.example.sihookuiklydemo.common.OtaLowBatteryDialog
import com.example.sihookuiklydemo.log.configureNestedChairLogPageName
import com.example.sihookuiklydemo.log.logChairAction
import com.example.sihookuiklydemo.utils.getLanguage
import com.jalralor.module_c300i.ble.C300SIID
import com.jalralor.module_c300i.ble.ParsedResult
import com.jalralor.module_c300i.ble.battery
import com.jalralor.module_c300i.ble.resloveData
import com.tencent.kuikly.core.base.BackPressCallback
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.coroutines.delay
import com.tencent.kuikly.core.coroutines.launch
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.directives.velse
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.timer.setTimeout
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.RichText
import com.tencent.kuikly.core.views.Slider
import com.tencent.kuikly.core.views.Span
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class C300iOtaPage : BasePager() {
    /**
     * Fraction of the update done, normally 0..1, computed as the raw OTA_PROGRESS value divided
     * by totalProgress. The watchdog treats exactly 0 as no progress at all.
     */
    var currentProgress by observable(0f)
    /**
     * Denominator for progress. It stays 1 until a check returns firmware links, then becomes
     * links × 100 + 1 (2 links give 201). A raw progress value equal to it marks completion.
     */
    var totalProgress by observable(1f)
    /**
     * Installed version. It is set from page params in created and overwritten whenever the device
     * reports property 3 of its device-info service.
     */
    var currentVersion by observable("")
    var latestVersion by observable("")
    var updateContent by observable("")
    /**
     * Starts true, so the update button and latest-version block show until the first check
     * answers otherwise. A failed check leaves it unchanged.
     */
    var isNeedUpdate by observable(true)
    /**
     * True between startOta(true) and startOta(false). While it is set, both the back gesture and
     * the nav bar ask for confirmation instead of closing.
     */
    var isUpdating by observable(false)
    var isForceUpdate by observable(false)
    /**
     * When true, the top toast dialog shows toastMsg, so toastMsg is assigned before this flag is
     * raised.
     */
    var showMsgDialog by observable(false)
    var toastMsg by observable("")
    /**
     * Controls the exit-confirmation modal shown when leaving during an update.
     */
    var showAlert by observable(false)
    /**
     * Loading dialog, separate from the progress bar. It is shown while a version check runs and
     * right after the update click, and hidden on the first non-zero progress.
     */
    var showProgressDialog by observable(false)
    /**
     * Each watchdog's check-and-reset runs under this lock, so the checks from separate timers
     * happen one at a time.
     */
    private val mutex = Mutex()
    /**
     * Raised by performBleOperationSafely when the battery bucket is 0.
     */
    var showLowBattery by observable(false);

    /**
     * Watchdog started on each update click. After 30 s, if progress is still exactly 0 and an
     * update is marked running, it ends the update, hides the loading dialog and exit alert, shows
     * a failure toast and posts stop. Any progress above 0 by then leaves the update running with
     * no further timeout.
     */
    fun startTimer() {
        lifecycleScope.launch {
            delay(30000) // 等待 30 秒

            mutex.withLock {
                if (currentProgress == 0f && isUpdating) {
                    startOta(false)
                    currentProgress = 0f
                    showAlert = false
                    toastMsg = getLanguage("device_ota_fail_promt", "固件升级失败，请重试")
                    showMsgDialog = true
                    showProgressDialog = false
                    KLog.i("OTA升级", "升级失败，重置状态")
                    acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).postNotify(
                        "OTA_UPDATE_START", JSONObject().apply {
                            put("otaData", "stop")
                        }
                    )
                }
            }
        }
    }


    /**
     * Registered only while updating (see startOta), so the system back gesture opens the exit
     * confirmation instead of leaving mid-update.
     */
    private val dialogBack = object : BackPressCallback() {
        override fun handleOnBackPressed() {
            showAlert = true
        }
    }
    /**
     * Battery bucket 0..4 derived from device property 5. It starts at 0, so updates stay blocked
     * until the device reports a level that maps to at least 1.
     */
    var batteryLevel by observable(0)


    /**
     * The BleData listener is registered before the battery request is sent, so the reply is not
     * missed. The first updateCheck is non-silent, so an up-to-date device shows a toast on
     * opening.
     */
    override fun created() {
        super.created()
        configureNestedChairLogPageName(this, "FirmwareUpdate", "MoreSettingsPage")
        val params = pagerData.params
        KLog.i("deviceinfo", "$params")
        // Read before the null check. When params exist, it is replaced by
        // bindDeviceInfo.firmwareVersion1, or by an empty string if that object is absent.
        currentVersion = pagerData.params.optString("firmwareVersion1");
        if (params != null) {
            KLog.i("深色模式", "${params.optInt("NightMode")} ");
            currentVersion =
                params.optJSONObject("bindDeviceInfo")?.optString("firmwareVersion1") ?: "";
        }
        // Handles raw BLE frames: frames not meant for this page are dropped, then
        // deviceValue.value is taken as a hex string, turned into bytes and handed to showBleData.
        bleDataCallbackRef =
            (acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)).addNotify(
                "BleData"
            ) { data ->
                if (!isCurrentPageBleDataNotify(data)) {
                    return@addNotify
                }
                val deviceValue = data?.optJSONObject("deviceValue") // optJSONObject避免异常
                val hexString = deviceValue?.opt("value")
                KLog.i("TestPage", "$data");
                hexString?.let { showBleData((it as String).getHexData()) }
            }
        // Sends the module's battery request; the device's answer comes back through the BleData
        // listener above and can set batteryLevel.
        sendDataToDevice(this,battery)
        updateCheck()
        // With two firmware links (totalProgress 201), a raw progress of 100 gives currentProgress
        // ≈ 0.4975, shown as 49%. Only a raw value exactly equal to totalProgress counts as
        // finished: the update is ended, success is posted, and a silent check refreshes the
        // version info without a toast.
        eventCallbackRef = (acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)).addNotify(
            "OTA_PROGRESS"
        ) {
            KLog.i("OTA_PROGRESS", "收到OTA_PROGRESS事件 $it")
            // A missing event or missing progress field counts as 0.
            val data = it?.optDouble("progress", 0.0)?.toFloat() ?: 0f

            currentProgress = data / totalProgress
            if (currentProgress > 0f) {
                showProgressDialog = false
            }
            if (data == totalProgress) {
                startOta(false);
                acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).postNotify(
                    "OTA_UPDATE_START", JSONObject().apply {
                        put("otaData", "success")
                    }
                )
                updateCheck(true);
            }
        }
    }

    /**
     * Handles returned by addNotify in created, needed to remove the same listeners in
     * pageWillDestroy.
     */
    lateinit var eventCallbackRef: String
    lateinit var bleDataCallbackRef: String

    /**
     * Posts stop even when no update is running, so leaving the page always tells the transfer
     * side to halt. Both listeners are removed so their callbacks no longer run for this page.
     */
    override fun pageWillDestroy() {
        super.pageWillDestroy()
        (acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)).removeNotify(
            "OTA_PROGRESS",
            eventCallbackRef
        )
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).postNotify(
            "OTA_UPDATE_START", JSONObject().apply {
                put("otaData", "stop")
            }
        )
        (acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)).removeNotify(
            "BleData",
            bleDataCallbackRef
        )
    }

    /**
     * Builds the nav bar, image and version texts, then one of three bottom controls placed at the
     * same absolute spot: the update button, the check button or the progress bar. It ends with
     * the toast, exit, loading and low-battery modals, each shown through vif on its flag.
     */
    override fun body(): ViewBuilder {
        val ctx = this;
        return {

            attr {
                flexDirectionColumn()
                size(ctx.pagerData.pageViewWidth, ctx.pagerData.pageViewHeight)
                backgroundColor(ctx.theme.colors.background)
                alignItemsCenter()
                if (ctx.pagerData.isOhOs)  padding(ctx.pagerData.navigationBarHeight) // 鸿蒙状态栏处理
            }
            NavBar {
                attr {
                    title = getLanguage("device_firmware_update", "固件更新")
                    rightIconShow = false
                    isDarkMode = ctx.isNightMode()
                }
                event {
                    // Nav-bar back mirrors dialogBack: during an update it asks for confirmation
                    // instead of closing.
                    onClick {
                        if (ctx.isUpdating) {
                            ctx.showAlert = true
                        } else {
                            ctx.acquireModule<RouterModule>(RouterModule.MODULE_NAME).closePage()
                        }
                    }
                }
            }
            View {
                attr {
                    marginTop(60f)
                    flexDirectionColumn()
                    alignItemsCenter()
                }
                Image {
                    attr {
                        size(160f, 140f)
                        alignSelfCenter()
                        src(ImageUri.commonAssets("c300i_OTA_iamge.png"))
                        resizeContain()
                    }
                }
                // 标题文本
                vif({ ctx.isNeedUpdate }) {
                    Text {
                        attr {
                            marginTop(16f)
                            alignSelfCenter()
                            fontSize(15f)
                            color(ctx.theme.colors.mainTextColor)
                            text(getLanguage("me_about_found_new_version", "发现新版本"))
                        }
                    }
                }
                velse {
                    Text {
                        attr {
                            marginTop(16f)
                            alignSelfCenter()
                            fontSize(15f)
                            color(ctx.theme.colors.mainTextColor)
                            text(getLanguage("me_about_last_version_already", "已是最新版本"))
                        }
                    }
                }
                // 分割线
                View {
                    attr {
                        marginTop(8f)
                        marginBottom(8f)
                        height(1f)
                        backgroundColor(ctx.theme.colors.grey_2)
                        width(ctx.pagerData.deviceWidth - 76f)
                    }
                }
                //当前固件版本：v1.0.0
                RichText {
                    attr {
                        marginTop(8f)
                    }
                    Span {
                        text(getLanguage("device_ota_current_version", "当前固件版本"))
                            .fontSize(14f)
                            .color(ctx.theme.colors.grey_4)
                    }
                    Span {
                        text("：")
                            .fontSize(14f)
                            .color(ctx.theme.colors.grey_4)
                    }
                    Span {
                        text("$currentVersion")
                            .fontSize(14f)
                            .color(ctx.theme.colors.grey_4)
                    }
                }
                // Latest version and release notes only carry values after a check found an
                // update; before that they render empty strings.
                vif({ ctx.isNeedUpdate }) {
                    RichText {
                        Span {
                            text(getLanguage("device_ota_latest_version", "最新固件版本"))
                                .fontSize(14f)
                                .color(ctx.theme.colors.mainTextColor)
                        }
                        Span {
                            text("：")
                                .fontSize(14f)
                                .color(ctx.theme.colors.mainTextColor)
                        }
                        Span {
                            text("$latestVersion")
                                .fontSize(14f)
                                .color(ctx.theme.colors.mainTextColor)
                        }
                    }
                    // 更新内容文本
                    Text {
                        attr {
                            marginTop(12f)
                            width(ctx.pagerData.deviceWidth - 76f)
                            fontSize(13f)
                            lineHeight(18f)
                            color(ctx.theme.colors.fg_2)
                            text(updateContent)
                        }
                    }
                }
            }
            // 更新按钮
            vif({ ctx.isNeedUpdate && !ctx.isUpdating }) {
                // Hidden while updating, so a second update cannot start until the current one
                // ends or is stopped.
                Button {
                    attr {
                        positionAbsolute()
                        bottom(60f)
                        left(14f)
                        size(ctx.pagerData.deviceWidth - 28f, 48f)
                        backgroundColor(ctx.theme.colors.red_1)
                        borderRadius(22f)
                        alignSelfCenter()
                    }
                    Text {
                        attr {
                            text(getLanguage("device_ota_update", "更新"))
                            fontSize(15f)
                            color(ctx.theme.colors.primary)
                            alignSelfCenter()
                        }
                    }
                    event {
                        click {
                            // Runs only when batteryLevel is at least 1; otherwise the low-battery
                            // dialog opens. Progress is reset before the watchdog starts, because
                            // the watchdog fails only an update still at exactly 0 after 30 s.
                            ctx.performBleOperationSafely(ifBatteryOk = {
                                logChairAction(ctx, "FirmwareStartUpdateClick")
                                ctx.currentProgress = 0f
                                startOta(true);
                                startTimer()
                                ctx.acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
                                    .postNotify("OTA_UPDATE_START", JSONObject().apply {
                                        put("otaData", "start")
                                    })
                                KLog.i("OTA_UPDATE_START", "点击更新按钮 ")
                                ctx.showProgressDialog = true

                            })
                        }
                    }
                }
            }
            // Shown only after a check reported no update. Another check can set isNeedUpdate back
            // to true and swap in the update button.
            vif({ !ctx.isNeedUpdate }) {
                Button {
                    attr {
                        positionAbsolute()
                        bottom(60f)
                        left(14f)
                        size(ctx.pagerData.deviceWidth - 28f, 48f)
                        backgroundColor(ctx.theme.colors.red_1)
                        borderRadius(22f)
                        alignSelfCenter()
                    }
                    Text {
                        attr {
                            text(getLanguage("device_ota_checkversion", "检查更新"))
                            fontSize(15f)
                            color(Color.WHITE)
                            alignSelfCenter()
                        }
                    }
                    event {
                        click {
                            logChairAction(ctx, "FirmwareCheckUpdateClick")
                            // Non-silent, so an up-to-date result shows a toast.
                            updateCheck();

                        }
                    }
                }
            }
            // 升级进度条
            vif({ ctx.isUpdating }) {
                // The slider and the percentage text below share the same absolute position, with
                // the text drawn over the slider.
                Slider {
                    attr {
                        positionAbsolute()
                        bottom(60f)
                        left(14f)
                        width(ctx.pagerData.deviceWidth - 28f)
                        height(48f)
                        currentProgress(ctx.currentProgress)
                        trackColor(ctx.theme.colors.red_40)
                        progressColor(ctx.theme.colors.red_1)
                        backgroundColor(ctx.theme.colors.grey_2)
                        borderRadius(24f)
                        trackThickness(48f)
                        thumbColor(Color.TRANSPARENT)
                    }
                }

                Text {
                    attr {
                        positionAbsolute()
                        bottom(60f)
                        width(ctx.pagerData.deviceWidth - 28f)
                        left(14f)
                        lineHeight(48f)
                        fontSize(15f)
                        color(Color.WHITE)
                        textAlignCenter()
                        // The percentage is truncated: 0.4975 shows as 49%, and 100% appears only
                        // when currentProgress reaches 1.
                        text(getLanguage("device_ota_progress", "升级进度") + "：" + (ctx.currentProgress * 100).toInt() + "%")
                    }
                    event {
                        click {

                        }
                        pan { }
                    }
                }
            }
            // Invoked as a nested builder inside this tree, like lowBatteryDialog below.
            ctx.getMsgView()();
            //退出提示弹框
            vif({ ctx.showAlert }) {
                //退出固件升级提示框
                Modal {
                    C300iOtaExitDialog {
                        attr {

                        }
                        event {
                            onDismiss {
                                ctx.showAlert = false
                            }
                            // Confirming ends the update locally, posts stop to the transfer side
                            // and closes the page.
                            onConfirm {
                                ctx.startOta(false)
                                ctx.showAlert = false
                                ctx.acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
                                    .postNotify("OTA_UPDATE_START", JSONObject().apply {
                                        put("otaData", "stop")
                                    })
                                ctx.acquireModule<RouterModule>(RouterModule.MODULE_NAME).closePage()
                            }
                        }
                    }

                }
            }
            //请求加载框
            vif({ ctx.showProgressDialog }) {
                Modal {
                    ProgressDialog {
                    }
                }
            }
            ctx.lowBatteryDialog()()
        }
    }

    /**
     * Modal raised by performBleOperationSafely when batteryLevel is below 1. Dismissing only
     * clears the flag; the update is not retried.
     */
    fun lowBatteryDialog(): ViewBuilder {
        val ctx = this;
        return {
            // 电量过低
            vif({ ctx.showLowBattery }) {
                Modal {
                    OtaLowBatteryDialog {
                        attr {
                            setDialogHeight(304f)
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
     * Top-gravity toast showing toastMsg while showMsgDialog is set. It carries both the
     * up-to-date notice and the watchdog's failure message.
     */
    fun getMsgView(): ViewBuilder {
        val ctx = this;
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


    /**
     * Sends equipmentId, token and userId from page params to BaseUrl plus
     * app/equipment/firmwareUpdate/check, so BaseUrl must end with a slash. The loading dialog
     * appears at once, and no request is made without page params. silent suppresses only the
     * up-to-date toast.
     */
    fun updateCheck(silent: Boolean = false) {
        showProgressDialog = true
        pagerData.params?.let { parms ->
            val token = parms.optString("token")
            val userId = parms.optInt("userId") // 获取用户ID
            val Equipment: Int = parms.optInt("equipmentId")
            val params = JSONObject().apply {
                put("equipmentId", Equipment)
                put("token", token)
                put("userId", userId)
            }

            val url = parms.optString("BaseUrl");
            KLog.i("设备固件更新查询", "equipmentId: $Equipment")
            KLog.i("设备固件更新查询", "userId: $userId")
            KLog.i("设备固件更新查询", "BaseUrl: $url")
            acquireModule<NetworkModule>(NetworkModule.MODULE_NAME).httpRequest(
                "${url}app/equipment/firmwareUpdate/check",
                true,
                params,
                JSONObject().apply {
                    put("Content-Type", "application/json")
                }) { data, success, errorMsg, networkResponse ->
                // 检查响应是否成功
                val content = data.optJSONObject("content")
                // An error code (a missing code counts as -1) or missing content hides the loader
                // at once. A good reply hides it after 2 s instead.
                if (data.optInt("code", -1) != 0 || content == null) {
                    showProgressDialog = false
                }
                // Only code 0 changes state. On error, isNeedUpdate, the version texts and
                // totalProgress keep their previous values.
                if (data.optInt("code", -1) == 0) {
                    KLog.i("设备固件更新查询", "updateDeviceName: $content")

                    content?.let {

                        setTimeout(2000) {
                            showProgressDialog = false
                        }
                        // An absent isNeedUpdate flag counts as false and takes the up-to-date
                        // branch.
                        if (it.optBoolean("isNeedUpdate", false)) {
                            updateContent = it.optString("notificationTextBody", "");
                            latestVersion = it.optString("notificationVersion", "");
                            isNeedUpdate = true;
                            isForceUpdate = it.optBoolean("isForceUpdate", false);
                            val firmwareLink =
                                it.optJSONObject("upgradePackage")?.optJSONArray("firmwareLink")
                            KLog.i("固件更新数量", "数量:" + firmwareLink?.length());
                            // Each link adds 100 progress units, plus 1 overall: 3 links give 301.
                            // Without a firmwareLink array, totalProgress keeps its previous
                            // value.
                            firmwareLink?.let {
                                totalProgress = (it.length() * 100f) + 1f;
                            }
                        } else {
                            if (!silent) {
                                toastMsg = getLanguage(
                                    "me_about_last_version_already", "已是最新版本"
                                )
                                showMsgDialog = true
                            }
                            isNeedUpdate = false
                        }
                        KLog.i("content", "updateCheck:$content ")
                    }
                }
                KLog.i("ss", data.toString() + " " + success + " " + errorMsg+" "+networkResponse)
            }
        }
    }

    /**
     * Only toggles local state and the back-press hook. Callers post the matching OTA_UPDATE_START
     * notification themselves.
     */
    fun startOta(start: Boolean) {
        if (start) {
            isUpdating = true;
            backPressHandler.addCallback(dialogBack)
        } else {
            isUpdating = false;
            backPressHandler.removeCallback(dialogBack)
        }
    }
    /**
     * Gate for actions that need enough battery. Bucket 0, including a level never reported,
     * raises the low-battery dialog and runs ifLowBattery; buckets 1 to 4 run ifBatteryOk. Both
     * callbacks are optional.
     */
    fun performBleOperationSafely(
        ifLowBattery: (() -> Unit)? = null,
        ifBatteryOk: (() -> Unit)? = null
    ) {
        if (batteryLevel < 1) {
            showLowBattery = true
            ifLowBattery?.invoke()
        } else {
            ifBatteryOk?.invoke()
        }
    }

    /**
     * Applies one parsed device-info property: piid 5 is battery and piid 3 is the firmware
     * version. Other piids and null values are ignored, and values are cast directly to Int or
     * String.
     */
    fun showDeviceInfo(parsedResult: ParsedResult) {
        val data = parsedResult
        val piid = data.piid
        // 处理不同类型的数据
        data.dataValue?.let { value ->
            when (piid) {
                5 -> {
                    // 设备电池电量发生改变
                    batteryLevel = (value as Int) - 1;
                    // The raw battery value is shifted down by one, then clamped: raw 1 gives 0
                    // (updates blocked), raw 3 gives 2, raw 9 gives 4.
                    batteryLevel = batteryLevel.coerceIn(0, 4);
                    KLog.i("设备信息", "设备信息获取: 电量 $batteryLevel")
                }

                3 -> {
                    // Overrides the version taken from page params, so the text shows what the
                    // device itself reports.
                    currentVersion = value as String
                    KLog.i("设备信息", "设备信息获取: 版本号 $currentVersion")
                }
            }
        }
    }

    /**
     * Parses a frame with resloveData and forwards to showDeviceInfo only replies with funCode 4
     * or 9 for the device-info service. A null array or any other frame is ignored.
     */
    fun showBleData(bs: ByteArray?) {
        bs?.let {
            resloveData(this, it) { result ->
                when (result.funCode) {
                    //读取之后的返回 读取属性的返回
                    4,9->{
                        when(result.siid){
                            //设备信息
                            C300SIID.SIID_DEVICE_INFO.siidValue -> {
                                showDeviceInfo(result)
                            }
                        }
                    }
                }
            }
        }
    }
}
