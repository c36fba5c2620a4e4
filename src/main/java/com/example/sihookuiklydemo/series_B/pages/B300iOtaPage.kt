/*
 * Firmware update page for a device reached over BLE. It takes the installed version from the page
 * parameters and BLE replies, asks a server whether newer firmware exists, and turns OTA_PROGRESS
 * notifications into a progress bar. The observable fields drive which buttons, text and modals
 * are visible. isUpdating ties together the back-press callback, the update button and the slider,
 * and startOta switches it. created registers three notify listeners and pageWillDestroy removes
 * them. Start, stop and success of an update are broadcast under the B_OTA_UPDATE_START key with
 * an otaData value.
 */
package com.example.sihookuiklydemo.series_B.pages

import com.example.myapplication.base.NavBar
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.ProgressDialog
import com.example.sihookuiklydemo.base.ToastDialog
import com.example.sihookuiklydemo.base.ToastGravity
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.common.OtaLowBatteryDialog
import com.example.sihookuiklydemo.log.configureNestedChairLogPageName
import com.example.sihookuiklydemo.log.logChairAction
import com.example.sihookuiklydemo.series_B.component.C300iOtaExitDialog
import com.example.sihookuiklydemo.utils.getLanguage
import com.jalralor.module_c300i.ble.C300SIID
import com.jalralor.module_c300i.ble.ParsedResult
import com.jalralor.module_c300i.ble.battery
import com.jalralor.module_c300i.ble.firmareVersion
import com.jalralor.module_c300i.ble.resloveData
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.BackPressCallback
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.coroutines.delay
import com.tencent.kuikly.core.coroutines.launch
import com.tencent.kuikly.core.directives.velse
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.module.NetworkResponse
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

@Page(name = "B300iOtaPage")
class B300iOtaPage : BasePager(){
    /**
     * Fraction of the update done, from 0 to 1, read by the slider and the percentage text; the
     * OTA_PROGRESS handler stores raw progress divided by totalProgress, so raw 40 with
     * totalProgress 100 gives 0.4.
     */
    var currentProgress by  observable( 0f)
    /**
     * Starts at 1 and becomes 100 only when the check response carries a firmwareLink array; it is
     * both the divisor for progress and the raw value that counts as finished.
     */
    var totalProgress by  observable( 1f)
    /**
     * First filled from the page parameters, then replaced whenever a BLE device-info reply with
     * piid 3 arrives.
     */
    var currentVersion by  observable("")
    var latestVersion by  observable("")
    var updateContent by  observable("")
    /**
     * Starts true, so the new-version layout shows until a check response with code 0 and content
     * says otherwise.
     */
    var isNeedUpdate by observable(true)
    /**
     * Set to true only by startOta; set to false by startOta and by the progress handler on
     * completion. While true, the update button is hidden and the slider is shown.
     */
    var isUpdating : Boolean by observable(false)
    var isForceUpdate : Boolean by observable(false)
    /**
     * Shows the toast modal built by msgView with the text in toastMsg; the toast's dismiss event
     * clears it.
     */
    var showMsgDialog by observable(false)
    var toastMsg by observable("")
    /**
     * Opens the exit confirmation modal; it is set by the nav bar or the back callback only while
     * an update runs.
     */
    var showAlert by observable(false)
    /**
     * Spinner modal, shown when a check or an update starts and hidden by the handlers described
     * in updateCheck.
     */
    var showProgressDialog by observable(false)
    /**
     * Only startTimer takes this lock, around its single check-and-reset step.
     */
    private val mutex = Mutex()

    /* 低电量弹窗 */
    var showLowBattery : Boolean by observable(false)


    /**
     * Added to backPressHandler by startOta(true) and removed by startOta(false), so it only
     * reacts to back presses during an update, when it opens the exit dialog.
     */
    private val dialogBack = object : BackPressCallback() {
        override fun handleOnBackPressed() {
            if (isUpdating){
                showAlert = true
            }
        }
    }

    // BLE
    var batteryLevel by observable(0)

    /**
     * These three listener ids are assigned in created and passed to removeNotify in
     * pageWillDestroy; if they were reassigned, the earlier listeners would never be removed.
     */
    lateinit var eventCallbackRef: String
    lateinit var bleDataCallbackRef: String
    private lateinit var otaSuccessCallbackRef: String

    /**
     * 定时器：30秒后进度仍为0则判定升级失败并重置状态
     */
    fun startTimer() {
        // Runs in lifecycleScope and checks once after 30 s. If any progress has arrived, or the
        // update was already stopped, it does nothing.
        lifecycleScope.launch {
            delay(30_000)
            mutex.withLock {
                // For example, start pressed and no OTA_PROGRESS within 30 s gives currentProgress
                // 0 with isUpdating still true, so the update is treated as failed.
                if (currentProgress == 0f && isUpdating) {
                    // Also removes the back-press callback, so back leaves the page normally
                    // again.
                    startOta(false) // 重置升级状态
                    currentProgress = 0f // 重置进度
                    showAlert = false
                    toastMsg = getLanguage("device_ota_fail_promt","固件升级失败，请重试")
                    showMsgDialog = true
                    showProgressDialog = false
                    KLog.i("OTA升级", "升级失败，重置状态")
                    // 通知停止OTA升级
                    acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).postNotify("B_OTA_UPDATE_START", JSONObject().apply {
                        put("otaData", "stop")
                    })
                }
            }
        }
    }


    /**
     * Setup order: read the stored version, ask the device for version, listen for BLE replies,
     * ask for battery, query the server, then listen for OTA progress and success.
     */
    override fun created() {
        super.created()
        configureNestedChairLogPageName("FirmwareUpdate", "MoreSettingsPage")
        val data = pagerData.params
        KLog.i("deviceinfo", data.toString())
        currentVersion = pagerData.params.optString("firmwareVersion1")
        data?.let{
            KLog.i("深色模式",it.optInt("NightMode").toString()+" ")
            currentVersion = it.optJSONObject("bindDeviceInfo")?.optString("firmwareVersion1")?:""
        }

        KLog.i("设备信息", "设备信息获取: 版本号1 ${this.currentVersion}")

        // Requests the firmware version over BLE; the reply comes back through the BleData
        // listener and lands in showDeviceInfo as piid 3.
        sendDataToDevice(this, firmareVersion)

        // Only notifications that pass isCurrentPageBleDataNotify are handled; the
        // deviceValue.value field is cast to String, decoded by getHexData into bytes and passed
        // to showBleData.
        bleDataCallbackRef = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).addNotify("BleData", false) { params ->
            if (isCurrentPageBleDataNotify(params)) {
                val value = params?.optJSONObject("deviceValue")?.opt("value")
                KLog.i("TestPage", params.toString())
                value?.let {
                    val data = getHexData(it as String)
                    showBleData(data)
                }
            }
        }

        // Battery request; its reply arrives as piid 5 and sets batteryLevel.
        sendDataToDevice(this,battery)

        // Called without isCheck, so an up-to-date result shows the latest-version toast.
        updateCheck()

        eventCallbackRef = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).addNotify("OTA_PROGRESS", false) { params ->
            KLog.i("OTA_PROGRESS", "收到OTA_PROGRESS事件 $params")
            // A missing progress field counts as 0; with totalProgress 100, progress 25 gives
            // currentProgress 0.25 and the text shows 25%.
            val progand = params?.optDouble("progress", 0.0)?.toFloat()?:0f
            currentProgress = progand / totalProgress

            // The spinner shown when the update starts stays up until the first nonzero progress.
            if (currentProgress > 0f) {
                showProgressDialog = false
            }

            // Exact float comparison of raw progress to totalProgress: with 100 as the total, only
            // a value of exactly 100 ends the update. The spinner then shows again until
            // OTA_SUCCESS arrives.
            if (progand == totalProgress) {
                isUpdating = false
                startOta(false)
                // 通知升级进度已完成
                acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).postNotify("B_OTA_UPDATE_START", JSONObject().apply {
                    put("otaData", "success")
                })
                showProgressDialog = true
            }
        }
        // Hides the spinner and re-runs the check with isCheck true, which refreshes the versions
        // without the latest-version toast.
        otaSuccessCallbackRef = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).addNotify("OTA_SUCCESS", false) {
            showProgressDialog = false
            updateCheck(true)
        }
    }


    /**
     * Removes the listeners registered in created and posts stop every time, whether or not an
     * update is running.
     */
    override fun pageWillDestroy() {
        super.pageWillDestroy()
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify("OTA_PROGRESS", eventCallbackRef)
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify("OTA_SUCCESS", otaSuccessCallbackRef)

        // 通知停止OTA升级
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).postNotify("B_OTA_UPDATE_START", JSONObject().apply {
            put("otaData", "stop")
        })

        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify("BleData", bleDataCallbackRef)
    }


    /**
     * The three bottom controls share one absolute spot: the update button when an update exists
     * and none is running, the check button when none exists, and the slider with percentage text
     * while updating.
     */
    override fun body(): ViewBuilder {
        return {
            attr {
                flexDirectionColumn()
                size(pagerData.pageViewWidth, pagerData.pageViewHeight)
                backgroundColor(theme.colors.background)
                alignItemsCenter()
                // On HarmonyOS the page is padded by the navigation bar height.
                if(pagerData.isOhOs) {
                    padding(pagerData.navigationBarHeight)
                }
            }

            NavBar {
                attr {
                    title = getLanguage("device_firmware_update","固件更新")
                    rightIconShow = false
                    isDarkMode = isNightMode()
                }

                event {
                    // During an update the nav-bar back asks for confirmation instead of closing
                    // the page.
                    onClick {
                        if (isUpdating) {
                            showAlert = true
                        }else{
                            acquireModule<RouterModule>(RouterModule.MODULE_NAME).closePage()
                        }
                    }
                }
            }

            View{
                attr {
                    marginTop(60f)
                    flexDirectionColumn()
                    alignItemsCenter()
                }
                Image(){
                    attr {
                        size(160f,140f)
                        alignSelfCenter()
                        src(ImageUri.commonAssets("c300i_OTA_iamge.png"))
                        resizeContain()
                    }
                }
                // Heading switches between new version found and already latest, following
                // isNeedUpdate.
                vif({ isNeedUpdate }) {
                    Text {
                        attr {
                            marginTop(16f)
                            alignSelfCenter()
                            fontSize(15f)
                            color(theme.colors.mainTextColor)
                            text(getLanguage("me_about_found_new_version","发现新版本"))
                        }
                    }
                }
                velse {
                    Text {
                        attr {
                            marginTop(16f)
                            alignSelfCenter()
                            fontSize(15f)
                            color(theme.colors.mainTextColor)
                            text(getLanguage("me_about_last_version_already","已是最新版本"))
                        }
                    }
                }
                // 分隔线
                View {
                    attr {
                        marginTop(8f)
                        marginBottom(8f)
                        height(1f)
                        backgroundColor(theme.colors.grey_2)
                        // Width leaves 38 on each side of the device width.
                        width(pagerData.deviceWidth - 76f)
                    }
                }
                RichText{
                    attr {
                        marginTop(8f)
                    }
                    Span {
                        text(getLanguage("device_ota_current_version","当前固件版本"))
                            .fontSize(14f)
                            .color(theme.colors.grey_4)
                    }

                    Span {
                        text("：").fontSize(14f).color(theme.colors.grey_4)
                    }

                    Span {
                        text(currentVersion).fontSize(14f).color(theme.colors.grey_4)
                    }
                }
                // Latest version and release notes show only while an update is available.
                vif({ isNeedUpdate }) {
                    RichText{
                        Span {
                            text(getLanguage("device_ota_latest_version","最新固件版本"))
                                .fontSize(14f)
                                .color(theme.colors.mainTextColor)
                        }

                        Span {
                            text("：").fontSize(14f).color(theme.colors.mainTextColor)
                        }

                        Span {
                            text(latestVersion).fontSize(14f).color(theme.colors.mainTextColor)
                        }
                    }
                    Text {
                        attr {
                            marginTop(12f)
                            width(pagerData.deviceWidth - 76f)
                            fontSize(13f)
                            lineHeight(18f)
                            color(theme.colors.fg_2)
                            text(updateContent)
                        }
                    }
                }
            }
            // Hidden as soon as startOta(true) sets isUpdating, which stops repeated starts.
            vif({isNeedUpdate && !isUpdating}){
                Button {
                    attr {
                        positionAbsolute()
                        bottom(60f)
                        left(14f)
                        size(pagerData.deviceWidth - 28f, 48f)
                        backgroundColor(theme.colors.red_1)
                        borderRadius(22f)
                        alignSelfCenter()
                    }

                    Text {
                        attr {
                            text(getLanguage("device_ota_update","更新"))
                            fontSize(15f)
                            color(theme.colors.primary)
                            alignSelfCenter()

                        }
                    }
                    event{
                        click {
                            // Runs only when batteryLevel is above 1. Progress is reset before
                            // startOta so the watchdog started next sees 0 unless real progress
                            // arrives; then start is broadcast and the spinner shown.
                            performBleOperationSafely(isEnough = {
                                this@B300iOtaPage.logChairAction("FirmwareStartUpdateClick")
                                currentProgress = 0f
                                startOta(true)
                                startTimer()
                                // 通知开始OTA升级
                                acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).postNotify("B_OTA_UPDATE_START", JSONObject().apply {
                                    put("otaData", "start")
                                })
                                KLog.i("B_OTA_UPDATE_START", "点击更新按钮 ")
                                showProgressDialog = true
                            })
                        }
                    }
                }
            }

            // Manual re-check, which also shows the latest-version toast when no update is found.
            vif({!isNeedUpdate}){
                Button {
                    attr {
                        positionAbsolute()
                        bottom(60f)
                        left(14f)
                        size(pagerData.deviceWidth - 28f, 48f)
                        backgroundColor(theme.colors.red_1)
                        borderRadius(22f)
                        alignSelfCenter()
                    }

                    Text {
                        attr {
                            text(getLanguage("device_ota_checkversion","检查更新"))
                            fontSize(15f)
                            color(Color.WHITE)
                            alignSelfCenter()
                        }
                    }
                    event{
                        click {
                            this@B300iOtaPage.logChairAction("FirmwareCheckUpdateClick")
                            updateCheck()
                        }
                    }
                }
            }

            // The slider is display only; its thumb is transparent and its value follows
            // currentProgress.
            vif({isUpdating}){
                Slider{
                    attr {
                        positionAbsolute()
                        bottom(60f)
                        left(14f)
                        width(pagerData.deviceWidth - 28f)
                        height(48f)
                        currentProgress(this@B300iOtaPage.currentProgress)
                        trackColor(theme.colors.red_40)
                        progressColor(theme.colors.red_1)
                        backgroundColor(theme.colors.grey_2)
                        borderRadius(24f)
                        trackThickness(48f)
                        thumbColor(Color.TRANSPARENT)
                    }
                }

                Text {
                    attr {
                        positionAbsolute()
                        bottom(60f)
                        width( pagerData.deviceWidth - 28f)
                        left(14f)
                        lineHeight(48f)
                        fontSize(15f)
                        color(Color.WHITE)
                        textAlignCenter()
                        // Percentage is truncated, so 0.456 shows as 45%.
                        text(getLanguage("device_ota_progress","升级进度") + "：" + (currentProgress * 100).toInt() + "%")
                    }
                    event{
                        click {
                        }
                        pan{
                        }
                    }
                }
            }

            // 弹出提示
            msgView()

            // Confirm clears the update state and the back callback, then closes the page; dismiss
            // only hides the dialog.
            vif({showAlert}){
                Modal{
                    C300iOtaExitDialog{
                        attr {
                        }
                        event{
                            onDismiss {
                                showAlert = false
                            }
                            onConfirm {
                                startOta(false)
                                showAlert = false
                                acquireModule<RouterModule>(RouterModule.MODULE_NAME).closePage()
                            }
                        }
                    }
                }
            }

            vif({showProgressDialog}){
                Modal{
                    ProgressDialog {
                    }
                }
            }

            // 弹出低电量提示
            lowBatteryDialog().invoke(this)
        }
    }

    /**
     * Each read of this property returns a new builder; dismissing the toast clears showMsgDialog
     * so it can show again.
     */
    val msgView : ViewBuilder
        get() = {
            vif({showMsgDialog}){
                Modal{
                    ToastDialog{
                        attr {
                            msg = toastMsg
                            toastGravity = ToastGravity.TOP
                        }
                        event {
                            onDissMiss {
                                showMsgDialog = false
                            }
                        }
                    }
                }
            }
        }

    /**
     * Shown when performBleOperationSafely finds the battery too low; dismiss clears the flag.
     */
    fun lowBatteryDialog() : ViewBuilder {
        return {
            vif({showLowBattery}){
                Modal{
                    OtaLowBatteryDialog {
                        attr { 
                            dialogHeight = 304f
                        }
                        event { 
                            onDismiss { 
                                showLowBattery = false
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * isCheck true skips the latest-version toast. If pagerData.params is null, no request is sent
     * and this method never hides the spinner.
     */
    fun updateCheck(isCheck : Boolean = false) {
        // The spinner is hidden 2 s after a code-0 response that carries content, at once after
        // any other response, or by the progress and success handlers.
        showProgressDialog = true
        pagerData.params?.let {data->

            val token  =  data.optString("token")

            val userId  =  data.optInt("userId")

            val equipmentId =  data.optInt("equipmentId")

            val params = JSONObject()
            params.put("equipmentId",equipmentId)
            params.put("token",token)
            params.put("userId",userId)

            // Joined to the path with no separator added, so BaseUrl must end with a slash.
            val baseUrl = data.optString("BaseUrl")

            KLog.i("设备固件更新查询","equipmentId: ${equipmentId}")
            KLog.i("设备固件更新查询","userId: ${userId}")
            KLog.i("设备固件更新查询","baseUrl: ${baseUrl}")

            // 创建一个请求头
            val headers = JSONObject()
            headers.put("Content-Type", "application/json")

            acquireModule<NetworkModule>(NetworkModule.MODULE_NAME).httpRequest(
                baseUrl+"app/equipment/firmwareUpdate/check",
                true,
                params,
                headers
            ) { res: JSONObject, success: Boolean, code: String, response: NetworkResponse ->
                val content = res.optJSONObject("content")
                // Only code 0 with a non-null content object changes any state. Other responses
                // are logged and only hide the spinner.
                if (res.optInt("code") == 0) {
                    KLog.i("设备固件更新查询", "updateDeviceName: ${content}")
                    content?.let{ response ->
                        setTimeout(2000){
                            showProgressDialog = false
                        }
                        // This local shadows the field, so the field is written through
                        // this.isNeedUpdate.
                        val isNeedUpdate = response.optBoolean("isNeedUpdate",false)
                        //发现新版本
                        if (isNeedUpdate) {
                            updateContent = response.optString("notificationTextBody","")
                            latestVersion = response.optString("notificationVersion","")
                            this.isNeedUpdate = true
                            isForceUpdate = response.optBoolean("isForceUpdate",false)
                            // Only the presence of the array matters here; its length is logged,
                            // and finding it sets the progress scale to 100.
                            val arr = response.optJSONObject("upgradePackage")?.optJSONArray("firmwareLink")
                            KLog.i("固件更新数量","数量:${arr?.length()}")
                            arr?.let{
                                totalProgress = 100f
                            }
                        }
                        //已是最新版本
                        else{
                            // For example, the first check in created shows the toast, while the
                            // re-check after OTA_SUCCESS does not.
                            if (!isCheck) {
                                toastMsg = getLanguage("me_about_last_version_already","已是最新版本")
                                showMsgDialog = true
                            }
                            this.isNeedUpdate = false

                        }

                        KLog.i("content", "updateCheck:${response} ")

                    }


                }
                // Covers both a nonzero code and code 0 with no content object.
                if (res.optInt("code") != 0 || content == null) {
                    showProgressDialog = false
                }
                KLog.i("ss","$res $success $code $response")


            }

        }

    }

    /**
     * OTA升级
     */
    fun startOta(isStart : Boolean){
        // Keeps isUpdating and the back-press callback in step, so back is only intercepted during
        // an update.
        if (isStart) {
            isUpdating = true
            backPressHandler.addCallback(dialogBack)
        }else{
            isUpdating = false
            backPressHandler.removeCallback(dialogBack)
        }
    }


    /**
     * 设备信息
     */
    fun showDeviceInfo(parsedResult : ParsedResult){
        // piid 3 sets the version string and piid 5 sets the battery level; other piids and a null
        // dataValue are ignored, and the casts expect a String and an Int.
        val piid = parsedResult.piid
        parsedResult.dataValue?.let {  data->
            when (piid){
                // 版本信息
                3->{
                    currentVersion = data as String
                    KLog.i("设备信息", "设备信息获取: 版本号 $currentVersion")
                }
                // 电量信息
                5->{
                    // Clamped, so a reported 7 becomes 5 and a negative value becomes 0.
                    batteryLevel = (data as Int).coerceIn(0,5)
                    KLog.i("设备信息", "设备信息获取: 电量 $batteryLevel")
                }
            }
        }
    }


    fun showBleData(data: ByteArray?) {
        // 设备信息处理
        data?.let { bleData ->
            resloveData(this, bleData) { result ->
                val funCode = result.funCode
                // Only function codes 4 and 9 carrying the device-info siid are handled; other
                // replies are dropped.
                when (funCode) {
                    4, 9 -> {
                        // 设备信息
                        val siid = result.siid
                        if (siid == C300SIID.SIID_DEVICE_INFO.siidValue) {
                            showDeviceInfo(result)
                        }
                    }
                }
            }
        }
    }

    //蓝牙操作通用方法：电量不足时弹出低电量提示
    fun performBleOperationSafely(isLowBattery : (() -> Unit)? = null,isEnough : (() -> Unit)? = null) {
        // A level of 0 or 1 shows the low-battery dialog and runs isLowBattery; anything higher
        // runs isEnough. Either callback may be null.
        if (batteryLevel <= 1) {
            showLowBattery = true
            isLowBattery?.invoke()
        } else {
            isEnough?.invoke()
        }
    }

}
