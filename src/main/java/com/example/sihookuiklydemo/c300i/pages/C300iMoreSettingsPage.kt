/*
 * Builds the C300i chair's more-settings screen: a scrolling card of ten setting rows, a bottom
 * unbind button, and modal dialogs for renaming, factory reset, unbind confirmation and progress.
 * created fills the row labels, reads the health-plan switch, the saved device name and the
 * starting connection state, starts the firmware update check, and registers two notification
 * listeners that pageWillDestroy removes. body renders the rows from list by position, so each
 * index has fixed behaviour in settingRow, handleSettingClick and the mask rule. Observable flags
 * open the dialogs, and the rename and unbind flows post to the server using the page params
 * before notifying other pages, writing shared preferences or sending a BLE command.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.example.myapplication.base.DeviceNameActionSheetEvent
import com.example.myapplication.base.H300NavBar
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MsgDialog
import com.example.sihookuiklydemo.base.MySwitch
import com.example.sihookuiklydemo.base.ProgressDialog
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.base.setTimeout
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.c300i.component.C300iResetFactorySheetView
import com.example.sihookuiklydemo.common.reportThingPropertyChangedFromParams
import com.example.sihookuiklydemo.log.configureChairLogPageName
import com.example.sihookuiklydemo.log.logChairAction
import com.example.sihookuiklydemo.net.Api
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.example.sihookuiklydemo.utils.getCancelText
import com.example.sihookuiklydemo.utils.getConfirmText
import com.example.sihookuiklydemo.utils.getLanguage
import com.jalralor.module_c300i.ble.getHealthPlanEnable
import com.jalralor.module_c300i.ble.getSaveName
import com.jalralor.module_c300i.ble.resetDevice
import com.jalralor.module_c300i.ble.unbindDevice
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.views.ScrollerAttr
import com.tencent.kuikly.core.base.ContainerAttr
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.Scroller
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

class C300iMoreSettingsPage : BasePager() {
    /**
     * Row labels in display order; the index of each entry is what selects its row layout, click
     * target and masking, so inserting or reordering entries changes behaviour across body,
     * settingRow and handleSettingClick.
     */
    private val list by observableList<String>()

    /**
     * Visibility of the unbind confirmation MsgDialog; set by the unbind button and cleared by
     * either dialog callback.
     */
    var showAlert by observable(false)
    var showDeviceNameDialog by observable(false)
    /**
     * Fallback name shown until created finds a DEVICE_NAME entry in shared preferences; also
     * replaced at once when the rename dialog is confirmed.
     */
    var deviceName by observable("C300i智能人体工学椅")
    var showProgressDialog by observable(false)
    var showResetFactoryDialog by observable(false)
    /**
     * Drives addMaskView: every masked row is covered and blocked unless this equals
     * DEVICESTATE.CONNECTED.
     */
    var connectState by observable(DEVICESTATE.DISCONNECTED)
    // 是否有可用的固件更新
    var isNeedUpdate by observable(false)
    /**
     * Initialised from getHealthPlanEnable in created and changed only through saveHealthPlan,
     * which also persists and broadcasts it.
     */
    var isHealthPlanOpen by observable(false)

    /**
     * Callback ids returned by addNotify in created; pageWillDestroy needs both to remove the
     * listeners, so it relies on created having assigned them.
     */
    lateinit var devcieUnbindbackRef: String
    lateinit var devcieConnectStatebackRef: String
    /**
     * Name returned by startDialogLog while the rename dialog is open; null otherwise, so
     * endDialogLog runs at most once per opening.
     */
    private var deviceNameDialogLogPageName: String? = null
    /**
     * Same role as the rename field but for the unbind dialog; willDismiss uses its non-null state
     * to tell a plain dismissal from a button click already handled.
     */
    private var unbindDialogLogPageName: String? = null

    override fun created() {
        super.created()
        KLog.i(
            "C300iMoreSettingsPage",
            "初始化更多设置整页滚动布局：width=${pagerData.pageViewWidth}，height=${pagerData.pageViewHeight}，isTablet=${UIAdapter.isTablet()}，isFold=${UIAdapter.isFold()}"
        )
        // Sets the log page name before any logChairAction call on this page.
        configureChairLogPageName("MoreSettingsPage")
        // The ten entries end up at indices 0 to 9: detail, name, mode setting, sound, gyroscope,
        // firmware update, factory reset, health plan, help and feedback, and exclusive consultant
        // at lastIndex 9.
        list.add(getLanguage("device_device_detail", "模式详情"))
        list.add(getLanguage("device_device_name", "设备名称"))
        list.add(getLanguage("desk_mode_setting", "模式设置"))
        list.add(getLanguage("device_c300i_voice_setting", "声音设置"))
        list.add(getLanguage("gyroscope_crc_title", "陀螺仪校准"))
        list.add(getLanguage("device_firmware_update", "固件更新"))
        list.add(getLanguage("device_c300i_resetfactory", "恢复出厂设置"))
        list.add(getLanguage("device_c300i_healthplan_title", "健康计划"))
        list.add(getLanguage("me_help_feedback", "帮助与反馈"))
        list.add(getLanguage("device_exclusive", "专属顾问"))

        isHealthPlanOpen = getHealthPlanEnable(this)
        KLog.i("更多设置", "读取健康计划开关：开启=${isHealthPlanOpen}")

        // The page params carry the token, user and equipment ids, base URL, MAC address and
        // starting connection state used throughout the page.
        val deviceinfo = pagerData.params
        // Starts the firmware check immediately; its response only sets isNeedUpdate, which the
        // firmware row shows later.
        updateCheck()
        val logToken = deviceinfo.optString("token")
        // Hides the token in the logged params by replacing every occurrence of it with asterisks;
        // an empty token skips the replace.
        KLog.i("deviceinfo", if (logToken.isEmpty()) "${deviceinfo}" else "${deviceinfo}".replace(logToken, "***"))
        // A stored DEVICE_NAME overrides the default title; when nothing is stored the default
        // stays.
        acquireModule<SharedPreferencesModule>(SharedPreferencesModule.MODULE_NAME).getString("DEVICE_NAME")
            ?.let {
                deviceName = it
            }
        if (deviceinfo != null){
            KLog.i("深色模式", "${deviceinfo.optInt("NightMode")} ")
            deviceinfo.optJSONObject("bindDeviceInfo")
        }

        devcieUnbindbackRef =
            acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).addNotify("DeviceUnbind") {
                acquireModule<RouterModule>(RouterModule.MODULE_NAME).closePage()
            }
        devcieConnectStatebackRef =
            acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).addNotify("DEVICE_CONNECT_STATE") {
                if (!isCurrentDeviceConnectStateNotify(it)) return@addNotify
                val state = it?.optInt("connectState")
                KLog.i("设备链接状态", "$state")
                state?.apply {
                    // connectState in the payload is used as an ordinal into DEVICESTATE, so it
                    // must lie within the enum's range or the lookup throws.
                    connectState = DEVICESTATE.values()[this]
                }
            }

        // optInt returns 0 for a missing key, so a page opened without connectState starts in the
        // state at ordinal 0.
        val state = pagerData.params.optInt("connectState")
        connectState = DEVICESTATE.values()[state]
    }

    override fun pageWillDestroy() {
        super.pageWillDestroy()

        // Each removal uses the same event name that was used when that callback was registered; a
        // mismatch would leave the listener alive after the page is gone.
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify(
            "DeviceUnbind", devcieUnbindbackRef
        )
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify(
            "DEVICE_CONNECT_STATE", devcieConnectStatebackRef
        )
    }

    // 页面主体：纵向排列，背景为主题背景色
    private fun ContainerAttr.pageBodyContainerFlexAttr() {
        // The scroller takes the remaining height of this column via flex(1f), with the top cover
        // view laid absolutely over it.
        flexDirectionColumn()
        backgroundColor(theme.colors.background)
    }

    // 设置项列表占满导航栏下方的剩余高度
    private fun ScrollerAttr.scrollerAttr(page: C300iMoreSettingsPage) {
        width(page.pagerData.pageViewWidth)
        flex(1f)
    }

    /**
     * The tree is a scroller holding the nav bar, the settings card and the unbind button, then an
     * absolute status-bar cover, then the rename, reset, unbind and progress dialogs layered on
     * top in that order.
     */
    override fun body(): ViewBuilder {
        val chairPager = this
        return {
            attr {
                pageBodyContainerFlexAttr()
            }
            Scroller {
                attr {
                    scrollerAttr(chairPager)
                }
                View {
                    attr {
                        width(pagerData.pageViewWidth)
                        // minHeight equal to the page height plus justifyContentSpaceBetween
                        // pushes the unbind button to the bottom when the rows are shorter than
                        // the screen; longer content just scrolls.
                        minHeight(pagerData.pageViewHeight)
                        justifyContentSpaceBetween()
                    }
                    View {
                        //导航
                        H300NavBar {
                            attr {
                                //这个设备的标题
                                title = (chairPager.titleName.takeIf { it.isNullOrBlank().not() }
                                        ?: getLanguage(
                                            "device_more_setting",
                                            "更多设置"
                                        ))
                                titleTextColor = chairPager.theme.colors.deskPanelButtonTextColor
                                rightIconShow = false
                                isDarkMode = chairPager.isNightMode()
                            }
                            event {
                                onClick {
                                    // The nav bar's back action closes only this page through the
                                    // router.
                                    chairPager.acquireModule<RouterModule>(RouterModule.MODULE_NAME)
                                        .closePage()
                                }
                            }
                        }
                        View {
                            attr {
                                // The card uses the same width as every row and the unbind button,
                                // so they line up; overflow clipping keeps row backgrounds and
                                // masks inside the rounded corners.
                                width(chairPager.settingsContentWidth())
                                alignSelfCenter()
                                marginTop(getHdp(25))
                                padding(top = getHdp(4), bottom = getHdp(4))
                                borderRadius(getWdp(16))
                                backgroundColor(chairPager.theme.colors.h300_setting_itemColor)
                                overflow(true)
                            }
                            // vforIndex re-renders from the observable list, giving each item its
                            // index for the layout choice below.
                            vforIndex({ chairPager.list }) { item, index, _ ->
                                View {
                                    // Chooses one of three ViewBuilders by index and invokes it
                                    // straight away inside this item's View; only indices 2 and 7
                                    // get the two-line rows, all others use settingRow.
                                    when (index) {
                                        2 -> modeSettingRow(item)
                                        7 -> healthPlanRow(item)
                                        else -> settingRow(item, index)
                                    }()
                                    // Every row but the last gets a 1-pixel divider pinned to its
                                    // bottom edge, inset 20 on both sides; with ten rows that is
                                    // nine dividers.
                                    if (index < chairPager.list.lastIndex) {
                                        View {
                                            attr {
                                                absolutePosition(
                                                    left = getWdp(20),
                                                    bottom = 0f,
                                                    right = getWdp(20)
                                                )
                                                height(1f)
                                                backgroundColor(
                                                    if (chairPager.isNightMode) chairPager.theme.colors.grey_2 else Color(
                                                        0xFFEAEAEA
                                                    )
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The unbind button builder is invoked as the second child of the full-height
                    // content view, so space-between places it after the card.
                    chairPager.unbindButton()()
                }


            }


            // Covers the status bar area with the page background so scrolled rows do not show
            // beneath it; it is added after the scroller, so it draws on top of it.
            View {
                attr {
                    //安卓沉浸式适配
                    absolutePosition(top = 0f, left = 0f, right = 0f)
                    // OhOs uses navigationBarHeight for this strip, other platforms
                    // statusBarHeight.
                    height(if (pagerData.isOhOs) pagerData.navigationBarHeight else pagerData.statusBarHeight)
                    backgroundColor(chairPager.theme.colors.background)
                }
            }


            // vif adds the rename sheet only while showDeviceNameDialog is true, so it is built
            // anew with the current deviceName each time it opens.
            vif({ chairPager.showDeviceNameDialog }) {
                Modal {
                    DeviceNameActionSheetEvent {
                        attr {
                            deviceName = chairPager.deviceName
                            nameTag = getLanguage("device_device_name", "设备名称")
                        }
                        event {
                            onCancelClick {
                                logChairAction(chairPager, "DeviceNameCancelClick")
                                chairPager.deviceNameDialogLogPageName?.let { endDialogLog(it) }
                                chairPager.deviceNameDialogLogPageName = null
                                chairPager.showDeviceNameDialog = false
                            }
                            onConfirmClick {
                                logChairAction(chairPager, "DeviceNameConfirmClick")
                                chairPager.deviceNameDialogLogPageName?.let { endDialogLog(it) }
                                chairPager.deviceNameDialogLogPageName = null
                                chairPager.showDeviceNameDialog = false
                                // The shown name changes before the server replies;
                                // updateDeviceName writes it to shared preferences only when the
                                // request succeeds with code 0.
                                chairPager.deviceName = it
                                chairPager.updateDeviceName(it)
                                KLog.i("deviceName", "$it")
                            }
                        }
                    }
                }
            }

            // Opened from handleSettingClick index 6, which already started the FactoryReset
            // dialog log that both buttons end here.
            vif({ chairPager.showResetFactoryDialog }) {
                Modal {
                    C300iResetFactorySheetView {
                        attr {

                        }
                        event {
                            onConfirmClick {
                                logChairAction(chairPager, "FactoryResetConfirmClick")
                                endDialogLog(buildChildLogPageName("FactoryReset"))
                                chairPager.showResetFactoryDialog = false
                                // Confirming sends the reset command over BLE through
                                // sendDataToDevice; no server request is made for a factory reset.
                                chairPager.sendDataToDevice(resetDevice())
                            }
                            onCancelClick {
                                logChairAction(chairPager, "FactoryResetCancelClick")
                                endDialogLog(buildChildLogPageName("FactoryReset"))
                                chairPager.showResetFactoryDialog = false
                            }
                        }
                    }
                }
            }

            // Stays in the tree permanently and is shown or hidden through showAlert rather than
            // by vif.
            MsgDialog {
                attr {
                    showAlert(chairPager.showAlert)
                    title(
                        getLanguage(
                            this,
                            "device_chair_unbind_warning",
                            "绑定后将无法继续使用app控制人体工学智能座椅，确定解绑？"
                        )
                    )
                    // Button order is cancel then confirm, which is why index 1 in
                    // clickActionButton means confirm.
                    actionButtons(getCancelText(this), getConfirmText(this))
                }
                event {
                    clickActionButton {
                        chairPager.showAlert = false
                        // Only the confirm button starts unBindDevice; any other index is logged
                        // as a cancel.
                        if (it == 1) {
                            logChairAction(chairPager, "UnBindDeviceConfirmClick")
                            chairPager.unBindDevice()
                        } else {
                            logChairAction(chairPager, "UnBindDeviceCancelClick")
                        }
                        chairPager.unbindDialogLogPageName?.let { endDialogLog(it) }
                        chairPager.unbindDialogLogPageName = null
                    }
                    willDismiss {
                        chairPager.showAlert = false
                        // After a button click the log name is already null, so a later dismissal
                        // logs no second cancel; a dismissal without a click logs one cancel and
                        // ends the log.
                        chairPager.unbindDialogLogPageName?.let {
                            logChairAction(chairPager, "UnBindDeviceCancelClick")
                            endDialogLog(it)
                        }
                        chairPager.unbindDialogLogPageName = null
                    }
                }
            }



            // Shown during unbind and rename requests; unBindDevice leaves it up after a
            // successful unbind and hides it only on failure.
            vif({ chairPager.showProgressDialog }) {
                Modal {
                    ProgressDialog {}
                }
            }

        }
    }

    /**
     * Builds a plain row: label, flexible spacer, optional firmware badge or device name, arrow
     * and optional mask, with taps sent to handleSettingClick along with the row's index and
     * label.
     */
    private fun settingRow(label: String, index: Int): ViewBuilder {
        val chairPager = this
        return {
            View {
                attr {
                    width(chairPager.settingsContentWidth())
                    minHeight(getHdp(56))
                    padding(left = getWdp(20), right = getWdp(20))
                    flexDirectionRow()
                    alignItemsCenter()
                }
                event {
                    click {
                        chairPager.handleSettingClick(index, label)
                    }
                }
                Text {
                    attr {
                        text(label)
                        color(chairPager.theme.colors.deskPanelButtonTextColor)
                        fontSize(getWsp(16))
                        useDpFontSizeDim(true)
                    }
                }
                View {
                    attr { flex(1f) }
                }
                // Only the firmware row (index 5) can show the red dot and new-version text, and
                // only once updateCheck has set isNeedUpdate.
                vif({ index == 5 }) {
                    vif({ chairPager.isNeedUpdate }) {
                        View {
                            attr {
                                // On foldables the 10-unit dot is scaled by height, elsewhere by
                                // width; the radius is half the size, so it draws a circle.
                                size(
                                    if (UIAdapter.isFold()) getHdp(10) else getWdp(10),
                                    if (UIAdapter.isFold()) getHdp(10) else getWdp(10)
                                )
                                borderRadius(if (UIAdapter.isFold()) getHdp(10) / 2f else getWdp(10) / 2f)
                                backgroundColor(chairPager.theme.colors.jalralor_red)
                                marginRight(getWdp(4))
                            }
                        }
                        Text {
                            attr {
                                text(getLanguage("h300_ota_find_newversion", "发现新固件"))
                                fontSize(getWsp(14))
                                useDpFontSizeDim(true)
                                color(chairPager.theme.colors.jalralor_red)
                            }
                        }
                    }
                }
                // The name row (index 1) shows the current deviceName right-aligned on one line,
                // capped at 52% of the content width; at a width of 342 that cap is about 178.
                vif({ index == 1 }) {
                    Text {
                        attr {
                            maxWidth(chairPager.settingsContentWidth() * 0.52f)
                            margin(top = getHdp(8), bottom = getHdp(8))
                            text(chairPager.deviceName)
                            color(chairPager.theme.colors.deskPanelTextColor)
                            fontSize(getWsp(14))
                            lines(1)
                            textAlignRight()
                            useDpFontSizeDim(true)
                        }
                    }
                }
                chairPager.settingArrow()()
                // Detail, name and the last row (exclusive consultant) stay tappable while
                // disconnected; every other plain row, including help and feedback, gets the mask.
                if (index != 0 && index != 1 && index != chairPager.list.lastIndex) {
                    chairPager.addMaskView()()
                }

            }
        }
    }

    /**
     * Two-line row for index 2 that opens MassageModeSettingPage by itself instead of through
     * handleSettingClick, and is masked whenever the device is not connected.
     */
    private fun modeSettingRow(label: String): ViewBuilder {
        val chairPager = this
        return {
            View {
                attr {
                    width(chairPager.settingsContentWidth())
                    minHeight(getHdp(80))
                    padding(getHdp(14), getWdp(20), getHdp(14), getWdp(20))
                    flexDirectionRow()
                    alignItemsCenter()
                }
                event {
                    click {
                        logChairAction(chairPager, "ModeSettingClick")
                        KLog.i(
                            "更多设置",
                            "点击模式设置说明，打开原有模式设置页面"
                        )
                        chairPager.openNameWithTitle("MassageModeSettingPage", label)
                    }
                }
                View {
                    attr {
                        flex(1f)
                        marginRight(getWdp(12))
                        justifyContentFlexStart()
                    }
                    Text {
                        attr {
                            text(label)
                            color(chairPager.theme.colors.deskPanelButtonTextColor)
                            fontSize(getWsp(16))
                            useDpFontSizeDim(true)
                        }
                    }
                    Text {
                        attr {
                            marginTop(getHdp(4))
                            text(
                                getLanguage(
                                    "device_c300i_modesetting_promt",
                                    "设置各模式的舒适度，座椅将根据各模式的设定提供服务"
                                )
                            )
                            color(chairPager.theme.colors.deskPanelTextColor)
                            fontSize(getWsp(12))
                            useDpFontSizeDim(true)
                        }
                    }
                }
                chairPager.settingArrow()()
                chairPager.addMaskView()()
            }
        }
    }

    /**
     * Two-line row for index 7 with a switch: tapping the row opens C300iHealthPlanPage, while
     * toggling the switch only calls saveHealthPlan.
     */
    private fun healthPlanRow(label: String): ViewBuilder {
        val chairPager = this
        return {
            View {
                attr {
                    width(chairPager.settingsContentWidth())
                    minHeight(getHdp(72))
                    padding(getHdp(14), getWdp(20), getHdp(14), getWdp(20))
                    flexDirectionRow()
                    alignItemsCenter()
                }
                event {
                    click {
                        logChairAction(chairPager, "HealthPlanClick")
                        KLog.i("更多设置", "点击健康计划说明区域，跳转页面：C300iHealthPlanPage")
                        chairPager.openNameWithTitle("C300iHealthPlanPage", label)
                    }
                }
                View {
                    attr {
                        flex(1f)
                        marginRight(getWdp(12))
                    }
                    Text {
                        attr {
                            text(label)
                            color(chairPager.theme.colors.deskPanelButtonTextColor)
                            fontSize(getWsp(16))
                            useDpFontSizeDim(true)
                        }
                    }
                    Text {
                        attr {
                            marginTop(getHdp(4))
                            text(
                                getLanguage(
                                    "device_c300i_healthplan_subtitle",
                                    "开启后定时为您推送健康按摩计划"
                                )
                            )
                            color(chairPager.theme.colors.deskPanelTextColor)
                            fontSize(getWsp(12))
                            useDpFontSizeDim(true)
                        }
                    }
                }
                // The switch reflects isHealthPlanOpen, which saveHealthPlan updates before
                // persisting the value.
                MySwitch {
                    attr {
                        isOn(chairPager.isHealthPlanOpen)
                    }
                    event {
                        switchOnChanged {
                            chairPager.saveHealthPlan(it)
                        }
                    }
                }
                // The mask is added after the switch and covers the whole row, so while
                // disconnected it also blocks the switch.
                chairPager.addMaskView()()
            }
        }
    }


    /**
     * Shared trailing arrow, 16 square scaled like the firmware dot, tinted white in night mode so
     * it stays visible on the dark theme.
     */
    private fun settingArrow(): ViewBuilder {
        val chairPager = this
        return {
            Image {
                attr {
                    size(
                        if (UIAdapter.isFold()) getHdp(16) else getWdp(16),
                        if (UIAdapter.isFold()) getHdp(16) else getWdp(16)
                    )
                    resizeContain()
                    if (chairPager.isNightMode) {
                        tintColor(Color.WHITE)
                    }
                    src(ImageUri.commonAssets("ic_setting_arrow.png"))
                }
            }
        }
    }

    /**
     * Works in two passes over the index: the first only logs analytics and, for reset, starts the
     * dialog log; the second either opens a dialog and yields an empty name, or yields the page to
     * open.
     */
    private fun handleSettingClick(index: Int, label: String) {
        KLog.i(
            "更多设置",
            "点击设置卡片：索引=$index，设置项=$label"
        )
        // when takes the first branch that matches, so the list.lastIndex branch only catches the
        // last row (9 with ten entries) because no fixed branch covers 9.
        when (index) {
            0 -> logChairAction(this, "DeviceDetailClick")
            1 -> logChairAction(this, "DeviceNameClick")
            3 -> logChairAction(this, "SoundSettingClick")
            4 -> logChairAction(this, "GyroscopeCorrectionClick")
            5 -> logChairAction(this, "FirmwareUpdateClick")
            6 -> {
                logChairAction(this, "FactoryResetClick")
                // The FactoryReset log name is rebuilt with buildChildLogPageName in the dialog
                // handlers instead of being stored, unlike the rename and unbind dialogs.
                startDialogLog(buildChildLogPageName("FactoryReset"))
            }

            7 -> {
                logChairAction(this, "HealthPlanClick")
                KLog.i(
                    "更多设置",
                    "点击健康计划，跳转页面：C300iHealthPlanPage"
                )
            }

            8 -> {
                logChairAction(this, "HelpFeedbackClick")
                KLog.i(
                    "更多设置",
                    "点击帮助与反馈，跳转页面：helpAndFacebackPage"
                )
            }

            list.lastIndex -> {
                logChairAction(this, "ExclusiveConsultantClick")
                KLog.i(
                    "更多设置",
                    "点击专属顾问，跳转原生页面：ExclusiveServicePage"
                )
            }
        }
        // An empty string means nothing to open: the name and reset rows show their dialogs
        // instead, and any index not listed, such as 2, falls through to else.
        val pageName = when (index) {
            0 -> "c300iDeviceAbout"
            1 -> {
                // Keeps the log page name so the rename dialog's buttons can end the same log.
                deviceNameDialogLogPageName =
                    startDialogLog(buildChildLogPageName("DeviceNameEdit"))
                showDeviceNameDialog = true
                ""
            }

            3 -> "c300iSoudSettings"
            4 -> "C300iGyroscopePage"
            5 -> "C300iOtaPage"

            6 -> {
                showResetFactoryDialog = true
                ""
            }
            7 -> "C300iHealthPlanPage"
            8 -> "helpAndFacebackPage"
            list.lastIndex -> "ExclusiveServicePage"
            else -> ""
        }
        // Non-empty names are handed to openNameWithTitle with the row label, the same call the
        // mode and health-plan rows make directly.
        if (pageName.isNotEmpty()) {
            openNameWithTitle(pageName, label)
        }
    }

    /**
     * Applies one switch change in order: updates the observable, writes 1 or 0 under the key
     * built by getSaveName, posts HealthPlanEnable with the same 1 or 0 to other pages, logs the
     * action, and reports it through reportThingPropertyChangedFromParams.
     */
    private fun saveHealthPlan(enabled: Boolean) {
        isHealthPlanOpen = enabled
        val key = getSaveName(this, "HealthPlanEnable")
        acquireModule<SharedPreferencesModule>(SharedPreferencesModule.MODULE_NAME).setInt(
            key,
            if (enabled) 1 else 0
        )
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).postNotify(
            "HealthPlanEnable",
            JSONObject().apply {
                put("HealthPlanEnable", if (enabled) 1 else 0)
            }
        )
        // The report step runs only when pager is a BasePager, and passes the fixed arguments 12
        // and 1 together with the new boolean.
        logChairAction(
            this,
            "HealthPlanSwitchClick_HealthPlanTracking",
            mapOf("isOpen" to if (enabled) "1" else "0")
        )
        (pager as? BasePager)?.reportThingPropertyChangedFromParams(
            12,
            1,
            enabled
        )
        KLog.i("更多设置", "保存健康计划开关：开启=${enabled}")
    }

    /**
     * Bottom button that only opens the unbind confirmation; the server request starts from the
     * MsgDialog's confirm branch.
     */
    private fun unbindButton(): ViewBuilder {
        val chairPager = this
        return {
            View {
                attr {
                    // On Android the bottom inset is the larger of the safe-area inset and the
                    // androidBottomBavBarHeight param, which defaults to 0; other platforms use
                    // the safe-area inset only.
                    val androidHarmonyBottomBarPadding =
                        if (pagerData.isAndroid)
                            maxOf(
                                pagerData.safeAreaInsets.bottom,
                                pagerData.params.optDouble("androidBottomBavBarHeight", 0.0)
                                    .toFloat()
                            )
                        else pagerData.safeAreaInsets.bottom
                    // Bottom padding is the larger of 40 and the inset plus 6; at a scale where
                    // getHdp(n) equals n, a 48 inset gives 54 and a zero inset gives 40.
                    padding(
                        top = getHdp(16),
                        bottom = maxOf(getHdp(40), androidHarmonyBottomBarPadding + getHdp(6))
                    )
                }
                Button {
                    attr {
                        width(chairPager.settingsContentWidth())
                        height(getHdp(60))
                        alignSelfCenter()
                        borderRadius(getHdp(30))
                        backgroundColor(chairPager.theme.colors.jalralor_red)

                        titleAttr {
                            text(
                                getLanguage(
                                    "device_unbind",
                                    "解除绑定"
                                )
                            )
                            color(chairPager.theme.colors.controlOnAccentColor)
                            fontSize(getWsp(20))
                            useDpFontSizeDim(true)
                        }
                        highlightBackgroundColor(chairPager.theme.colors.jalralor_red_press)
                    }
                    event {
                        click {
                            logChairAction(chairPager, "UnBindDeviceClick")
                            KLog.i(
                                "更多设置"
                                ,
                                "点击底部解除绑定按钮，打开原有解绑确认弹窗"
                            )
                            // Stores the log page name first, so whichever dialog callback runs
                            // can end it and clear it.
                            chairPager.unbindDialogLogPageName =
                                startDialogLog(buildChildLogPageName("UnBindDevice"))
                            chairPager.showAlert = true

                        }
                    }

                }
            }
        }
    }

    /**
     * Page width minus 48, capped at 500 and floored at 1; at a scale of 1, widths of 390, 800 and
     * 40 give 342, 500 and 1.
     */
    private fun settingsContentWidth(): Float =
        (pagerData.pageViewWidth - getWdp(48)).coerceAtMost(getWdp(500)).coerceAtLeast(1f)


    /**
     * Calls the unbind endpoint with the page params, using the BaseUrl param as the URL prefix;
     * the progress dialog stays up until a failure hides it.
     */
    fun unBindDevice() {
        showProgressDialog = true
        pagerData.params?.apply {
            val token = optString("token")
            val userId = optInt("userId")
            val equipmentId = optInt("equipmentId")
            val baseUrl = optString("BaseUrl")
            val body = JSONObject().apply {
                put("equipmentId", equipmentId)
                put("token", token)
                put("userId", userId)
                put("isNeedPush", true)
                put("isPull", false)
            }
            val header = JSONObject().apply {
                put("Content-Type", "application/json")
            }
            // Sent as a POST with a JSON body; the callback gets the parsed data, a success flag,
            // the error message and the raw response.
            acquireModule<NetworkModule>(NetworkModule.MODULE_NAME).httpRequest(
                "${baseUrl}app/equipment/binding/unbindEquipment",
                true,
                body,
                header
            ) { data, isSuccess, errorMsg, response ->
                data.optJSONObject("content")
                // Both the transport flag and a code of 0 in the body are required; the BLE
                // command and the notification follow only then.
                if (isSuccess && data.optInt("code") == 0) {
                    sendDataToDevice(unbindDevice())
                    // Device_Unbind is posted 1000 ms after the BLE unbind command, carrying the
                    // MAC address, or 0 if params are null.
                    setTimeout(1000) {
                        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).postNotify(
                            "Device_Unbind",
                            JSONObject().apply {
                                put("deviceId", pagerData.params?.optString("macAddress") ?: 0)
                            }
                        )
                    }

                } else {
                    showProgressDialog = false
                }
                KLog.i("ss", "$data $isSuccess $errorMsg $response")
            }
        }
    }

    /**
     * 修改设备名称
     * */

    fun updateDeviceName(deviceName: String) {
        showProgressDialog = true
        pagerData.params?.apply {
            val token = optString("token")
            val userId = optInt("userId")
            val equipmentId = optInt("equipmentId")

            val body = JSONObject().apply {
                put("equipmentId", equipmentId)
                put("token", token)
                put("userId", userId)
                put("name", deviceName)
                put("nameV2", deviceName)
            }
            val header = JSONObject().apply {
                put("Content-Type", "application/json")
            }
            acquireModule<NetworkModule>(NetworkModule.MODULE_NAME).httpRequest(
                "${Api.baseUrl}app/equipment/info/update",
                true,
                body,
                header
            ) { data, isSuccess, errorMsg, response ->
                data.optJSONObject("content")
                val statusCode = data.optInt("code")
                showProgressDialog = false
                // Only on success does the name go to other pages through UpdateDeviceInfo and
                // into shared preferences; a failure leaves the stored name as it was.
                if (isSuccess && statusCode == 0) {
                    val sendData = JSONObject().apply {
                        put("equipmentId", equipmentId)
                        put("nameV2", deviceName)


                    }
                    sendUpdateDeviceInfo(sendData)
                    saveDeviceName(deviceName)
                }
                KLog.i("ss", "$data $isSuccess $errorMsg $response")
            }
        }
    }

    /**
     * Broadcasts the given JSON under UpdateDeviceInfo to any listener of that event.
     */
    fun sendUpdateDeviceInfo(jsonObject: JSONObject) {
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).postNotify(
            "UpdateDeviceInfo",
            jsonObject

        )
    }

    /**
     * Writes the key that created reads, so the new name is shown the next time this page opens.
     */
    fun saveDeviceName(name: String) {
        acquireModule<SharedPreferencesModule>(SharedPreferencesModule.MODULE_NAME).setString(
            "DEVICE_NAME",
            name
        )
    }


    /**
     * Adds a full-size overlay in the bg_2a colour whenever connectState is not CONNECTED; its
     * empty click handler takes the tap so the row's own click never runs, and vif removes it when
     * the state changes.
     */
    fun addMaskView(): ViewBuilder {
        val chairPager = this
        return {
            vif({ chairPager.connectState != DEVICESTATE.CONNECTED }) {
                View {
                    attr {
                        absolutePosition(0f, 0f, 0f, 0f)
                        backgroundColor(chairPager.theme.colors.bg_2a)
                    }
                    event {
                        click { }
                    }
                }
            }
        }
    }

    // 查询设备是否需要更新
    fun updateCheck() {
        pagerData.params?.apply {
            val token = optString("token")
            val userId = optInt("userId")
            val equipmentId = optInt("equipmentId")

            val body = JSONObject().apply {
                put("equipmentId", equipmentId)
                put("token", token)
                put("userId", userId)
            }
            val BaseUrl = optString("BaseUrl")
            KLog.i("设备固件更新查询", "equipmentId: ${equipmentId}")
            KLog.i("设备固件更新查询", "token: ${if (token.isNotEmpty()) "***" else ""}")
            KLog.i("设备固件更新查询", "userId: ${userId}")
            KLog.i("设备固件更新查询", "BaseUrl: ${BaseUrl}")
            val header = JSONObject().apply {
                put("Content-Type", "application/json")
            }
            acquireModule<NetworkModule>(NetworkModule.MODULE_NAME).httpRequest(
                "${BaseUrl}app/equipment/firmwareUpdate/check",
                true,
                body,
                header
            ) { data, isSuccess, errorMsg, response ->
                val content = data.optJSONObject("content")
                val statusCode = data.optInt("code")
                // Only code 0 is checked, not isSuccess; a missing content object leaves
                // isNeedUpdate as it was, while a content without isNeedUpdate sets it to false.
                if (statusCode == 0) {
                    KLog.i("设备固件更新查询", "updateDeviceName: $content")
                    content?.apply {
                        if(optBoolean("isNeedUpdate",false)){
                            isNeedUpdate = true
                        }else isNeedUpdate = false
                        KLog.i("content", "updateCheck:$content ")
                    }
                }
                KLog.i("ss", "$data $isSuccess $errorMsg $response")
            }
        }
    }

}
