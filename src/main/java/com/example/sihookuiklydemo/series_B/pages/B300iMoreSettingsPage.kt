/*
 * Builds the "more settings" screen for a C300i chair. It shows a card of six rows, an unbind
 * button at the bottom and four overlays: a name editor, a factory-reset sheet, an unbind
 * confirmation and a progress spinner. On creation it fills the row list, fires the
 * firmware-update check, restores the saved device name and subscribes to unbind and connect-state
 * notifications; on destruction it removes both subscriptions. A row's list position decides what
 * a tap does and whether a grey mask covers it while the chair is not connected. Network callbacks
 * write back into the observable flags, which re-render the red firmware dot and the dialogs.
 */
package com.example.sihookuiklydemo.series_B.pages

import com.example.myapplication.base.DeviceNameActionSheetEvent
import com.example.myapplication.base.H300NavBar
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MsgDialog
import com.example.sihookuiklydemo.base.ProgressDialog
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.base.setTimeout
import com.example.sihookuiklydemo.utils.getLanguage
import com.example.sihookuiklydemo.utils.getCancelText
import com.example.sihookuiklydemo.utils.getConfirmText
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.c300i.component.C300iResetFactorySheetView
import com.example.sihookuiklydemo.log.configureChairLogPageName
import com.example.sihookuiklydemo.log.logChairAction
import com.example.sihookuiklydemo.net.Api
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.jalralor.module_c300i.ble.resetDevice
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.Scroller
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.compose.Button
import kotlin.math.max
import kotlin.math.min

/**
 * B-series C300i 更多设置页。
 *
 * 功能：
 * - 展示设备模式、固件、恢复出厂和帮助入口。
 * - 展示 C300i 设备名称编辑弹窗。
 * - 展示 C300i 恢复出厂设置确认弹窗。
 * - 处理解绑入口、设备名称更新和固件更新红点。
 */
class B300iMoreSettingsPage : BasePager() {

    /**
     * Drives the unbind confirmation MsgDialog; it is set by the bottom button and cleared by
     * either dialog handler.
     */
    var showAlert by observable(false)
    var showDeviceNameDialog by observable(false)
    /**
     * Default display name; created() replaces it with the DEVICE_NAME value from shared
     * preferences when one is stored.
     */
    var deviceName by observable("C300i智能人体工学椅")
    var showProgressDialog by observable(false)
    var showResetFactoryDialog by observable(false)
    /**
     * Drives addMaskView: every state other than CONNECTED shows the blocking overlay on the
     * masked rows.
     */
    var connectState by observable(DEVICESTATE.DISCONNECTED)

    /**
     * Row labels in a fixed order; settingRow maps index 0..4 and list.lastIndex (5 with six
     * entries) to actions, so reordering or inserting entries changes which action each row
     * triggers.
     */
    private var list by observableList<String>()

    /**
     * Handles returned by addNotify in created(); pageWillDestroy needs them to unregister, so
     * both must be assigned before the page is destroyed.
     */
    lateinit var devcieConnectStatebackRef: String
    lateinit var devcieUnbindbackRef: String
    /**
     * Set only by the updateCheck callback; shows the red dot and "new firmware" text on row 2.
     */
    var isNeedUpdate by observable(false)
    /**
     * Log page names returned by startDialogLog for the name and unbind dialogs; non-null means
     * that dialog's log session is still open and must be ended exactly once.
     */
    private var deviceNameDialogLogPageName: String? = null
    private var unbindDialogLogPageName: String? = null

    private companion object {
    }

    override fun created() {
        super.created()
        KLog.i(
            "B300iMoreSettingsPage",
            "初始化更多设置整页滚动布局：width=${pagerData.pageViewWidth}，height=${pagerData.pageViewHeight}，isTablet=${UIAdapter.isTablet()}，isFold=${UIAdapter.isFold()}"
        )

        // Sets the page name before any logChairAction call below, so later action logs carry it.
        configureChairLogPageName("MoreSettingsPage")
        list.add(getLanguage("device_device_detail", "模式详情"))
        list.add(getLanguage("device_device_name", "设备名称"))
        list.add(getLanguage("device_firmware_update", "固件更新"))
        list.add(getLanguage("device_c300i_resetfactory", "恢复出厂设置"))
        list.add(getLanguage("me_help_feedback", "帮助与反馈"))
        list.add(getLanguage("device_exclusive", "专属顾问"))

        val params = pagerData.params
        // Starts the firmware check immediately; its result arrives asynchronously and flips
        // isNeedUpdate after the first render.
        updateCheck()
        val logToken = params.optString("token")
        // Masks the token before logging the params; the empty check matters because
        // String.replace("") would insert "***" between every character.
        KLog.i("deviceinfo", if (logToken.isEmpty()) params.toString() else params.toString().replace(logToken, "***"))
        val sp: SharedPreferencesModule = acquireModule("KRSharedPreferencesModule") as SharedPreferencesModule
        val tempName = sp.getString("DEVICE_NAME")
        // A stored name overrides the default only when the key exists; an empty stored string
        // would still replace it.
        if (tempName != null) deviceName = tempName
        if (params != null) {
            KLog.i("深色模式", "${params.optInt("NightMode")} ")

            val bindDeviceInfo = params.optJSONObject("bindDeviceInfo")
        }
        // Closes this page when a DeviceUnbind notification arrives, whichever page posted it.
        devcieUnbindbackRef =
            (acquireModule("KRNotifyModule") as NotifyModule).addNotify("DeviceUnbind") {
                val router = acquireModule("KRRouterModule") as RouterModule
                router.closePage()
            }
        devcieConnectStatebackRef =
            (acquireModule("KRNotifyModule") as NotifyModule).addNotify("DEVICE_CONNECT_STATE") {
                // Notifications that the helper rejects for this page are ignored, so only
                // matching payloads change connectState.
                if (!isCurrentDeviceConnectStateNotify(it)) {
                    return@addNotify
                }
                // state is null only when the payload itself is null; the value is then used as an
                // ordinal into DEVICESTATE.
                val state: Int? = it?.optInt("connectState")
                KLog.i("设备链接状态", state.toString())
                if (state != null) {
                    connectState = DEVICESTATE.values()[state]
                }
            }
        // Initial connect state comes from the page params and is read as an enum ordinal, e.g. a
        // value of 1 picks the second DEVICESTATE constant.
        val state: Int = pagerData.params.optInt("connectState")
        connectState = DEVICESTATE.values()[state]
    }

    /**
     * Unregisters both listeners added in created() using their stored handles, so their callbacks
     * do not run after the page is gone.
     */
    override fun pageWillDestroy() {
        super.pageWillDestroy()
        (acquireModule("KRNotifyModule") as NotifyModule).removeNotify("DeviceUnbind", devcieUnbindbackRef)
        (acquireModule("KRNotifyModule") as NotifyModule).removeNotify(
            "DEVICE_CONNECT_STATE",
            devcieConnectStatebackRef
        )
    }

    override fun body(): ViewBuilder {
        return {
            attr {
                flexDirectionColumn()
                backgroundColor(theme.colors.background)
            }
            // The whole page scrolls; the inner View has at least the page height and uses
            // space-between, so the unbind button sits at the bottom on tall screens and follows
            // the card on short ones.
            Scroller {
                attr {
                    flex(1f)
                    width(pagerData.pageViewWidth)
                    showScrollerIndicator(false)
                }
                View {
                    attr {
                        width(pagerData.pageViewWidth)
                        minHeight(pagerData.pageViewHeight)
                        justifyContentSpaceBetween()
                    }
                    View {
                        H300NavBar {
                            attr {
                                // A non-blank titleName passed to the page wins; otherwise the
                                // localized "more settings" text is used.
                                title = (
                                    this@B300iMoreSettingsPage.titleName?.takeIf { it.isNotBlank() }
                                        ?: this@B300iMoreSettingsPage.getLanguage("device_more_setting", "更多设置")
                                )
                                titleTextColor = theme.colors.deskPanelButtonTextColor
                                rightIconShow = false
                                isDarkMode = isNightMode()
                            }
                            event {
                                onClick {
                                    // Back arrow closes this page through the router.
                                    val router = acquireModule("KRRouterModule") as RouterModule
                                    router.closePage()
                                }
                            }
                        }
                        View {
                            attr {
                                // Card width follows settingsContentWidth so the card, each row
                                // and the unbind button share one width.
                                width(settingsContentWidth())
                                alignSelfCenter()
                                marginTop(getHdp(25))
                                padding(top = getHdp(4), bottom = getHdp(4))
                                borderRadius(getWdp(16))
                                backgroundColor(theme.colors.h300_setting_itemColor)
                                // Clipping keeps row masks and separators inside the rounded
                                // corners.
                                overflow(true)
                            }

                            vforIndex({ list }) { item, index, lastIndex ->
                                View {
                                    // Invokes the row builder inside this wrapper so the separator
                                    // below can be absolutely positioned against the row.
                                    settingRow(item, index)()
                                    // A 1-pixel separator inset 20 on each side is drawn under
                                    // every row except the last; night mode switches its color
                                    // from light grey to grey_2.
                                    if (index < list.lastIndex) {
                                        View {
                                            attr {
                                                absolutePosition(left = getWdp(20), bottom = 0f, right = getWdp(20))
                                                height(1f)
                                                backgroundColor(if (isNightMode()) theme.colors.grey_2 else Color(0xFFEAEAEA))
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    unbindButton()()
                }
            }
            // 状态栏背景，绝对定位在页面顶部
            View {
                attr {
                    absolutePosition(top = 0f, left = 0f, right = 0f)
                    // Opaque strip over the top safe area so scrolled content does not show behind
                    // it; on OhOs it is sized by navigationBarHeight, elsewhere by
                    // statusBarHeight.
                    height(if (pagerData.isOhOs) pagerData.navigationBarHeight else pagerData.statusBarHeight)
                    backgroundColor(theme.colors.background)
                }
            }
            vif({ showDeviceNameDialog }) {

                Modal {
                    DeviceNameActionSheetEvent {
                        attr {
                            // The sheet opens prefilled with the current name.
                            deviceName = this@B300iMoreSettingsPage.deviceName
                            nameTag = this@B300iMoreSettingsPage.getLanguage("device_device_name", "设备名称")
                        }
                        event {
                            onCancelClick {
                                logChairAction("DeviceNameCancelClick")
                                // Ends the dialog log session opened when row 1 was tapped, then
                                // clears the handle so it is not ended twice.
                                deviceNameDialogLogPageName?.let { endDialogLog(it) }
                                deviceNameDialogLogPageName = null
                                showDeviceNameDialog = false
                            }
                            onConfirmClick {
                                logChairAction("DeviceNameConfirmClick")
                                deviceNameDialogLogPageName?.let { endDialogLog(it) }
                                deviceNameDialogLogPageName = null
                                showDeviceNameDialog = false
                                // The new name is shown at once; updateDeviceName persists and
                                // broadcasts it only when the server accepts it.
                                deviceName = it
                                updateDeviceName(deviceName)
                                KLog.i("deviceName", deviceName)
                            }
                        }
                    }
                }
            }
            vif({ showResetFactoryDialog }) {

                Modal {
                    C300iResetFactorySheetView {
                        attr {
                        }
                        event {
                            onConfirmClick {
                                logChairAction("FactoryResetConfirmClick")
                                // The log name is rebuilt from the same key used at open time,
                                // since row 3 does not store the name returned by startDialogLog.
                                endDialogLog(buildChildLogPageName("FactoryReset"))
                                showResetFactoryDialog = false
                                // Reset is sent straight to the chair over BLE; no server request
                                // is made.
                                sendDataToDevice(resetDevice())
                            }
                            onCancelClick {
                                logChairAction("FactoryResetCancelClick")
                                endDialogLog(buildChildLogPageName("FactoryReset"))
                                showResetFactoryDialog = false
                            }
                        }
                    }
                }
            }


            // Always in the tree; visibility follows showAlert instead of a vif, so dismissal
            // callbacks can still run.
            MsgDialog {
                attr {
                    showAlert(this@B300iMoreSettingsPage.showAlert)
                    title(
                        getLanguage(
                            "device_chair_unbind_warning",
                            "绑定后将无法继续使用app控制人体工学智能座椅，确定解绑？"
                        )
                    )
                    actionButtons(getCancelText(), getConfirmText())
                }
                event {
                    clickActionButton {
                        showAlert = false
                        // Button index 1 is the second entry given to actionButtons, the confirm
                        // button; any other index counts as cancel.
                        if (it == 1) {
                            logChairAction("UnBindDeviceConfirmClick")
                            unBindDevice()
                        } else {
                            logChairAction("UnBindDeviceCancelClick")
                        }
                        unbindDialogLogPageName?.let { endDialogLog(it) }
                        unbindDialogLogPageName = null
                    }
                    willDismiss {
                        showAlert = false
                        // If a button handler already cleared the log name, this does nothing;
                        // otherwise a dismissal without a button tap is logged as a cancel and the
                        // session is closed.
                        unbindDialogLogPageName?.let {
                            logChairAction("UnBindDeviceCancelClick")
                            endDialogLog(it)
                        }
                        unbindDialogLogPageName = null
                    }
                }
            }

            // Blocking spinner shown during unbind and name-update requests.
            vif({ showProgressDialog }) {

                Modal {
                    ProgressDialog {
                    }
                }
            }
        }
    }

    /**
     * Card width is the page width minus 48 scaled units, capped at 500 and floored at 1; e.g.
     * taking the units as plain dp on a 375-wide page, min(327, 500) gives 327, and a very narrow
     * page still gets a positive width.
     */
    private fun settingsContentWidth(): Float {
        // 单列卡片宽度：页面宽度减去左右边距，最大 500，最小 1。
        return max(min(pagerData.pageViewWidth - getWdp(48), getWdp(500)), 1.0f)
    }

    /**
     * Builds one tappable row: label, flexible spacer, optional firmware badge or current name,
     * and an arrow, with a mask on rows that need the chair connected.
     */
    private fun settingRow(item: String, index: Int): ViewBuilder {
        return {
            View {
                attr {
                    width(settingsContentWidth())
                    minHeight(getHdp(56))
                    padding(left = getWdp(20), right = getWdp(20))
                    flexDirectionRow()
                    alignItemsCenter()
                }
                event {
                    click {
                        KLog.i("更多设置", "点击设置卡片：索引=${index}，设置项=${item}")
                        // First logs the action matching the row; the help row also logs its
                        // target page name.
                        if (index == 0) {
                            logChairAction("DeviceDetailClick")
                        } else if (index == 1) {
                            logChairAction("DeviceNameClick")
                        } else if (index == 2) {
                            logChairAction("FirmwareUpdateClick")
                        } else if (index == 3) {
                            logChairAction("FactoryResetClick")
                            startDialogLog(buildChildLogPageName("FactoryReset"))
                        } else if (index == 4) {
                            logChairAction("HelpFeedbackClick")
                            KLog.i("更多设置", "点击帮助与反馈，跳转页面：helpAndFacebackPage")
                        } else if (index == list.lastIndex) {
                            logChairAction("ExclusiveConsultantClick")
                            KLog.i("更多设置", "点击专属顾问，跳转原生页面：ExclusiveServicePage")
                        }
                        // Rows 0, 2, 4 and the last row open a page titled with the row label;
                        // rows 1 and 3 return an empty name and open a dialog instead, so no
                        // navigation happens for them.
                        val pageName = when (index) {
                            0 -> "B300iDeviceAboutPage"
                            1 -> {
                                // Stores the returned log name so either sheet button can end this
                                // session.
                                deviceNameDialogLogPageName = startDialogLog(buildChildLogPageName("DeviceNameEdit"))
                                showDeviceNameDialog = true
                                ""
                            }
                            2 -> "B300iOtaPage"
                            3 -> {
                                showResetFactoryDialog = true
                                ""
                            }
                            4 -> "helpAndFacebackPage"
                            // Reached only when no earlier constant matches, so with six rows
                            // index 5 opens ExclusiveServicePage.
                            list.lastIndex -> "ExclusiveServicePage"
                            else -> ""
                        }
                        if (pageName.isNotEmpty()) {
                            openNameWithTitle(pageName, item)
                        }
                    }
                }
                Text {
                    attr {
                        text(item)
                        color(theme.colors.deskPanelButtonTextColor)
                        fontSize(getWsp(16))
                        useDpFontSizeDim(true)
                    }
                }
                View {
                    attr {
                        flex(1f)
                    }
                }
                // The badge appears only on the firmware row and only after updateCheck has
                // reported an available update.
                vif({ index == 2 }) {
                    vif({ isNeedUpdate }) {
                        View {
                            attr {
                                val dotSize = if (UIAdapter.isFold()) getHdp(10) else getWdp(10)
                                size(dotSize, dotSize)
                                // Half the size as radius turns the square into a round dot.
                                borderRadius(dotSize / 2)
                                backgroundColor(theme.colors.jalralor_red)
                                marginRight(getWdp(4))
                            }
                        }
                        Text {
                            attr {
                                text(this@B300iMoreSettingsPage.getLanguage("h300_ota_find_newversion", "发现新固件"))
                                fontSize(getWsp(14))
                                useDpFontSizeDim(true)
                                color(theme.colors.jalralor_red)
                            }
                        }
                    }
                }
                vif({ index == 1 }) {
                    Text {
                        attr {
                            // Caps the name at 52% of the card width, about 170 for a 327-wide
                            // card, so a long name stays on one line and leaves room for the
                            // label.
                            maxWidth(settingsContentWidth() * 0.52f)
                            margin(top = getHdp(8), bottom = getHdp(8))
                            text(deviceName)
                            color(theme.colors.deskPanelTextColor)
                            fontSize(getWsp(14))
                            lines(1)
                            textAlignRight()
                            useDpFontSizeDim(true)
                        }
                    }
                }
                Image {
                    attr {
                        // Foldables size the arrow from the height-based unit, other devices from
                        // the width-based unit.
                        val iconSize = if (UIAdapter.isFold()) getHdp(16) else getWdp(16)
                        size(iconSize, iconSize)
                        resizeContain()
                        if (isNightMode()) {
                            tintColor(Color.WHITE)
                        }
                        src(ImageUri.commonAssets("ic_setting_arrow.png"))
                    }
                }
                // Only the firmware, factory-reset and help rows (indexes 2 to 4) get the
                // connection mask; detail, name and consultant stay tappable while disconnected.
                if (index != 0 && index != 1 && index != list.lastIndex) {
                    addMaskView()()
                }
            }
        }
    }

    /**
     * Builds the bottom unbind button with padding that keeps it clear of the system navigation
     * area.
     */
    private fun unbindButton(): ViewBuilder {
        return {
            View {
                attr {
                    // Android 取安全区与导航栏高度参数的较大值，其他平台按安全区。
                    val bottomInset = if (pagerData.isAndroid) {
                        // On Android, e.g. a safe-area bottom of 20 and a passed navigation bar
                        // height of 48, the larger value 48 is used.
                        max(pagerData.safeAreaInsets.bottom, pagerData.params.optDouble("androidBottomBavBarHeight", 0.0).toFloat())
                    } else {
                        pagerData.safeAreaInsets.bottom
                    }

                    padding(
                        top = getHdp(16),
                        bottom = max(getHdp(40), bottomInset + getHdp(6)),
                    )
                }
                Button {
                    attr {
                        width(settingsContentWidth())
                        height(getHdp(60))
                        alignSelfCenter()
                        borderRadius(getHdp(30))
                        backgroundColor(theme.colors.jalralor_red)
                        titleAttr {
                            text(this@B300iMoreSettingsPage.getLanguage("device_unbind", "解除绑定"))
                            color(theme.colors.controlOnAccentColor)
                            fontSize(getWsp(20))
                            useDpFontSizeDim(true)
                        }
                        highlightBackgroundColor(theme.colors.jalralor_red_press)
                    }
                    event {
                        click {
                            logChairAction("UnBindDeviceClick")
                            KLog.i("更多设置", "点击底部解除绑定按钮，打开原有解绑确认弹窗")
                            // Opens a log session for the unbind dialog before showing it; the
                            // MsgDialog handlers close it.
                            unbindDialogLogPageName = startDialogLog(buildChildLogPageName("UnBindDevice"))
                            showAlert = true
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns an overlay builder that fills its parent row while connectState is anything but
     * CONNECTED and disappears reactively once the chair connects.
     */
    fun addMaskView(): ViewBuilder {
        return {

            vif({ connectState != DEVICESTATE.CONNECTED }) {
                View {
                    attr {
                        absolutePosition(left = 0f, top = 0f, right = 0f, bottom = 0f)
                        backgroundColor(theme.colors.bg_2a)
                    }
                    event {
                        // The empty handler takes the tap, so the row's own click action does not
                        // run.
                        click {
                            // 未连接时遮罩拦截点击
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the spinner and posts an unbind request built from the page params. On success it
     * waits 1000 ms and then posts Device_Unbind with the MAC address. On failure it hides the
     * spinner; on success the spinner stays up.
     */
    fun unBindDevice() {
        showProgressDialog = true
        val params = pagerData.params
        // With null params no request is sent and the spinner is left showing.
        if (params != null) {

            val token = params.optString("token")
            val userId = params.optInt("userId")
            val equipmentId = params.optInt("equipmentId")
            val baseUrl = params.optString("BaseUrl")

            val param = JSONObject()
            param.put("equipmentId", equipmentId)
            param.put("token", token)
            param.put("userId", userId)
            param.put("isNeedPush", true)
            param.put("isPull", false)

            val header = JSONObject()
            header.put("Content-Type", "application/json")

            (acquireModule("KRNetworkModule") as NetworkModule).httpRequest(
                baseUrl + "app/equipment/binding/unbindEquipment",
                true,
                param,
                header
            ) { data, suc, errorMsg, res ->
                val content = data.optJSONObject("content")

                val code = data.optInt("code")

                // Success needs both a transport success flag and a server code of 0.
                if (suc && code == 0) {
                    setTimeout(1000) {
                        val post = acquireModule("KRNotifyModule") as NotifyModule
                        val par = JSONObject()
                        par.put("deviceId", pagerData.params?.optString("macAddress") ?: 0)
                        post.postNotify("Device_Unbind", par)
                    }
                } else {
                    showProgressDialog = false
                }
                KLog.i("ss", data.toString() + " " + suc + " " + errorMsg + " " + res)
            }
        }
    }

    /**
     * Sends the new name as both name and nameV2 to the info-update endpoint, using Api.baseUrl
     * rather than the BaseUrl page param.
     */
    fun updateDeviceName(deviceName: String) {
        showProgressDialog = true
        val params = pagerData.params
        if (params != null) {

            val token = params.optString("token")
            val userId = params.optInt("userId")
            val equipmentId = params.optInt("equipmentId")
            val baseUrl = Api.baseUrl

            val param = JSONObject()
            param.put("equipmentId", equipmentId)
            param.put("token", token)
            param.put("userId", userId)
            param.put("name", deviceName)
            param.put("nameV2", deviceName)

            val header = JSONObject()
            header.put("Content-Type", "application/json")

            (acquireModule("KRNetworkModule") as NetworkModule).httpRequest(
                baseUrl + "app/equipment/info/update",
                true,
                param,
                header
            ) { data, suc, errorMsg, res ->
                val content = data.optJSONObject("content")

                val code = data.optInt("code")
                // The spinner is hidden whatever the outcome; only a success (suc and code 0)
                // broadcasts and persists the name.
                showProgressDialog = false
                if (suc && code == 0) {

                    val par = JSONObject()
                    par.put("equipmentId", equipmentId)
                    par.put("nameV2", deviceName)
                    // Other pages learn of the change through UpdateDeviceInfo; the saved copy is
                    // what created() reads on the next open.
                    sendUpdateDeviceInfo(par)
                    saveDeviceName(deviceName)
                }
                KLog.i("ss", data.toString() + " " + suc + " " + errorMsg + " " + res)
            }

        }

    }

    /**
     * Broadcasts the given payload under UpdateDeviceInfo to any registered listener.
     */
    fun sendUpdateDeviceInfo(jsonObject: JSONObject) {
        val post = acquireModule("KRNotifyModule") as NotifyModule
        post.postNotify("UpdateDeviceInfo", jsonObject)
    }

    /**
     * Stores the name under the same DEVICE_NAME key that created() reads back.
     */
    fun saveDeviceName(name: String) {
        val sp: SharedPreferencesModule = acquireModule("KRSharedPreferencesModule") as SharedPreferencesModule
        sp.setString("DEVICE_NAME", name)
    }

    /**
     * Asks the server whether newer firmware exists for this equipment and updates isNeedUpdate
     * from the reply.
     */
    fun updateCheck() {
        val params = pagerData.params
        if (params != null) {
            val token = params.optString("token")
            val userId = params.optInt("userId")
            val equipmentId = params.optInt("equipmentId")
            

            val param = JSONObject()
            param.put("equipmentId", equipmentId)
            param.put("token", token)
            param.put("userId", userId)

            val baseUrl = params.optString("BaseUrl")
            
            KLog.i("设备固件更新查询", "equipmentId: $equipmentId")
            // Logs only whether a token is present, never its value.
            KLog.i("设备固件更新查询", "token: ${if (token.isEmpty()) "" else "***"}")
            KLog.i("设备固件更新查询", "userId: $userId")
            KLog.i("设备固件更新查询", "BaseUrl: $baseUrl")

            val header = JSONObject()
            header.put("Content-Type", "application/json")
            (acquireModule("KRNetworkModule") as NetworkModule).httpRequest(
                baseUrl + "app/equipment/firmwareUpdate/check",
                true,
                param,
                header
            ) { data, suc, errorMsg, res ->
                val content = data.optJSONObject("content")

                val code = data.optInt("code")
                // Only the server code is checked here, not the transport flag; a code of 0 with a
                // content object sets isNeedUpdate from its isNeedUpdate field, which defaults to
                // false.
                if (code == 0) {
                    KLog.i("设备固件更新查询", "updateDeviceName: $content")

                    // When content is missing, isNeedUpdate keeps its previous value.
                    if (content != null) {

                        if (content.optBoolean("isNeedUpdate", false)) {
                            isNeedUpdate = true
                        } else {
                            isNeedUpdate = false
                        }
                        KLog.i("content", "updateCheck:${content} ")

                    }
                }
                KLog.i("ss", data.toString() + " " + suc + " " + errorMsg + " " + res)
            }

        }

    }
}
