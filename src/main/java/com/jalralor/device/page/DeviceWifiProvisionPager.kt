/*
 * Shows a device's Wi-Fi provisioning screen and moves it through the states held in
 * provisionState: "connecting", "success" and "failed". On creation it reads the starting state
 * from page params and subscribes to a provisioning-result notification and to raw BLE data. When
 * connecting, it also sends the Wi-Fi info command through a BLE_OP_LIST notification and arms a
 * fallback timer. A result notification, a BLE frame reporting Wi-Fi state 4, or the timer changes
 * the state; vif blocks re-render the body, and log pages are switched for each state. Success
 * closes or replaces the page, failure offers exit to DeviceScanPager or retry through
 * DeviceWifiConfigPager, and the state is copied into pageData.params so it travels with those
 * transitions.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.DeviceResStrategy.DeviceResContext
import com.example.sihookuiklydemo.DeviceResStrategy.T6DeviceStrategy
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MsgDialog
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.hdp
import com.example.sihookuiklydemo.base.wdp
import com.example.sihookuiklydemo.base.wsp
import com.example.sihookuiklydemo.ble.byteToIntValue
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.getValue
import com.jalralor.device.DeviceBridgeModule
import com.jalralor.device.logDeviceAction
import com.tencent.kuikly.core.base.BackPressCallback
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.timer.setTimeout
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.PAG
import com.tencent.kuikly.core.views.PAGScaleMode
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

/*
设备配网状态页
职责：
1. 承接 Wi-Fi 配网中、成功、失败三种状态展示。
2. 监听 KRNotifyModule 下发的配网结果通知和蓝牙数据，并统一处理完成、失败和重试跳转。
3. 退出时返回设备扫描页。
*/
class DeviceWifiProvisionPager : BasePager() {
    /**
     * Observable, so each vif block in body re-evaluates when it changes; a state string from a
     * notification that is none of the three known values leaves only the device card visible.
     */
    private var provisionState by observable("connecting")
    /**
     * Filled from the wifiProvisionError param or the notification's msg field, and written back
     * into params alongside the state.
     */
    private var errorMessage by observable("")
    /**
     * Bound to the exit dialog's showAlert; set only by a back request while connecting, and
     * cleared by either dialog button or by dismissal.
     */
    private var showCancelProvisionDialog by observable(false)
    /**
     * Read once in created; when true, a successful provision closes this page instead of
     * replacing it with a target page.
     */
    private var closePageAfterSuccess = false
    /**
     * Generation counter for the fallback timer: startFallbackTimeout captures the incremented
     * value, and any later increment (result notification, exit, destroy) makes that pending
     * callback return without acting.
     */
    private var timeoutToken = 0
    /**
     * Set only after a non-blank target page is found, so later taps on the start button cannot
     * trigger a second replacePage.
     */
    private var hasNavigated = false
    /**
     * Makes the native popup refresh run at most once per page, although prepareSuccessResult is
     * reached from created, updateProvisionState and navigateAfterSuccess.
     */
    private var hasUpdatedNativePopupForSuccess = false
    /**
     * Name of the result log page started by startProvisionResultLogPage; null when none is open,
     * which makes endProvisionResultLogPage a no-op.
     */
    private var activeProvisionResultLogPageName: String? = null
    /**
     * Handles returned by addNotify, kept so pageWillDestroy can unregister exactly these two
     * listeners.
     */
    private var notifyRef: String? = null
    private var bleNotifyRef: String? = null

    /**
     * A single instance is kept so the same object that was added in created can be removed in
     * pageWillDestroy; it sends system back to the same handler as the nav bar back button.
     */
    private val backPressCallback = object : BackPressCallback() {
        override fun handleOnBackPressed() {
            handleBackRequest()
        }
    }

    /**
     * Registers DeviceBridgeModule under the name "HRBridgeModule", which sendWifiInfoCommand and
     * updateNativePopupForWifiProvision acquire by that name; when the base class returns null, no
     * map is built and null is returned.
     */
    override fun createExternalModules(): Map<String, Module>? {
        val modules = super.createExternalModules()
        return if (modules != null) {
            modules.toMutableMap().also { it["HRBridgeModule"] = DeviceBridgeModule() }
        } else {
            null
        }
    }

    override fun created() {
        super.created()
        logPageName = "ConnectingWifi"
        configureDeviceLogPageName()
        backPressHandler.addCallback(backPressCallback)
        closePageAfterSuccess = pageData.params.optBoolean("closePageAfterSuccess")
        // A missing or blank state param starts the page in "connecting".
        provisionState = pageData.params.optString("wifiProvisionState").ifBlank { "connecting" }
        errorMessage = pageData.params.optString("wifiProvisionError")
        // Both listeners are bound before sendWifiInfoCommand posts anything, so a reply to that
        // command arrives after they are registered.
        bindProvisionNotify()
        bindBleNotify()
        // Only a page that starts in "connecting" sends the command and arms the timer; a page
        // opened in "success" or "failed" just shows that result.
        if (provisionState == "connecting") {
            sendWifiInfoCommand()
            startFallbackTimeout()
        } else if (provisionState == "success") {
            // The state already equals "success" here, so going through updateProvisionState would
            // return early; the popup refresh is therefore called directly.
            prepareSuccessResult()
            KLog.i(pageName, "配网页以成功状态打开，等待用户点击开始使用")
        }
    }

    override fun pageDidAppear() {
        super.pageDidAppear()
        // "connecting" keeps the page's own log, while "success" and "failed" start a result log
        // page on each appearance, which pageDidDisappear ends again.
        if (provisionState != "connecting") {
            syncProvisionStateLog(provisionState)
        }
    }

    override fun pageDidDisappear() {
        // The result log page is ended before the base class handles disappearance, so it never
        // stays open while the page is hidden.
        endProvisionResultLogPage()
        super.pageDidDisappear()
    }

    override fun pageWillDestroy() {
        endProvisionResultLogPage()
        super.pageWillDestroy()
        // Bumping the token makes a pending fallback timer return without changing state after the
        // page is gone.
        timeoutToken++
        backPressHandler.removeCallback(backPressCallback)
        notifyRef?.let {
            acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify("DEVICE_WIFI_PROVISION_NOTIFY", it)
        }
        bleNotifyRef?.let {
            acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify("BleData", it)
        }
    }

    override fun body(): ViewBuilder {
        // 83 is the bar's content height below the status bar; the same total is used as the
        // content's marginTop, so the cards begin below the absolutely positioned nav bar.
        val navBarHeight = pagerData.statusBarHeight + 83f
        return {
            attr { backgroundColor(theme.colors.deviceScanBackground) }
            View {
                attr {
                    flex(1f)
                    flexDirectionColumn()
                    marginTop(navBarHeight)
                }

                View {
                    attr {
                        flex(1f)
                        flexDirectionColumn()
                        // Caps the column at 402 scaled units and centres it, so wide screens do
                        // not stretch the card and button.
                        width(pagerData.pageViewWidth.coerceAtMost(402f.wdp))
                        alignSelfCenter()
                    }
                    deviceDisplayCard()()

                    vif({ provisionState == "connecting" }) {
                        provisionStatusView(false)()
                    }

                    vif({ provisionState == "success" }) {
                        provisionStatusView(true)()
                        // Flexible spacer that pushes the start button to the bottom of the
                        // column.
                        View { attr { flex(1f) } }
                        Button {
                            attr {
                                margin(left = 24.wdp, bottom = 40.hdp, right = 24.wdp)
                                height(60.hdp)
                                borderRadius(30.wdp)
                                backgroundColor(theme.colors.jalralor_red)
                                highlightBackgroundColor(theme.colors.jalralor_red_press)
                                titleAttr {
                                    text(getLanguage("home_get_started", "开始使用"))
                                    color(Color.WHITE)
                                    fontSize(22.wsp)
                                    useDpFontSizeDim(true)
                                }
                            }
                            event {
                                click {
                                    KLog.i(pageName, "配网成功页点击开始使用")
                                    // Leaving the success screen happens only on this tap;
                                    // reaching "success" by itself never navigates.
                                    navigateAfterSuccess()
                                }
                            }
                        }
                    }
                }
            }
            // Declared after the content and positioned absolutely at top 0, covering the band
            // that the content's marginTop leaves free.
            provisionNavBar(navBarHeight)()
            vif({ provisionState == "failed" }) {
                // The failure sheet is only in the tree while the state is "failed", so retry,
                // which resets the state to "connecting", also removes it.
                Modal { connectionFailedBottomSheet()() }
            }
            // Always built; whether it is visible depends only on showCancelProvisionDialog
            // through showAlert.
            exitDialog()()
        }
    }

    private fun provisionNavBar(navBarHeight: Float): ViewBuilder = {
        View {
            attr {
                positionAbsolute()
                left(0f)
                right(0f)
                top(0f)
                height(navBarHeight)
                backgroundColor(theme.colors.deviceScanBackground)
            }
            View {
                attr {
                    height(83f)
                    marginTop(pagerData.statusBarHeight)
                }
                View {
                    attr {
                        size(50f, 50f)
                        absolutePosition(12f, 24f)
                        allCenter()
                    }
                    Image {
                        attr {
                            size(48f, 48f)
                            src(
                                ImageUri.pageAssets(if (isNightMode) "device_scan_back_dark.png" else "device_scan_back.png")
                                    .toUrl("DeviceScanPager"),
                            )
                            resizeContain()
                        }
                    }
                    event {
                        click {
                            logGlobalAction("Global_BackButtonClick")
                            KLog.i(pageName, "点击配网状态页返回按钮: state=$provisionState")
                            // Same path as the system back callback: a confirmation dialog while
                            // connecting, a direct exit otherwise.
                            handleBackRequest()
                        }
                    }
                }
                Text {
                    attr {
                        text(getLanguage("device_wifi_config", "配网"))
                        color(theme.colors.mainTextColor)
                        fontSize(24f)
                        useDpFontSizeDim(true)
                        absolutePosition(21f, 92f)
                    }
                }
            }
        }
    }

    private fun deviceDisplayCard(): ViewBuilder {
        val contentWidth = pagerData.pageViewWidth.coerceAtMost(402f.wdp)
        // Centres the 240-wide device image inside the card, whose side margins total 48; with a
        // content width of 390 that gives (390 - 48 - 240) / 2 = 51, and narrower widths are
        // clamped to 0 rather than going negative.
        val deviceImageLeft = ((contentWidth - 48.wdp - 240.wdp) / 2f).coerceAtLeast(0f)
        return {
            View {
                attr {
                    margin(left = 24.wdp, right = 24.wdp)
                    height(356.hdp)
                    borderRadius(32.wdp)
                    backgroundColor(theme.colors.btnCancel_color)
                }
                Image {
                    attr {
                        width(240.wdp)
                        height(282.hdp)
                        resizeContain()
                        absolutePosition(26.hdp, deviceImageLeft)
                        src(ImageUri.pageAssets("device_a_plus.webp").toUrl("device"))
                    }
                }
                Image {
                    attr {
                        // Fold devices size the icon by the height unit and other devices by the
                        // width unit; the same rule is used for the animation and the failure
                        // icon.
                        val iconSize = if (UIAdapter.isFold()) 50.hdp else 50.wdp
                        size(iconSize, iconSize)
                        borderRadius(25.wdp)
                        resizeContain()
                        absolutePosition(11.hdp, 9.wdp)
                        src(ImageUri.pageAssets("wifi_config_icon.png").toUrl("DeviceScanPager"))
                    }
                }
                Text {
                    attr {
                        text(getLanguage("device_wifi_config_prompt", "为智能座椅连接家庭WiFi"))
                        fontSize(17.wsp)
                        lineHeight(24.hdp)
                        color(theme.colors.fg_2)
                        textAlignCenter()
                        useDpFontSizeDim(true)
                        absolutePosition(left = 24.wdp, bottom = 25.hdp, right = 24.wdp)
                    }
                }
            }
        }
    }

    private fun provisionStatusView(isSuccess: Boolean): ViewBuilder = {
        PAG {
            attr {
                val animationSize = if (UIAdapter.isFold()) 60.hdp else 60.wdp
                size(animationSize, animationSize)
                marginTop(70.hdp)
                alignSelfCenter()
                src(ImageUri.pageAssets(if (isSuccess) "connection_complete.pag" else "connecting.pag").toUrl("DeviceBleConnectPager"))
                // The success animation plays once; the connecting animation uses 0, which PAG
                // treats as repeating without end.
                repeatCount(if (isSuccess) 1 else 0)
                autoPlay(true)
                scaleMode(PAGScaleMode.LETTER_BOX)
            }
        }
        Text {
            attr {
                marginTop(24.hdp)
                // The same builder serves both states; isSuccess picks the animation file, the
                // title and the hint.
                text(if (isSuccess) getLanguage("device_connect_success", "连接成功") else getLanguage("device_wifi_config_loading", "配网中，请耐心等待"))
                alignSelfCenter()
                fontSize(20.wsp)
                color(Color(0xFF0A97F5))
                textAlignCenter()
                useDpFontSizeDim(true)
            }
        }
        Text {
            attr {
                margin(top = 8.hdp, left = 24.wdp, right = 24.wdp)
                text(if (isSuccess) getLanguage("device_wifi_success_prompt1", "感谢您的耐心等待，您已完成所有配置。") else getLanguage("device_wifi_route_prompt", "请将智能座椅尽量靠近路由器"))
                alignSelfCenter()
                fontSize(14.wsp)
                color(theme.colors.grey_4)
                textAlignCenter()
                useDpFontSizeDim(true)
            }
        }
    }

    private fun connectionFailedBottomSheet(): ViewBuilder = {
        View {
            attr {
                absolutePositionAllZero()
                justifyContentFlexEnd()
                // Full-screen translucent backdrop; justifyContentFlexEnd places the sheet at the
                // bottom.
                backgroundColor(Color(0, 0, 0, 0.28f))
            }
            event {
                click {
                    // 吞掉遮罩点击，不做任何处理。
                }
            }
            View {
                attr {
                    width(pagerData.pageViewWidth)
                    height(447.hdp)
                    backgroundColor(theme.colors.background)
                    borderRadius(32.wdp, 32.wdp, 0f, 0f)
                    flexDirectionColumn()
                    alignItemsCenter()
                }
                event {
                    click {
                        // 承接卡片内部点击，不做任何处理。
                    }
                }
                Image {
                    attr {
                        val iconSize = if (UIAdapter.isFold()) 100.hdp else 100.wdp
                        size(iconSize, iconSize)
                        // Centres the icon on the page width, which is also the sheet's width; for
                        // example, width 390 with a 100 icon gives an offset of 145.
                        val horizontalOffset = (pagerData.pageViewWidth - iconSize) / 2f
                        absolutePosition(31.hdp, horizontalOffset)
                        src(ImageUri.pageAssets("wifi_connect_failed_icon.png"))
                        resizeContain()
                    }
                }
                Text {
                    attr {
                        text(getLanguage("device_wifi_failed", "连接失败"))
                        fontSize(24.wsp)
                        color(theme.colors.mainTextColor)
                        textAlignCenter()
                        useDpFontSizeDim(true)
                        absolutePosition(top = 149.hdp, left = 0f, right = 0f)
                    }
                }
                View {
                    attr {
                        // Page width minus the two 24 side insets, matching the absolute left of
                        // 24.
                        width(pagerData.pageViewWidth - 48.wdp)
                        absolutePosition(209.hdp, 24.wdp)
                        flexDirectionColumn()
                    }
                    // One Text per prompt line, at most four, so the column stays within the space
                    // above the buttons.
                    failedPromptLines().forEach { line ->
                        Text {
                            attr {
                                alignSelfStretch()
                                text(line)
                                fontSize(16.wsp)
                                lineHeight(23.hdp)
                                color(theme.colors.fg_2)
                                useDpFontSizeDim(true)
                            }
                        }
                    }
                }
                View {
                    attr {
                        positionAbsolute()
                        left(24.wdp)
                        right(24.wdp)
                        bottom(40.hdp)
                        height(60.hdp)
                        flexDirectionRow()
                    }
                    Button {
                        attr {
                            flex(1f)
                            height(60.hdp)
                            borderRadius(30.wdp)
                            backgroundColor(theme.colors.btnCancel_color)
                            highlightBackgroundColor(theme.colors.btnCancel_press_color)
                            titleAttr {
                                text(getLanguage("device_wifi_exit", "退出"))
                                fontSize(20.wsp)
                                color(theme.colors.mainTextColor)
                                useDpFontSizeDim(true)
                            }
                        }
                        event {
                            click {
                                KLog.i(pageName, "配网失败弹层点击退出")
                                // Exit from the failed state logs the cancel event and returns to
                                // the scan page.
                                cancelProvisionAndExit()
                            }
                        }
                    }
                    Button {
                        attr {
                            flex(1f)
                            height(60.hdp)
                            marginLeft(12.wdp)
                            borderRadius(30.wdp)
                            backgroundColor(theme.colors.jalralor_red)
                            highlightBackgroundColor(theme.colors.jalralor_red_press)
                            titleAttr {
                                text(getLanguage("device_scan_not_find_retry", "重试"))
                                fontSize(20.wsp)
                                color(Color.WHITE)
                                useDpFontSizeDim(true)
                            }
                        }
                        event {
                            click {
                                KLog.i(pageName, "配网失败弹层点击重试")
                                // Retry resets the state and params, then replaces this page with
                                // the Wi-Fi config page.
                                retryProvision()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun exitDialog(): ViewBuilder = {
        MsgDialog {
            attr {
                showAlert(showCancelProvisionDialog)
                title(getLanguage("device_wifi_provision_exit_warning", "正在配网中，确定退出吗？"))
                actionButtonsCustomAttr(
                    {
                        text(getLanguage("common_cancel", "取消")).color(theme.colors.fg_3)
                    },
                    {
                        text(getLanguage("device_wifi_exit", "退出")).color(theme.colors.mainTextColor)
                    },
                )
            }
            event {
                // Index 1 is the second button, "exit"; index 0, "cancel", only closes the dialog
                // and leaves provisioning running.
                clickActionButton { index ->
                    showCancelProvisionDialog = false
                    if (index == 1) {
                        cancelProvisionAndExit()
                    }
                }
                // Keeps the flag false when the dialog closes without a button, so a later back
                // request can show it again.
                willDismiss {
                    showCancelProvisionDialog = false
                }
            }
        }
    }

    private fun bindProvisionNotify() {
        val notifyModule = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
        notifyRef = notifyModule.addNotify("DEVICE_WIFI_PROVISION_NOTIFY") { data ->
            val state = data?.optString("state").orEmpty()
            // A notification without a state is ignored and leaves the fallback timer running.
            if (state.isBlank()) return@addNotify
            // Any result notification cancels the pending fallback timer, whatever state it
            // reports.
            timeoutToken++
            updateProvisionState(state)
            // Assigned after the state update; a missing msg becomes an empty string.
            errorMessage = data?.optString("msg").orEmpty()
            KLog.i(pageName, "收到配网结果通知: state=$state error=$errorMessage")
            // Written back into params because those params are passed on to finishPage and
            // replacePage.
            pageData.params.put("wifiProvisionState", state)
            pageData.params.put("wifiProvisionError", errorMessage)
            if (state == "success") {
                KLog.i(pageName, "收到配网成功通知，展示成功结果页")
            }
        }
    }

    private fun bindBleNotify() {
        val notifyModule = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
        bleNotifyRef = notifyModule.addNotify("BleData") { data ->
            val deviceValue = data?.optJSONObject("deviceValue") ?: return@addNotify
            val uuid = deviceValue.optString("macAddress")
            val pageUuid = pageData.params.optString("deviceAddress")
            // Only a mismatch between two non-blank addresses is rejected; if either address is
            // blank, the frame is accepted.
            if (uuid.isBlank() || pageUuid.isBlank() || uuid == pageUuid) {
                val valueHex = deviceValue.optString("value")
                if (valueHex.isBlank()) return@addNotify
                val hexData = getHexData(valueHex)
                // Frames shorter than 10 bytes, or whose byte at index 9 is neither of the two
                // accepted values, are dropped.
                if (hexData.size < 10 || (getValue(hexData[9], 0) != 0x30 && getValue(hexData[9], 0) != 0x10)) return@addNotify
                // 仅处理命令字为 0x1046 的数据，状态值 4 表示设备已联网
                val dataCmd = runCatching { byteToIntValue(hexData, 10) }.getOrNull() ?: return@addNotify
                if (dataCmd != 0x1046) return@addNotify
                // The state is read from offset 13; a frame too short for that read is dropped the
                // same way.
                val deviceRspWifiState = runCatching { byteToIntValue(hexData, 13) }.getOrNull() ?: return@addNotify
                // Stored even when the page is no longer connecting, so the fallback timer can
                // later use the last state the device reported.
                pageData.params.put("wifiState", deviceRspWifiState)
                // Only "connecting" moves to "success" here; the timer is not cancelled, but its
                // callback then finds the state is no longer "connecting" and returns.
                if (provisionState == "connecting" && deviceRspWifiState == 4) {
                    updateProvisionState("success")
                    pageData.params.put("wifiProvisionState", provisionState)
                    KLog.i(pageName, "收到设备Wi-Fi成功状态，展示成功结果页")
                }
            }
        }
    }

    private fun startFallbackTimeout() {
        // Pre-increment makes this timer's token the newest, so any earlier timer no longer
        // matches.
        val token = ++timeoutToken
        // Delay in milliseconds: 60 seconds on OHOS, 40 seconds elsewhere.
        val delay = if (pagerData.isOhOs) 60_000 else 40_000
        setTimeout(delay) {
            // Acts only if no other event has bumped the token and the page is still connecting.
            if (timeoutToken != token || provisionState != "connecting") return@setTimeout
            // optInt falls back to -1 when no BLE state was stored, so without a reported state 4
            // the timeout ends in "failed".
            updateProvisionState(if (pageData.params.optInt("wifiState", -1) == 4) "success" else "failed")
            pageData.params.put("wifiProvisionState", provisionState)
            if (provisionState == "success") {
                KLog.i(pageName, "配网超时兜底确认设备已联网，展示成功结果页")
            }
        }
    }

    private fun navigateAfterSuccess() {
        if (hasNavigated) return
        // Close path: refreshes the native popup, then waits 1200 ms before ending the result log
        // and closing the page.
        if (closePageAfterSuccess) {
            KLog.i(pageName, "配网成功，根据页面参数直接关闭当前页")
            prepareSuccessResult()
            setTimeout(1200) {
                endProvisionResultLogPage()
                acquireModule<RouterModule>(RouterModule.MODULE_NAME).closePage()
            }
            return
        }
        // The target is the first non-blank of postWifiSuccessPage, finalSuccessPage and
        // connectSuccessPage.
        val targetPage =
            pageData.params.optString("postWifiSuccessPage").ifBlank {
                pageData.params.optString("finalSuccessPage").ifBlank {
                    pageData.params.optString("connectSuccessPage")
                }
            }
        // With no target, the page stays and hasNavigated stays false, so a later tap checks
        // again.
        if (targetPage.isBlank()) {
            KLog.i(pageName, "配网成功后无法跳转: 未配置成功目标页")
            return
        }
        hasNavigated = true
        KLog.i(pageName, "配网成功页开始使用: targetPage=$targetPage")
        prepareSuccessResult()
        setTimeout(1200) {
            // Captured before endProvisionResultLogPage clears it, so the replacing page gets the
            // result log page as its parent log name.
            val sourcePage = activeProvisionResultLogPageName
            endProvisionResultLogPage()
            replacePage(targetPage, pageData.params, parentLogPageName = sourcePage)
        }
    }

    private fun updateNativePopupForWifiProvision() {
        // Asks the native side, through the bridge module, to refresh its popup for
        // "DISTRIBUTION_NETWORK".
        acquireModule<DeviceBridgeModule>("HRBridgeModule").updatePopup("DISTRIBUTION_NETWORK")
    }

    private fun prepareSuccessResult() {
        // Repeated calls return here, so the native refresh and its log line happen at most once.
        if (hasUpdatedNativePopupForSuccess) {
            return
        }
        hasUpdatedNativePopupForSuccess = true
        updateNativePopupForWifiProvision()
        KLog.i(pageName, "配网成功后已通知原生刷新设备弹层")
    }

    /**
     * 处理配网页返回按钮和系统返回。
     */
    private fun handleBackRequest() {
        KLog.i("$pageName", "处理配网页返回: provisionState=$provisionState")
        // Only "connecting" counts as in progress; "success", "failed" and any other state exit at
        // once.
        if (isProvisionInProgress()) {
            KLog.i("$pageName", "配网中拦截返回并展示退出确认弹窗")
            showCancelProvisionDialog = true
        } else {
            KLog.i("$pageName", "配网已结束，直接返回设备扫描页")
            cancelProvisionAndExit()
        }
    }

    /**
     * 判断当前是否仍处于配网中。
     */
    private fun isProvisionInProgress(): Boolean {
        return provisionState == "connecting"
    }

    /**
     * 退出配网并回到设备扫描页。
     */
    private fun cancelProvisionAndExit() {
        // Cancels any pending fallback timer before the page finishes.
        timeoutToken++
        if (provisionState == "failed") {
            logDeviceAction("ConnectingWifiCancelClick")
        }
        KLog.i("$pageName", "确认退出Wi-Fi配网页，返回设备扫描页")
        // Returns to the scan page and hands over the current params, including the state written
        // into them.
        finishPage("DeviceScanPager", pageData.params)
    }

    private fun failedPromptLines(): List<String> {
        val promptText = getLanguage(
            "device_wifi_failed_prompt",
            "请检查下面的选项\n1.确保您输入的Wi-Fi密码无误。\n2.确保您手机接入的Wi-Fi为2.4G频段网络。\n3.确保Wi-Fi网络正常，没有出现欠费。",
        )
        // Translated strings may hold a literal backslash-n, which is turned into a real newline
        // before splitting; blank lines are dropped and at most four remain, so the default text
        // gives its heading plus three items.
        return promptText
            .replace("\\n", "\n")
            .lines()
            .filter { it.isNotBlank() }
            .take(4)
    }

    /**
     * 重新发起配网，用配网输入页替换当前页。
     */
    private fun retryProvision() {
        logDeviceAction("ConnectingWifiAgainClick")
        // Going back to "connecting" runs the default branch of syncProvisionStateLog, which ends
        // the result log page and restarts the page log.
        updateProvisionState("connecting")
        pageData.params.put("wifiProvisionState", "connecting")
        pageData.params.put("wifiProvisionError", "")
        // The config page replaces this one with params already reset, so a new provisioning page
        // starts in "connecting" with no error.
        replacePage("DeviceWifiConfigPager", pageData.params)
    }

    /**
     * 更新配网状态并切换对应的页面日志。
     */
    private fun updateProvisionState(newState: String) {
        // Returns early for an unchanged state, so repeated notifications do not restart logs or
        // re-trigger the success path.
        if (provisionState == newState) return
        provisionState = newState
        if (newState == "success") {
            prepareSuccessResult()
        }
        syncProvisionStateLog(newState)
    }

    /**
     * 按配网业务状态切换页面日志，连接中沿用 ConnectingWifi 页面日志，成功/失败切换到独立子页面。
     */
    private fun syncProvisionStateLog(state: String) {
        // "success" and "failed" end the page's own log and open a named result log page; every
        // other value, "connecting" included, closes any result log page and restarts the page
        // log.
        when (state) {
            "success" -> {
                endCurrentPageLog()
                startProvisionResultLogPage("ConnectingWifiSuccess")
            }
            "failed" -> {
                endCurrentPageLog()
                startProvisionResultLogPage("ConnectingWifiFailed")
            }
            else -> {
                endProvisionResultLogPage()
                startCurrentPageLog()
            }
        }
    }

    /**
     * 开启配网结果页面日志。
     */
    private fun startProvisionResultLogPage(prefix: String) {
        // Ends any result log page that is still open first, so at most one is active.
        endProvisionResultLogPage()
        val currentPageName = logPageName.orEmpty()
        // Replaces the leading "ConnectingWifi" of the log page name with the prefix; with
        // logPageName "ConnectingWifi" and prefix "ConnectingWifiSuccess" the candidate is
        // "ConnectingWifiSuccess", and if buildSiblingLogPageName returns null nothing is started.
        val resultPageName = buildSiblingLogPageName(prefix + currentPageName.removePrefix("ConnectingWifi")) ?: return
        activeProvisionResultLogPageName = resultPageName
        getAppLogModule()?.pageStart(resultPageName)
        KLog.i(pageName, "配网结果页面开始：$resultPageName")
    }

    /**
     * 关闭当前配网结果页面日志。
     */
    private fun endProvisionResultLogPage() {
        // With no active result log page this does nothing, so the disappear, destroy and
        // navigation paths can all call it.
        val currentPageName = activeProvisionResultLogPageName ?: return
        getAppLogModule()?.pageEnd(currentPageName)
        activeProvisionResultLogPageName = null
        KLog.i(pageName, "配网结果页面结束：$currentPageName")
    }

    /**
     * 按固件版本下发 Wi-Fi 信息指令，需要时先向原生请求指令数组。
     */
    private fun sendWifiInfoCommand() {
        val bindDevice = getSavedBindDeviceResult(pageData.params.optString("deviceAddress"))
        // A deviceVersion param wins; otherwise firmwareVersion1 from the saved bind record is
        // used, and an empty string when neither exists.
        val bindDeviceVersion = pageData.params.optString("deviceVersion").ifBlank {
            bindDevice?.optString("firmwareVersion1").orEmpty()
        }
        KLog.i("$pageName", "requestWifiInfoCommands deviceVersion=$bindDeviceVersion")
        // Versions that do not need MQTT get only the fallback command, which sends something only
        // for T6 devices with an SSID.
        if (!isNeedWriteMqtt(bindDeviceVersion)) {
            sendFallbackWifiInfoCommand()
            KLog.i("$pageName", "skip requestWifiInfoCommands deviceVersion=$bindDeviceVersion")
            return
        }
        // When MQTT is needed but no bind record is saved, nothing is sent; the fallback timer
        // started in created still runs.
        if (bindDevice == null) return
        val bridgeModule = acquireModule<DeviceBridgeModule>("HRBridgeModule")
        bridgeModule.requestWifiInfoCommands(bindDevice) { data ->
            val sendValueArray = parseNativeWifiInfoCommands(data)
            KLog.i("$pageName", "sendWifiInfoCommand: $data $sendValueArray")
            // The fallback command is posted on both branches; a non-empty native array is posted
            // after it as a second BLE_OP_LIST notification.
            if (sendValueArray != null && sendValueArray.length() > 0) {
                sendFallbackWifiInfoCommand()
                postBleCommandArray(sendValueArray)
            } else {
                sendFallbackWifiInfoCommand()
            }
        }
    }

    /**
     * 根据固件版本判断是否需要写入 MQTT 信息。
     */
    fun isNeedWriteMqtt(deviceVersion: String): Boolean {
        // Removes the dots and compares as an integer: "3.3.01" becomes 3301, which is above 3300,
        // so true, while "3.2.00" becomes 3200, so false.
        val versionStr = deviceVersion.replace(".", "")
        KLog.i("isNeedWriteMqtt", "setBindInfo: $deviceVersion $versionStr")
        // "1.0.00" is accepted explicitly, even though 100 is below the threshold.
        if (deviceVersion == "1.0.00") return true
        // A blank or non-numeric version cannot be parsed and returns false.
        val version = versionStr.toIntOrNull() ?: return false
        return version > 3300
    }

    private fun getSavedBindDeviceResult(deviceAddress: String): JSONObject? {
        // A blank address skips the lookup and returns null.
        if (deviceAddress.isBlank()) return null
        val sharedPreferencesModule = acquireModule<SharedPreferencesModule>(
            SharedPreferencesModule.MODULE_NAME
        )
        // The bind record is stored under the device address followed by "_bind_device_result".
        return sharedPreferencesModule.getObject(bindDeviceStorageKey(deviceAddress))
    }

    private fun bindDeviceStorageKey(deviceAddress: String): String {
        return "${deviceAddress}_bind_device_result"
    }

    /**
     * 解析原生返回的 Wi-Fi 信息指令数组。
     */
    private fun parseNativeWifiInfoCommands(data: JSONObject?): JSONArray? {
        if (data == null) return null
        // A ready-made sendValueArray array takes precedence over the string form.
        data.optJSONArray("sendValueArray")?.let { return it }
        val sendValueArrayJson = data.optString("sendValueArrayJson")
        if (sendValueArrayJson.isBlank()) return null
        return try {
            // A malformed JSON string is logged and treated as no commands, which leads the caller
            // to post only the fallback command.
            JSONArray(sendValueArrayJson)
        } catch (error: Exception) {
            KLog.i(pageName, "parseNativeWifiInfoCommands failed: ${error.message}")
            null
        }
    }

    /**
     * T6 设备按页面参数中的 Wi-Fi 名称和密码生成蓝牙写入指令。
     */
    private fun sendFallbackWifiInfoCommand() {
        // The device strategy is chosen from the spuCode param; only a T6DeviceStrategy builds the
        // command.
        val strategy = DeviceResContext().getDeviceStrategyBySpuCode(pageData.params.optString("spuCode"))
        val t6Strategy = strategy as? T6DeviceStrategy ?: return
        val ssid = pageData.params.optString("wifiSsid")
        // Without an SSID no command is built or posted.
        if (ssid.isBlank()) return
        // A blank password is passed to setWifiInfo as null.
        val wifiPassword = pageData.params.optString("wifiPassword").ifBlank { null }
        val command = t6Strategy.setWifiInfo(ssid, wifiPassword)
        KLog.i("DeviceWifiProvisionPager", "sendWifiInfoCommand ssid=$ssid commandSize=${command.size}")
        val sendValueArray = JSONArray()
        // The whole command byte list is added as one element, so the posted array holds exactly
        // one command.
        sendValueArray.put(command.toList())
        postBleCommandArray(sendValueArray)
    }

    /**
     * 通过 BLE_OP_LIST 通知下发蓝牙指令数组。
     */
    private fun postBleCommandArray(sendValueArray: JSONArray) {
        KLog.i("$pageName", "postBleCommandArray: size=${sendValueArray.length()}")
        val notifyModule = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
        // Wraps the array under the key sendValueArray, the same key parseNativeWifiInfoCommands
        // reads from the native reply.
        val data = JSONObject()
        data.put("sendValueArray", sendValueArray)
        notifyModule.postNotify("BLE_OP_LIST", data)
    }

    companion object
}
