/*
 * Collects the Wi-Fi name and password that a device will be provisioned with, then replaces
 * itself with the provisioning page. The SSID, a 2.4GHz flag and the location-permission state
 * arrive through a notify listener registered in created(). The bridge module is asked for the
 * SSID on create and on each appearance, and a saved password is filled in for the reported SSID.
 * Tapping Next runs a chain of checks (permission, SSID, band, empty password): each warning
 * dialog pauses the chain and its confirm button resumes it. While the password keyboard is up on
 * iOS, Android or OhOs, the content column moves up just enough to keep the field above the
 * keyboard.
 */
package com.jalralor.device.page

import com.example.sihookuiklydemo.DeviceResStrategy.DeviceResContext
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MsgDialog
import com.example.sihookuiklydemo.base.ToastDialog
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.hdp
import com.example.sihookuiklydemo.base.wdp
import com.example.sihookuiklydemo.base.wsp
import com.jalralor.device.DeviceBridgeModule
import com.jalralor.device.getSavedWifiPassword
import com.jalralor.device.logDeviceAction
import com.jalralor.device.saveWifiCredential
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.layoutFrameDidChange
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.timer.setTimeout
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Input
import com.tencent.kuikly.core.views.InputView
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

/**
 * 输入Wi-Fi名称和密码的配网前置页面。
 */
class DeviceWifiConfigPager : BasePager() {

    /**
     * Shown in the name row. It is set from page params in created() and overwritten by every
     * non-blank SSID notification.
     */
    private var wifiSsid by observable("")
    private var wifiPassword by observable("")
    /**
     * Drives both the Input's keyboardType/password props and the eye icon. Only
     * togglePasswordVisibility flips it.
     */
    private var showPassword by observable(false)
    private var passwordInputRef: ViewRef<InputView>? = null
    /**
     * Toast visibility: showToast sets it together with toastMsg, and the toast's dismiss callback
     * clears it.
     */
    private var showMsgDialog by observable(false)
    /**
     * Visibility of the one confirm dialog that serves both warnings; pendingWifiConfirmType says
     * which warning it is showing.
     */
    private var showWifiTypeDialog by observable(false)
    private var wifiDialogMsg by observable("false")
    private var toastMsg by observable("")
    /**
     * Starts false, so until a notification reports a 2.4GHz network, tapping Next shows the band
     * warning.
     */
    private var is24GHzWifi by observable(false)
    /**
     * Starts true, so submission is not blocked before the first notification arrives.
     */
    private var hasLocationPermission by observable(true)
    /**
     * 0 means no warning is pending, 1 is the possible-5GHz warning and 2 is the empty-password
     * warning. Button labels and click handling branch on it.
     */
    private var pendingWifiConfirmType by observable(0)
    /**
     * Plain fields, not observable: they only gate the submit chain and never affect rendering.
     * Confirming a warning sets one of them, and resetWifiConfirmState clears both.
     */
    private var hasConfirmedWifiType = false
    private var hasConfirmedEmptyPassword = false
    /**
     * Handle returned by addNotify; pageWillDestroy needs it to unregister the listener.
     */
    private var wifiSsidCallbackRef: String? = null
    /** 配网动作已上报标志，避免重复触发 */
    private var hasLoggedWifiSubmitAction: Boolean = false
    /**
     * Upward shift of the content column in page units; 0 means no shift.
     */
    private var keyboardAvoidOffset by observable(0f)
    /**
     * Replaced on every keyboard height change, so the shift follows that keyboard event's timing.
     */
    private var keyboardAvoidAnimation by observable(Animation.easeInOut(0.25f))
    /**
     * Layout inputs kept as plain fields, so writing them does not rebuild the view.
     * recalculateKeyboardAvoidOffset is called explicitly after each update.
     */
    private var currentKeyboardHeight: Float = 0f
    private var contentTopY: Float = 0f
    private var passwordInputBottomInContent: Float = 0f

    /**
     * Registers the bridge module under "HRBridgeModule". Every acquireModule call in this page
     * uses that same name, so the two must change together.
     */
    override fun createExternalModules(): Map<String, Module>? {
        return super.createExternalModules()?.toMutableMap()?.apply {
            put("HRBridgeModule", DeviceBridgeModule())
        }
    }

    override fun created() {
        super.created()
        logPageName = "ConnectWifiPwd"
        configureDeviceLogPageName()
        // Params may prefill both fields. A non-blank password from params is kept; only a blank
        // one is replaced by a saved credential for that SSID.
        wifiSsid = pageData.params.optString("wifiSsid")
        wifiPassword = pageData.params.optString("wifiPassword")
        if (wifiPassword.isBlank()) {
            fillSavedPasswordForWifiSsid(wifiSsid, "页面初始化")
        }
        KLog.i(
            pageName,
            "Wi-Fi配网页初始化: platform=${pagerData.platform} hideCrossPasswordToggle=${shouldHidePasswordToggleButton()} passwordAutoFocus=false"
        )
        // The listener is registered before the SSID request so that the reply sent through
        // DEVICE_WIFI_SSID_NOTIFY has a receiver.
        bindWifiSsidNotify()
        acquireModule<DeviceBridgeModule>("HRBridgeModule").requestCurrentWifiSsid()
    }

    override fun pageDidAppear() {
        super.pageDidAppear()
        // Asks for the SSID again each time the page appears, so a network changed in the system
        // Wi-Fi settings opened from this page is picked up on return.
        acquireModule<DeviceBridgeModule>("HRBridgeModule").requestCurrentWifiSsid()
    }

    override fun pageWillDestroy() {
        super.pageWillDestroy()
        // Unregisters the SSID listener using the handle stored by bindWifiSsidNotify.
        wifiSsidCallbackRef?.let {
            acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify("DEVICE_WIFI_SSID_NOTIFY", it)
        }
    }

    override fun body(): ViewBuilder {
        // 83 is the height of the navigation row below the status bar. The content margin and the
        // overlay height both use this sum, so the content starts under the overlay.
        val navBarChromeHeight = pagerData.statusBarHeight + 83f
        KLog.i(
            pageName,
            "Wi-Fi配网页使用T6视觉布局: navBarChromeHeight=$navBarChromeHeight pageWidth=${pagerData.pageViewWidth} pageHeight=${pagerData.pageViewHeight}"
        )
        return {
            attr {
                backgroundColorTransparent()
            }
            View {
                attr {
                    flex(1f)
                    flexDirectionColumn()
                    // 内容区从导航区域下方开始。
                    marginTop(navBarChromeHeight)
                }
                event {
                    // Records where the content column starts in the page;
                    // recalculateKeyboardAvoidOffset adds the password row's bottom to this value.
                    layoutFrameDidChange { frame ->
                        contentTopY = frame.y
                        recalculateKeyboardAvoidOffset("内容区布局变化")
                    }
                }
                View {
                    attr {
                        flex(1f)
                        flexDirectionColumn()
                        // Caps the column at 402 wdp and centers it on wide screens. heroView
                        // repeats the same cap to center the product image.
                        width(pagerData.pageViewWidth.coerceAtMost(402f.wdp))
                        alignSelfCenter()
                        // A negative Y moves the column up by the avoidance offset. The animation
                        // is keyed to keyboardAvoidOffset, so each change animates with the
                        // current keyboard animation.
                        transform(Translate(0f, offsetY = -keyboardAvoidOffset))
                        animation(keyboardAvoidAnimation, keyboardAvoidOffset)
                    }
                    heroView().invoke(this)
                    ssidInputView().invoke(this)
                    passwordInputView().invoke(this)
                    Text {
                        attr {
                            margin(top = 12.hdp, left = 34.wdp, right = 34.wdp)
                            // 2.4GHz 兼容提示。
                            text(getLanguage("device_wifi_config_type_prompt", "智能座椅目前仅支持2.4GHz，不支持5GHz路由和企业级网络。"))
                            fontSize(14.wsp)
                            lineHeight(21.hdp)
                            color(theme.colors.fg_3)
                            useDpFontSizeDim(true)
                        }
                    }
                    // Flexible spacer that pushes the Next button to the bottom of the column.
                    View {
                        attr { flex(1f) }
                    }
                    Button {
                        attr {
                            margin(left = 24.wdp, bottom = 40.hdp, right = 24.wdp)
                            height(60.hdp)
                            borderRadius(30.wdp)
                            backgroundColor(theme.colors.jalralor_red)
                            highlightBackgroundColor(theme.colors.jalralor_red_press)
                            titleAttr {
                                text(getLanguage("device_wifi_config_next", "下一步"))
                                color(Color.WHITE)
                                fontSize(22.wsp)
                                useDpFontSizeDim(true)
                            }
                        }
                        event {
                            // Every tap starts a fresh submit chain.
                            click { submitWifiConfig() }
                        }
                    }
                }
            }
            // 顶部导航浮层。
            View {
                attr {
                    positionAbsolute()
                    left(0f)
                    right(0f)
                    top(0f)
                    height(navBarChromeHeight)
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
                                // 深色模式使用独立的返回按钮图标。
                                val backAssetName = if (isNightMode()) "device_scan_back_dark.png" else "device_scan_back.png"
                                src(ImageUri.pageAssets(backAssetName).toUrl("DeviceScanPager"))
                                resizeContain()
                            }
                        }
                        event {
                            click {
                                logGlobalAction("Global_BackButtonClick")
                                KLog.i(pageName, "点击T6配网页返回按钮")
                                // Either replaces this page with the post-provisioning target or
                                // closes it, as decided in handleBackRequest.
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
                            // 标题按固定坐标放置。
                            absolutePosition(top = 21f, left = 92f)
                        }
                    }
                }
            }
            // The toast is mounted only while showMsgDialog is true, so each showToast brings it
            // up with the message just set.
            vif({ showMsgDialog }) {
                Modal {
                    ToastDialog {
                        attr {
                            msg = toastMsg
                        }
                        event {
                            onDissMiss {
                                showMsgDialog = false
                            }
                        }
                    }
                }
            }
            // Title and button labels are read from state set in showNextWifiConfirmOrNavigate, so
            // the same dialog shows either warning.
            MsgDialog {
                attr {
                    showAlert(showWifiTypeDialog)
                    title(wifiDialogMsg)
                    actionButtonsCustomAttr({
                        text(wifiDialogFirstButtonText())
                            .color(theme.colors.fg_3)

                    }, {
                        text(wifiDialogSecondButtonText())
                            .color(theme.colors.mainTextColor)
                    })
                }
                event {
                    clickActionButton { index ->
                        showWifiTypeDialog = false
                        handleWifiConfirmButtonClick(index)
                    }
                    willDismiss {
                        // Dismissing without a button only hides the dialog; the submit chain
                        // stays stopped until Next is tapped again.
                        showWifiTypeDialog = false
                    }
                }
            }
        }
    }

    /**
     * 顶部产品展示区。
     */
    private fun heroView(): ViewBuilder {
        return {
            val screenCardWidth = pagerData.pageViewWidth.coerceAtMost(402f.wdp)
            val floatingAppIconLeft = 9.wdp
            val productImageWidth = 240.wdp
            val heroInnerHeight = 356.hdp
            // Centers the 240-wide image inside the card, which loses a 24 wdp margin on each
            // side. With a capped width of 402.wdp the left edge is (402 − 48 − 240) / 2 = 57 wdp.
            // On narrow screens it clamps to 0 instead of going negative.
            val productImageLeft = ((screenCardWidth - 48.wdp - productImageWidth) / 2f).coerceAtLeast(0f)
            View {
                attr {
                    margin(left = 24.wdp, right = 24.wdp)
                    height(heroInnerHeight)
                    borderRadius(32.wdp)
                    backgroundColor(theme.colors.btnCancel_color)
                    alignItemsCenter()
                }
                Image {
                    attr {
                        size(240.wdp, 282.hdp)
                        resizeContain()
                        // 产品图在卡片内水平居中。
                        absolutePosition(top = 26.hdp, left = productImageLeft)
                        src(ImageUri.pageAssets("device_a_plus.webp").toUrl("device"))
                    }
                }
                Image {
                    attr {
                        // On fold devices both sides use hdp and otherwise both use wdp, so the
                        // icon stays square either way.
                        size(if (UIAdapter.isFold()) {
                            50.hdp
                        } else {
                            50.wdp
                        }, height = if (UIAdapter.isFold()) {
                            50.hdp
                        } else {
                            50.wdp
                        })
                        borderRadius(25.wdp)
                        resizeContain()
                        absolutePosition(top = 11.hdp, left = floatingAppIconLeft)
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
                        // 说明文字固定在卡片底部，左右留边。
                        absolutePosition(left = 24.wdp, bottom = 25.hdp, right = 24.wdp)
                    }
                }
            }
        }
    }

    /**
     * Wi-Fi 名称显示区，点击后进入系统 Wi-Fi 设置。
     */
    private fun ssidInputView(): ViewBuilder {
        return {
            View {
                attr {
                    margin(top = 20.hdp, left = 26.wdp, right = 26.wdp)
                    height(52.hdp)
                    borderRadius(26.wdp)
                    backgroundColor(theme.colors.btnCancel_color)
                    padding(left = 22.wdp, right = 26.wdp)
                    flexDirectionRow()
                    alignItemsCenter()
                }
                event {
                    // The whole row is the tap target. The name itself is read-only and changes
                    // only through SSID notifications.
                    click { handleWifiSsidClick() }
                }
                View {
                    attr {
                        flex(1f)
                        height(52.hdp)
                        justifyContentCenter()
                    }
                    Text {
                        attr {
                            alignSelfStretch()
                            lines(1)
                            lineHeight(22.hdp)
                            // A blank SSID shows the prompt text in the secondary color instead.
                            text(wifiSsidDisplayText())
                            color(wifiSsidDisplayColor())
                            fontSize(17.wsp)
                            textOverFlowTail()
                            useDpFontSizeDim(true)
                        }
                    }
                }
                Image {
                    attr {
                        src(ImageUri.commonAssets("ic_setting_arrow.png"))
                        val arrowHeight = if (UIAdapter.isFold()) 12.hdp else 12.wdp
                        size(12.wdp, height = arrowHeight)
                        resizeContain()
                    }
                }
            }
        }
    }


    /**
     * Wi-Fi 密码输入区，含密码显隐按钮。
     */
    private fun passwordInputView(): ViewBuilder {
        return {
            View {
                attr {
                    margin(top = 14.hdp, left = 26.wdp, right = 26.wdp)
                    height(52.hdp)
                    borderRadius(26.wdp)
                    backgroundColor(theme.colors.btnCancel_color)
                    padding(left = 22.wdp, right = 20.wdp)
                    flexDirectionRow()
                    alignItemsCenter()
                }
                event {
                    // Stores the row's bottom edge relative to the content column. While this is 0
                    // (no layout yet), avoidance is disabled.
                    layoutFrameDidChange { frame ->
                        passwordInputBottomInContent = frame.y + frame.height
                        recalculateKeyboardAvoidOffset("密码输入框布局变化")
                    }
                }

                View {
                    attr {
                        flex(1f)
                        height(52.hdp)
                        justifyContentCenter()
                    }
                    Input {
                        ref { passwordInputRef = it }
                        attr {
                            height(52.hdp)
                            // 不自动弹出密码键盘。
                            text(wifiPassword)
                            // Both keyboardType and password switch on showPassword, so visible
                            // mode also gets a plain text keyboard.
                            setProp("keyboardType", if (showPassword) "text" else "password")
                            setProp("password", !showPassword)
                            autofocus(false)
                            placeholder(getLanguage("device_wifi_config_password", "请输入WiFi密码"))
                            placeholderColor(theme.colors.fg_2)
                            color(theme.colors.mainTextColor)
                            fontSize(17.wsp)
                            useDpFontSizeDim(true)
                        }
                        event {
                            textDidChange { wifiPassword = it.text }
                            keyboardHeightChange { keyboardParams ->
                                handlePasswordKeyboardHeightChange(
                                    keyboardHeight = keyboardParams.height,
                                    duration = keyboardParams.duration,
                                    curve = keyboardParams.curve,
                                )
                            }
                            // Losing focus drops the shift and the stored keyboard height, even if
                            // no zero-height keyboard event follows.
                            inputBlur { clearKeyboardAvoidOffset("密码输入框失焦") }
                        }
                    }
                }
                // The visibility toggle is not rendered on OhOs. There nothing flips showPassword,
                // so the password stays masked.
                vif({ !shouldHidePasswordToggleButton() }) {
                    Image {
                        attr {
                            val passwordValue = showPassword
                            src(ImageUri.pageAssets(if (passwordValue) "password_show.png" else "password_hide.png"))
                            size(
                                28.wdp, height = if (UIAdapter.isFold()) {
                                    28.hdp
                                } else {
                                    28.wdp
                                }
                            )
                            marginLeft(8.wdp)
                            resizeContain()
                        }
                        event {
                            click { togglePasswordVisibility() }
                        }
                    }
                }
            }

        }
    }

    /**
     * 原生 Input 键盘高度回调，驱动 Wi-Fi 密码框上移。
     */
    private fun handlePasswordKeyboardHeightChange(keyboardHeight: Float, duration: Float, curve: Int) {
        // The height is stored before the platform check so later layout recalculations can use
        // it. On other platforms clearKeyboardAvoidOffset zeroes it again right away.
        currentKeyboardHeight = keyboardHeight
        // The new animation is set before the offset changes, so the shift uses this event's
        // duration and curve.
        keyboardAvoidAnimation = createKeyboardAvoidAnimation(duration, curve)
        if (!isNativeKeyboardAvoidPlatform()) {
            clearKeyboardAvoidOffset("非原生平台键盘变化")
            return
        }
        recalculateKeyboardAvoidOffset("原生端键盘高度变化")
    }

    /**
     * 根据密码输入框在页面中的真实位置和当前键盘高度计算最小上移距离。
     */
    private fun recalculateKeyboardAvoidOffset(reason: String) {
        // No shift when the platform is not handled, the keyboard is hidden (height 0) or the
        // password row has no layout yet.
        if (!isNativeKeyboardAvoidPlatform() || currentKeyboardHeight <= 0f || passwordInputBottomInContent <= 0f) {
            updateKeyboardAvoidOffset(0f, reason)
            return
        }
        val passwordInputBottomInPage = contentTopY + passwordInputBottomInContent
        val spacing = 16f
        val keyboardTop = pagerData.pageViewHeight - currentKeyboardHeight
        // Example: page height 800 and keyboard 300 put the keyboard top at 500. With contentTopY
        // 130 and a row bottom of 420, the row ends at 550, so the offset is 550 + 16 − 500 = 66.
        // A row already 16 or more above the keyboard gives 0.
        val minOffset = (passwordInputBottomInPage + spacing - keyboardTop).coerceAtLeast(0f)
        // 上移距离不超过页面高度的 45%，避免整页被推出可视区。
        val maxOffset = pagerData.pageViewHeight * 0.45f
        // With an 800-high page the cap is 360, so a computed 400 becomes 360 and the field can
        // stay partly covered.
        updateKeyboardAvoidOffset(minOffset.coerceAtMost(maxOffset), reason)
    }

    private fun clearKeyboardAvoidOffset(reason: String) {
        // Zeroing the height keeps later layout changes from reapplying a shift for a keyboard
        // that is gone.
        currentKeyboardHeight = 0f
        updateKeyboardAvoidOffset(0f, reason)
    }

    private fun isNativeKeyboardAvoidPlatform(): Boolean {
        // Keyboard avoidance runs only on these three platforms; on any other platform the offset
        // stays 0.
        return pagerData.isOhOs() || pagerData.isAndroid() || pagerData.isIOS()
    }

    private fun createKeyboardAvoidAnimation(duration: Float, curve: Int): Animation {
        // A non-positive duration falls back to 0.25 s, the same as the initial animation.
        val safeDuration = duration.takeIf { it > 0f } ?: 0.25f
        return if (pagerData.isIOS()) {
            // On iOS the keyboard's own curve is passed through, so the column moves in step with
            // the keyboard.
            Animation.keyboard(safeDuration, curve)
        } else {
            Animation.easeInOut(safeDuration)
        }
    }

    private fun wifiSsidDisplayText(): String {
        // Uses the same text key as the empty-name toast in continueSubmitWifiConfig.
        return wifiSsid.ifBlank { getLanguage("device_wifi_empty_name_prompt", "请输入WiFi名称") }
    }

    private fun wifiSsidDisplayColor(): Color {
        return if (wifiSsid.isBlank()) theme.colors.fg_2 else theme.colors.mainTextColor
    }

    /**
     * This value is also logged in created() as hideCrossPasswordToggle.
     */
    private fun shouldHidePasswordToggleButton(): Boolean = pagerData.isOhOs()

    private fun updateKeyboardAvoidOffset(offset: Float, reason: String) {
        // Skipping equal values avoids a redundant observable write and log line on every layout
        // pass.
        if (keyboardAvoidOffset == offset) return
        KLog.i(
            pageName,
            "原生端键盘避让更新: platform=${pagerData.platform} reason=$reason keyboardHeight=$currentKeyboardHeight contentTop=$contentTopY passwordBottom=$passwordInputBottomInContent offset=$offset"
        )
        keyboardAvoidOffset = offset
    }

    /**
     * 检查配网参数后进入配网流程。
     */
    private fun submitWifiConfig() {
        // Clearing the flag lets this tap log once. Resumes after a confirmed warning call
        // continueSubmitWifiConfig directly, so they do not log again.
        hasLoggedWifiSubmitAction = false
        // Confirmations never carry over between taps: each Next asks every applicable warning
        // again.
        resetWifiConfirmState()
        continueSubmitWifiConfig()
    }

    private fun continueSubmitWifiConfig() {
        // Only trimmed values are checked, so a whitespace-only SSID counts as empty and a
        // whitespace-only password counts as no password.
        val ssid = wifiSsid.trim()
        val password = wifiPassword.trim()
        // Permission is checked first. Without it, the permission request and the toast are the
        // only effects, and no later check runs.
        if (!hasLocationPermission) {
            requestWifiLocationPermission()
            showToast(getLanguage("device_wifi_location_permission_prompt", "请先开启位置信息权限"))
            return
        }
        if (ssid.isEmpty()) {
            showToast(getLanguage("device_wifi_empty_name_prompt", "请输入WiFi名称"))
            return
        }

        if (!hasLoggedWifiSubmitAction) {
            logDeviceAction(
                action = "ConnectingWifiClick",
                values = buildMap {
                    // The tracking value is "1" for a reported 2.4GHz network and "0" otherwise,
                    // including before any notification.
                    put("ConnectWifiTracking", if (is24GHzWifi) "1" else "0")
                }
            )
            hasLoggedWifiSubmitAction = true
        }
        showNextWifiConfirmOrNavigate(emptyPassword = password.isEmpty())
    }

    /**
     * Warnings come in a fixed order, band first and empty password second, each at most once per
     * chain. Example: a network not reported as 2.4GHz with no password shows warning 1.
     * Confirming it resumes the chain, which then shows warning 2, and confirming that navigates.
     */
    private fun showNextWifiConfirmOrNavigate(emptyPassword: Boolean) {
        if (!is24GHzWifi && !hasConfirmedWifiType) {
            pendingWifiConfirmType = 1
            wifiDialogMsg = getLanguage(
                "device_wifi_config_type_warning",
                "当前选择的网络可能是5GHz WIFI，5GHz WIFI会导致配网失败，请确认"
            )
            showWifiTypeDialog = true
            return
        }
        if (emptyPassword && !hasConfirmedEmptyPassword) {
            pendingWifiConfirmType = 2
            wifiDialogMsg = getLanguage("device_wifi_empty_password_prompt", "检测到您还未输入Wi-Fi密码，确定连接吗？")
            showWifiTypeDialog = true
            return
        }
        resetWifiConfirmState()
        navigateToWifiProvisionPager()
    }

    /**
     * For the band warning, the first button continues and the second switches Wi-Fi. For the
     * empty-password warning, the first cancels and the second continues.
     * handleWifiConfirmButtonClick mirrors this order.
     */
    private fun wifiDialogFirstButtonText(): String {
        return when (pendingWifiConfirmType) {
            1 -> getLanguage("device_wifi_config_continue", "继续配网")
            2 -> getLanguage("common_cancel", "取消")
            else -> getLanguage("common_cancel", "取消")
        }
    }

    private fun wifiDialogSecondButtonText(): String {
        return when (pendingWifiConfirmType) {
            1 -> getLanguage("device_wifi_change_wifi", "切换Wi-Fi")
            2 -> getLanguage("device_wifi_config_continue", "继续")
            else -> getLanguage("device_wifi_config_continue", "继续")
        }
    }

    /**
     * Marks only the pending warning as confirmed, then resumes the checks. The 50 ms delay
     * separates the dialog's hiding by the click handler from a following warning setting
     * showWifiTypeDialog back to true.
     */
    private fun confirmCurrentWifiWarning() {
        when (pendingWifiConfirmType) {
            1 -> hasConfirmedWifiType = true
            2 -> hasConfirmedEmptyPassword = true
        }
        pendingWifiConfirmType = 0
        setTimeout(50) {
            continueSubmitWifiConfig()
        }
    }

    /**
     * Index 0 is the first button. For type 1, index 0 confirms and any other index opens the
     * system Wi-Fi settings. For type 2, index 1 confirms and any other index cancels. With
     * nothing pending, the click only resets state.
     */
    private fun handleWifiConfirmButtonClick(buttonIndex: Int) {
        when (pendingWifiConfirmType) {
            1 -> {
                if (buttonIndex == 0) {
                    confirmCurrentWifiWarning()
                } else {
                    resetWifiConfirmState()
                    openSystemWifiSettings()
                }
            }

            2 -> {
                if (buttonIndex == 1) {
                    confirmCurrentWifiWarning()
                } else {
                    resetWifiConfirmState()
                }
            }

            else -> resetWifiConfirmState()
        }
    }

    /**
     * Clears the pending type and both confirmations. This runs at the start of each submit, on
     * cancel or switch, and before navigating.
     */
    private fun resetWifiConfirmState() {
        pendingWifiConfirmType = 0
        hasConfirmedWifiType = false
        hasConfirmedEmptyPassword = false
    }

    private fun showToast(message: String) {
        toastMsg = message
        showMsgDialog = true
    }

    private fun bindWifiSsidNotify() {
        wifiSsidCallbackRef = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).addNotify(
            "DEVICE_WIFI_SSID_NOTIFY"
        ) { data ->
            hasLocationPermission = data?.optBoolean("hasLocationPermission") ?: true
            is24GHzWifi = data?.optBoolean("is24GHz") ?: false
            val ssid = data?.optString("ssid").orEmpty()
            // A blank SSID leaves the shown name and password untouched.
            if (ssid.isBlank()) return@addNotify
            val previousSsid = wifiSsid.trim()
            wifiSsid = ssid
            // Refills when the trimmed name changed or no password is entered; for the same SSID
            // with a typed password, the field is left alone. If nothing is saved for the new
            // name, the current password stays.
            if (previousSsid != ssid.trim() || wifiPassword.isBlank()) {
                fillSavedPasswordForWifiSsid(ssid, "系统Wi-Fi名称变化")
            }
        }
    }

    /**
     * 根据 Wi-Fi 名称自动回填已保存的密码，减少重复输入。
     */
    private fun fillSavedPasswordForWifiSsid(ssid: String, reason: String) {
        // A null lookup leaves wifiPassword unchanged, while a saved value replaces whatever was
        // typed. Only its length is logged.
        val savedPassword = getSavedWifiPassword(ssid) ?: return
        wifiPassword = savedPassword
        KLog.i(pageName, "自动回填Wi-Fi密码: reason=$reason ssid=${ssid.trim()} passwordLength=${savedPassword.length}")
    }

    /**
     * 打开系统 Wi-Fi 设置页面。
     */
    private fun openSystemWifiSettings() {
        acquireModule<DeviceBridgeModule>("HRBridgeModule").openSystemWifiSettings()
    }

    /**
     * 发起定位权限申请。
     */
    private fun requestWifiLocationPermission() {
        acquireModule<DeviceBridgeModule>("HRBridgeModule").requestWifiLocationPermission()
    }

    /**
     * 点击 Wi-Fi 名称：无定位权限时先申请，否则打开系统 Wi-Fi 设置。
     */
    private fun handleWifiSsidClick() {
        KLog.i(pageName, "点击Wi-Fi名称显示区域: hasLocationPermission=$hasLocationPermission ssid=${wifiSsid}")
        // Without permission, the tap requests it instead of opening settings.
        // hasLocationPermission itself changes only through the SSID notification.
        if (!hasLocationPermission) {
            requestWifiLocationPermission()
            return
        }
        openSystemWifiSettings()
    }

    /**
     * 返回时优先跳转配网成功落点，否则关闭页面。
     */
    private fun handleBackRequest() {
        val targetPage = resolvePostWifiTargetPage()
        val closeRequested = pageData.params.optBoolean("closePageAfterSuccess")
        // An explicit closePageAfterSuccess closes the page even when a target exists. Otherwise
        // the target replaces this page and receives the same params.
        if (targetPage.isBlank() || closeRequested) {
            KLog.i(pageName, "Wi-Fi配置页返回: 未找到后续目标页，返回设备扫描页")
            acquireModule<RouterModule>(RouterModule.MODULE_NAME).closePage()
            return
        }
        KLog.i(pageName, "Wi-Fi配置页返回: 按配网成功落点跳转 targetPage=$targetPage")
        replacePage(targetPage, pageData.params)
    }

    /**
     * 解析配网成功后最终展示入口。
     */
    private fun resolvePostWifiTargetPage(): String {
        // Priority is postWifiSuccessPage, then finalSuccessPage, then connectSuccessPage,
        // skipping blank values. A non-blank page mapped from spuCode overrides all three.
        var selectedFinalSuccessPage = pageData.params.optString("postWifiSuccessPage")
        if (selectedFinalSuccessPage.isBlank()) {
            selectedFinalSuccessPage = pageData.params.optString("finalSuccessPage")
        }
        if (selectedFinalSuccessPage.isBlank()) {
            selectedFinalSuccessPage = pageData.params.optString("connectSuccessPage")
        }
        val specialPage = DeviceResContext().getConnectedSuccessPageBySpuCode(
            pageData.params.optString("spuCode")
        )?.takeIf { it.isNotBlank() }
        if (specialPage != null) {
            selectedFinalSuccessPage = specialPage
        }
        return selectedFinalSuccessPage
    }

    /**
     * 保存 Wi-Fi 信息并替换为配网执行页。
     */
    private fun navigateToWifiProvisionPager() {
        // The trimmed values are what get saved and handed on, matching what
        // continueSubmitWifiConfig validated. An empty password the user confirmed is written and
        // saved as well.
        val ssid = wifiSsid.trim()
        val password = wifiPassword.trim()
        // 将当前 Wi-Fi 信息和配网成功落点写回参数，供后续配网页直接读取。
        pageData.params.put("wifiSsid", ssid)
        pageData.params.put("wifiPassword", password)
        // 将用户本次输入的密码写入缓存，供同名 Wi-Fi 回填。
        saveWifiCredential(ssid, password)
        KLog.i(pageName, "开始给设备设置Wi-Fi并保存密码缓存: ssid=$ssid passwordLength=${password.length}")

        val specialPage = DeviceResContext().getConnectedSuccessPageBySpuCode(
            pageData.params.optString("spuCode")
        )?.takeIf { it.isNotBlank() }
        // Writes the spuCode page under both keys, so a later lookup of either key gives the same
        // target that resolvePostWifiTargetPage would pick.
        if (specialPage != null) {
            pageData.params.put("finalSuccessPage", specialPage)
            pageData.params.put("postWifiSuccessPage", specialPage)
        }
        replacePage("DeviceWifiProvisionPager", pageData.params)
    }

    /**
     * 切换密码可见性，保留光标位置并恢复焦点。
     */
    private fun togglePasswordVisibility() {
        // Without a resolved InputView, only the flag flips and no cursor or focus handling
        // happens.
        val kuiklyInputView = passwordInputRef?.view as? InputView
        if (kuiklyInputView == null) {
            showPassword = !showPassword
            return
        }
        // The flip runs inside the callback, after the current caret index is known, and the field
        // is then refocused.
        kuiklyInputView.cursorIndex { currentCursorIndex ->
            showPassword = !showPassword
            passwordInputRef?.view?.apply {
                focus()
                if (currentCursorIndex >= 0) {
                    // Clamps to the password length: caret 12 with an 8-character password becomes
                    // 8. A negative index skips the restore.
                    setCursorIndex(currentCursorIndex.coerceIn(0, wifiPassword.length))
                }
            }
        }
    }

}
