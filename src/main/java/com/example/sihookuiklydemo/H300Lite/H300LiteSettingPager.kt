/*
 * Shows a settings screen for a BLE-connected device with four rows: device details, device name,
 * firmware update and factory reset, plus an unbind button. At creation it restores the saved UI
 * mode and device name from shared preferences. It reads the connection state from the page params
 * and subscribes to BLE data and connection-state notifications, which it removes again on
 * destroy. Observable flags decide which dialog is shown, and each dialog's log session name is
 * kept in a field until confirm, cancel or page destroy ends it. Network calls show a progress
 * dialog and then, where needed, send a BLE packet to the device.
 */
package com.example.sihookuiklydemo.H300Lite

import com.example.myapplication.base.DeviceNameActionSheetEvent
import com.example.myapplication.base.H300NavBar
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MsgDialog
import com.example.sihookuiklydemo.base.ProgressDialog
import com.example.sihookuiklydemo.base.ToastDialog
import com.example.sihookuiklydemo.base.ToastGravity
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.ble.C300SIID
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.ble.getValue
import com.example.sihookuiklydemo.ble.resetDevice
import com.example.sihookuiklydemo.ble.resloveData
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.ble.toHexDString
import com.example.sihookuiklydemo.ble.unbindDevice
import com.example.sihookuiklydemo.common.checkUpdate
import com.example.sihookuiklydemo.common.unBindDevice
import com.example.sihookuiklydemo.common.updateDeviceName
import com.example.sihookuiklydemo.log.configureH300LogPageName
import com.example.sihookuiklydemo.log.logH300Action
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.example.sihookuiklydemo.utils.getCancelText
import com.example.sihookuiklydemo.utils.getConfirmText
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

/**
 * Any change to an observable below re-runs the vif and attr closures that read it, so flipping a
 * flag is all it takes to show or hide a dialog.
 */
class H300LiteSettingPager : BasePager() {
    var showDeviceNameDialog by observable(false)
    var deviceName by observable("")
    /**
     * Filled once by initTitle, and the order matters: index 0 is details, 1 is name, 2 is
     * firmware and 3 is reset. setItemView's when and isBluetoothSettingDisabled both rely on
     * these indexes.
     */
    val settingListTitle by observableList<String>()
    var showProgressDialog by observable(false)
    var showAlert by observable(false)
    var showResetDailog by observable(false)
    /**
     * Each holds the name returned by startDialogLog while its dialog is open and is null
     * otherwise, so ending the log twice is avoided by nulling it after endDialogLog.
     */
    private var deviceNameDialogLogPageName: String? = null
    private var factoryResetDialogLogPageName: String? = null
    private var unbindDialogLogPageName: String? = null

    /**
     * Assigned in initCallBackListener during created; pageWillDestroy passes them to removeNotify
     * to detach exactly these listeners.
     */
    lateinit var eventCallbackRef: String
    lateinit var devcieConnectStatebackRef: String

    private var uiModeName = arrayOf("模式一", "模式二")

    /**
     * Restored from the H300_UI_MODE preference in created; it stays 0 when nothing has been
     * saved.
     */
    var uiModeValue by observable(0)

    /**
     * Set by startCheckUpdate; when true, row 2 shows the new-firmware badge.
     */
    var isNeedUpdate by observable(false)

    /**
     * Starts from the page params and is then updated by DEVICE_CONNECT_STATE notifications; any
     * value other than CONNECTED disables rows 2 and 3.
     */
    var deviceConnectState by observable(DEVICESTATE.DISCONNECTED)

    /**
     * Set together with toastMsg only when a device-name update fails with a message; the toast's
     * dismiss event clears it.
     */
    var showMsgDialog by observable(false)
    var toastMsg by observable("")

    override fun created() {
        super.created()
        configureH300LogPageName(
            "ChairControlMainPage_H300_MoreSettingsPage",
            "MoreSettingsPage",
        )
        // getInt gives a nullable result, and null leaves uiModeValue at its default of 0.
        val result = acquireModule<SharedPreferencesModule>(SharedPreferencesModule.MODULE_NAME)
            .getInt("H300_UI_MODE")
        if (result != null) {
            uiModeValue = result
        }

        // initCallBackListener must run here because it assigns the lateinit refs that
        // pageWillDestroy reads.
        initDeviceInfo()
        initTitle()
        initCallBackListener()
    }

    fun initDeviceInfo() {
        val result = acquireModule<SharedPreferencesModule>(SharedPreferencesModule.MODULE_NAME)
            .getString("DEVICE_NAME")
        if (result != null) {
            deviceName = result
        }
        // The connectState param is used as an ordinal into DEVICESTATE, so it must lie within the
        // enum's range; for example, 2 selects the third constant.
        val state = pagerData.params.optInt("connectState")
        deviceConnectState = DEVICESTATE.values()[state]
    }

    /**
     * 初始化蓝牙回调监听和设备连接状态监听
     */
    fun initCallBackListener() {
        //蓝牙数据回调
        eventCallbackRef =
            acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).addNotify("BleData") {
                // Only notifications accepted by isCurrentPageBleDataNotify are handled; all
                // others are ignored.
                if (isCurrentPageBleDataNotify(it)) {
                    // The value must be a String, because it is cast before getHexData turns it
                    // into bytes; a missing value skips the handler.
                    val value = it?.optJSONObject("deviceValue")?.opt("value")
                    KLog.i(pageName.toString(), "${it} \n${it?.optJSONObject("deviceValue")} \n$value")
                    if (value != null) {
                        showBleDeviceData(getHexData(value as String))
                    }
                }
            }
        devcieConnectStatebackRef =
            acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).addNotify("DEVICE_CONNECT_STATE") {
                // As with BLE data, notifications that fail isCurrentDeviceConnectStateNotify are
                // dropped.
                if (isCurrentDeviceConnectStateNotify(it)) {
                    val result = it?.optInt("connectState")
                    KLog.i("设备链接状态", "$result")
                    if (result != null) {
                        // The ordinal is mapped the same way as in initDeviceInfo, and assigning
                        // it re-renders the enabled state of rows 2 and 3.
                        deviceConnectState = DEVICESTATE.values()[result]
                    }
                }
            }
    }

    /**
     * 展示蓝牙返回的数据
     * @param byteArray 蓝牙返回数据
     */
    fun showBleDeviceData(byteArray: ByteArray) {
        KLog.i(pageName.toString(), "${toHexDString(byteArray)}")
        // resloveData parses the raw bytes and calls back with a frame exposing funCode and
        // sourceArray.
        resloveData(byteArray) {
            KLog.i(pageName.toString(), " funCode ${it.funCode}")
            // Frames with any other function code are only logged.
            if (it.funCode == 6) {
                val dataValueArray = it.sourceArray
                if (dataValueArray != null) {
                    // The frame is expected to carry the status byte at index 3, siid at 4 and
                    // aiid at 5, so sourceArray needs at least six bytes.
                    val statusCode: Int = dataValueArray[3].toInt()
                    val siid: Int = getValue(dataValueArray[4], 0)
                    val aiid: Int = getValue(dataValueArray[5], 0)
                    KLog.i(
                        pageName.toString(),
                        " dataValueArray statusCode ${statusCode} " + "siid ${siid} " + "aiid ${aiid}"
                    )
                    // A frame with status 0, the device-info siid and aiid 0x01 starts the same
                    // unbind flow as confirming the unbind dialog. For example, bytes 3..5 of
                    // 0x00, the device-info siid and 0x01 trigger it, while a status of 0x01 does
                    // not.
                    if (statusCode == 0 && siid == C300SIID.SIID_DEVICE_INFO.siidValue && aiid == 0x01) {
                        //解除绑定
                        startUnbindDevice()
                    }
                }
            }
        }
    }

    /**
     * 关闭当前页ui的时候需要移除监听
     */
    override fun pageWillDestroy() {
        super.pageWillDestroy()
        // A dialog may still be open when the page closes, so any log session still running is
        // ended here and its field is cleared.
        deviceNameDialogLogPageName?.let(::endDialogLog)
        factoryResetDialogLogPageName?.let(::endDialogLog)
        unbindDialogLogPageName?.let(::endDialogLog)
        deviceNameDialogLogPageName = null
        factoryResetDialogLogPageName = null
        unbindDialogLogPageName = null
        // Both listeners are removed with the refs stored at registration, so callbacks no longer
        // reach this page after it is gone.
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify("BleData",eventCallbackRef)
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify("DEVICE_CONNECT_STATE", devcieConnectStatebackRef)
    }

    /**
     * 初始化设置项标题
     */
    fun initTitle() {
        // Each title uses getLanguage with a Chinese fallback; the add order fixes the row indexes
        // used by setItemView.
        settingListTitle.add(getLanguage("device_about_devices", "设备详情"))
        settingListTitle.add(getLanguage("device_device_name", "设备名称"))
        settingListTitle.add(getLanguage("device_firmware_update", "固件更新"))
        settingListTitle.add(getLanguage("device_c300i_resetfactory", "恢复出厂设置"))
    }

    override fun body(): ViewBuilder {
        // ctx keeps a handle on the pager, because inside the DSL lambdas this refers to the view
        // being built.
        val ctx = this
        return {

            H300NavBar {
                attr {
                    // titleName is used when set; otherwise the fallback title is shown.
                    title = ctx.titleName ?: "更多设置"
                    rightIconShow = false
                    isDarkMode = ctx.isNightMode()
                }
                event {
                    onClick {
                        ctx.acquireModule<RouterModule>(RouterModule.MODULE_NAME).closePage()
                    }
                }
            }

            attr {
                backgroundColor(ctx.theme.colors.background)
            }

            // A 1-pt view whose 25-pt top margin leaves the gap between the nav bar and the list.
            View {
                attr {
                    marginTop(25f)
                    backgroundColor(ctx.theme.colors.background)
                    height(1f)
                }
            }

            View {
                attr {
                    borderRadius(16f)
                    margin(left = 24f, right = 24f)
                    backgroundColor(ctx.theme.colors.h300_setting_itemColor)
                }
                // invoke(this) adds the rows built by setItemView into this rounded container.
                ctx.setItemView().invoke(this)
            }

            // The unbind button positions itself absolutely at the bottom, so where it is added
            // does not move the list.
            ctx.unBindView().invoke(this)

            //编辑设备名称窗口
            ctx.deviceNameDialog().invoke(this)

            //正在请求窗口
            ctx.progressDialog().invoke(this)

            //解绑弹窗
            ctx.unBindDialog().invoke(this)

            //恢复出厂设置弹窗
            ctx.resetDialog().invoke(this)

            // The dialogs come after the content; each adds nothing visible until its flag (or
            // showAlert) is set.
            ctx.getMsgView().invoke(this)
        }
    }

    fun getMsgView(): ViewBuilder {
        val ctx = this
        return {
            // The condition is re-evaluated whenever showMsgDialog changes.
            vif({
                ctx.showMsgDialog
            }) {
                Modal {
                    ToastDialog {
                        attr {
                            msg = ctx.toastMsg
                            this.toastGravity = ToastGravity.TOP
                        }
                        event {
                            onDissMiss {
                                // Resetting the flag lets a later failure show the toast again.
                                ctx.showMsgDialog = false
                            }
                        }
                    }
                }
            }
        }
    }

    fun setItemView(): ViewBuilder {
        val ctx = this
        return {
            // vforIndex passes each title with its index; the index, not the text, selects the
            // behaviour.
            vforIndex({
                ctx.settingListTitle
            }) { item, index, count ->
                View {
                    View {
                        attr {
                            flexDirectionRow()
                            alignItemsCenter()
                            minHeight(getNewFloatPx(60f))
                        }
                        event {
                            click {
                                // This check comes first, so a click on rows 2 or 3 while
                                // disconnected is logged and returns without an action log, a
                                // dialog or navigation.
                                if (ctx.isBluetoothSettingDisabled(index)) {
                                    KLog.i(ctx.pageName, "设备未连接，已拦截设置项点击：$item")
                                    return@click
                                }

                                // Only the else branch sets targetName, so only row 0 navigates
                                // through openNameWithTitle.
                                var targetName = ""
                                when (index) {
                                    1 -> {
                                        logH300Action(ctx, "ChairControl_H300_DeviceNameClick")
                                        // The log session starts before the dialog is shown, so
                                        // its cancel and confirm handlers find the name to end.
                                        ctx.deviceNameDialogLogPageName =
                                            ctx.startDialogLog("ChairControlMainPage_H300_MoreSettingsPage_DeviceNameEdit")
                                        ctx.showDeviceNameDialog = true
                                    }

                                    2 -> {
                                        logH300Action(ctx, "ChairControl_H300_FirmwareUpdateClick")
                                        //跳转到固件升级页面
                                        ctx.pagerData.params.put("isFromSetting", true)
                                        ctx.pagerData.params.put("lastPageName", ctx.pageName)
                                        ctx.prepareLogPageParams(ctx.pagerData.params)
                                        ctx.acquireModule<RouterModule>(RouterModule.MODULE_NAME)
                                            .openPage("H300LiteOta", ctx.pagerData.params)
                                    }
                                    3 -> {
                                        logH300Action(ctx, "ChairControl_H300_FactoryResetClick")
                                        ctx.factoryResetDialogLogPageName =
                                            ctx.startDialogLog("ChairControlMainPage_H300_MoreSettingsPage_FactoryReset")
                                        ctx.showResetDailog = true
                                    }
                                    else -> {
                                        logH300Action(ctx, "ChairControl_H300_DeviceDetailClick")
                                        targetName = "DeviceInfo"
                                    }
                                }

                                if (targetName.isNotEmpty()) {
                                    ctx.openNameWithTitle(targetName, item)
                                }
                            }
                        }
                        Text {
                            attr {
                                margin(left = 20f)
                                fontSize(16f)
                                fontWeightMedium()
                                text(item)
                                color(
                                    if (ctx.isBluetoothSettingDisabled(index)) {
                                        ctx.theme.colors.grey_3
                                    } else {
                                        ctx.theme.colors.mainTextColor
                                    },
                                )
                                useDpFontSizeDim(true)
                            }
                        }
                        View {
                            attr {
                                flex(1f)
                            }
                        }
                        vif({
                            // Only the device-name row shows the current name, limited to 180 wdp
                            // in width.
                            index == 1
                        }) {
                            Text {
                                attr {
                                    maxWidth(getWdp(180f))

                                    text(ctx.deviceName)
                                    marginTop(8f)
                                    marginBottom(8f)
                                    useDpFontSizeDim(true)
                                    fontSize(getNewFloatPx(14f))
                                    color(ctx.theme.colors.mainTextColor)
                                }
                            }
                        }
                        vif({
                            // The badge needs both the firmware row and a positive update check;
                            // while disconnected it uses the lighter red_40.
                            index == 2 && ctx.isNeedUpdate
                        }) {
                            View {
                                attr {
                                    flexDirectionRow()
                                }

                                View {
                                    attr {
                                        borderRadius(5f)
                                        size(10f, 10f)
                                        alignSelfCenter()
                                        backgroundColor(
                                            if (ctx.isBluetoothSettingDisabled(index)) {
                                                ctx.theme.colors.red_40
                                            } else {
                                                ctx.theme.colors.jalralor_red
                                            },
                                        )
                                    }
                                }

                                Text {
                                    attr {
                                        maxWidth(100f)

                                        text(getLanguage("h300_ota_find_newversion", "发现新固件"))
                                        fontWeightMedium()
                                        marginTop(8f)
                                        marginLeft(4f)
                                        marginBottom(8f)
                                        useDpFontSizeDim(true)
                                        fontSize(14f)
                                        color(
                                            if (ctx.isBluetoothSettingDisabled(index)) {
                                                ctx.theme.colors.red_40
                                            } else {
                                                ctx.theme.colors.jalralor_red
                                            },
                                        )
                                    }
                                }
                            }
                        }
                        Image {
                            attr {
                                size(getNewFloatPx(14f), getNewFloatPx(14f))
                                margin(right = 20f)
                                resizeContain()
                                // Disabled rows tint the arrow grey, night mode tints it white,
                                // and otherwise the image keeps its own colours.
                                if (ctx.isBluetoothSettingDisabled(index)) {
                                    tintColor(ctx.theme.colors.grey_3)
                                } else if (ctx.isNightMode()) {
                                    tintColor(Color.WHITE)
                                }
                                src(
                                    ImageUri.commonAssets("ic_setting_arrow.png")
                                )
                            }
                        }
                    }
                    vif({
                        // A divider follows every row except the last; with four titles, that
                        // means dividers after rows 0, 1 and 2.
                        index < ctx.settingListTitle.size - 1
                    }) {
                        View {
                            attr {
                                backgroundColor(0xFFEBEBEB)
                                height(1f)
                                margin(left = 20f, right = 20f)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 界面展示时检测固件更新
     */
    override fun pageDidAppear() {
        super.pageDidAppear()
        // Runs on every appearance, so returning from the OTA page re-checks for updates and
        // refreshes the badge.
        startCheckUpdate()
    }

    /**
     * 恢复出厂设置确认弹窗
     */
    fun resetDialog(): ViewBuilder {
        val ctx = this
        return {
            vif({
                ctx.showResetDailog
            }) {
                // The reset dialog reads no flag itself; the surrounding vif adds it only while
                // showResetDailog is true.
                H300ResetDialog {
                    attr {
                        this.showLine = false
                        this.dialogHeight = 380f
                    }

                    event {
                        // Both handlers end the log session and hide the dialog; only confirm
                        // sends anything to the device.
                        onDismiss {
                            logH300Action(ctx, "ChairControl_H300_FactoryResetCancelClick")
                            ctx.factoryResetDialogLogPageName?.let(ctx::endDialogLog)
                            ctx.factoryResetDialogLogPageName = null
                            ctx.showResetDailog = false
                        }
                        onConfirm {
                            logH300Action(ctx, "ChairControl_H300_FactoryResetConfirmClick")
                            ctx.factoryResetDialogLogPageName?.let(ctx::endDialogLog)
                            ctx.factoryResetDialogLogPageName = null
                            ctx.showResetDailog = false
                            //发送恢复出厂设置指令给设备
                            ctx.sendDataToDevice(resetDevice())
                        }
                    }
                }
            }
        }
    }

    /**
     * 解除绑定按钮
     */
    fun unBindView(): ViewBuilder {
        val ctx = this
        return {
            Button {
                attr {
                    // The width is the page width minus 48 (24 on each side), which matches the
                    // left and right offsets below; for example, a 375-wide page gives 327 before
                    // the px scaling applies.
                    size(
                        ctx.pagerData.pageViewWidth - getNewFloatPx(48f),
                        60f,
                    )
                    backgroundColor(ctx.theme.colors.jalralor_red)
                    highlightBackgroundColor(ctx.theme.colors.jalralor_red_press)
                    titleAttr {
                        text(ctx.getLanguage("device_unbind", "解除绑定"))
                        fontSize(getNewFloatPx(20f))
                        color(Color.WHITE)
                        useDpFontSizeDim(true)
                    }
                    // Absolute positioning pins the button 44 above the bottom whatever the list
                    // height is.
                    positionAbsolute()
                    borderRadius(30f)
                    left(getNewFloatPx(24f))
                    right(getNewFloatPx(24f))
                    bottom(getNewFloatPx(44f))
                    highlightBackgroundColor(
                        Color(
                            Color.parseString16ToLong(
                                "0x644B4C4D",
                            )
                        )
                    )
                }
                event {
                    click {
                        logH300Action(ctx, "ChairControl_H300_UnBindDeviceClick")
                        // The log session starts before showAlert, so the dialog's button handler
                        // can end it.
                        ctx.unbindDialogLogPageName =
                            ctx.startDialogLog("ChairControlMainPage_H300_MoreSettingsPage_UnBindDevice")
                        ctx.showAlert = true
                    }
                }
            }
        }
    }

    /**
     * Only firmware update (2) and factory reset (3) need a live connection; rows 0 and 1 stay
     * enabled in every state.
     */
    private fun isBluetoothSettingDisabled(index: Int): Boolean =
        index in 2..3 && deviceConnectState != DEVICESTATE.CONNECTED

    fun progressDialog(): ViewBuilder {
        val ctx = this
        return {
            // Shown while startUnbindDevice or startUpdateDeviceName waits for its request.
            vif({
                ctx.showProgressDialog
            }) {
                Modal {
                    ProgressDialog {}
                }
            }
        }
    }

    /**
     * 设备名称
     */
    fun deviceNameDialog(): ViewBuilder {
        val ctx = this
        return {
            vif({
                ctx.showDeviceNameDialog
            }) {
                Modal {
                    DeviceNameActionSheetEvent {
                        attr {
                            // The sheet is prefilled with the current name; deviceName only
                            // changes once the server confirms in startUpdateDeviceName.
                            this.deviceName = ctx.deviceName
                            this.nameTag = ctx.getLanguage("device_device_name", "设备名称")
                        }
                        event {
                            onCancelClick {
                                logH300Action(ctx, "ChairControl_H300_DeviceNameCancelClick")
                                ctx.deviceNameDialogLogPageName?.let(ctx::endDialogLog)
                                ctx.deviceNameDialogLogPageName = null
                                ctx.showDeviceNameDialog = false
                            }
                            onConfirmClick {
                                logH300Action(ctx, "ChairControl_H300_DeviceNameConfirmClick")
                                ctx.deviceNameDialogLogPageName?.let(ctx::endDialogLog)
                                ctx.deviceNameDialogLogPageName = null
                                ctx.showDeviceNameDialog = false
                                // it is the name entered in the sheet, and the dialog is already
                                // closed when the request starts.
                                ctx.startUpdateDeviceName(it)
                                KLog.i("deviceName", "$it")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 解除绑定弹窗
     */
    fun unBindDialog(): ViewBuilder {
        val ctx = this
        return {
            // Unlike the other dialogs this one is always built; its visibility follows the
            // showAlert attribute.
            MsgDialog {
                attr {
                    showAlert(ctx.showAlert)
                    title(
                        getLanguage(
                            "device_chair_unbind_warning",
                            "解除绑定后将无法继续使用app控制人体工学智能座椅，确定解绑？"
                        )
                    )
                    actionButtons(getCancelText(), getConfirmText())
                    actionButtonsCustomAttr({
                        text(getCancelText())
                            .color(ctx.theme.colors.fg_3)
                    }, {
                        text(getConfirmText())
                            .color(ctx.theme.colors.mainTextColor)
                    })
                }

                event {
                    clickActionButton {
                        // The alert is hidden whichever button was pressed.
                        ctx.showAlert = false
                        // Index 1 is the second button, which actionButtons sets to the confirm
                        // text; every other index is treated as cancel.
                        if (it == 1) {
                            logH300Action(ctx, "ChairControl_H300_UnBindDeviceConfirmClick")
                            ctx.unbindDialogLogPageName?.let(ctx::endDialogLog)
                            ctx.unbindDialogLogPageName = null
                            ctx.startUnbindDevice()
                        } else {
                            logH300Action(ctx, "ChairControl_H300_UnBindDeviceCancelClick")
                            ctx.unbindDialogLogPageName?.let(ctx::endDialogLog)
                            ctx.unbindDialogLogPageName = null
                        }
                    }
                }
            }
        }
    }

    /**
     * 请求解除绑定设备
     */
    fun startUnbindDevice() {
        // Reached from the unbind dialog's confirm and from a matching BLE reply in
        // showBleDeviceData.
        KLog.i(pageName.toString(), " startUnbindDevice")
        showProgressDialog = true
        // The server unbind request runs first; once it returns, whatever its outcome, the
        // progress dialog closes and the BLE unbind packet is sent.
        unBindDevice(this, true) { success, msg ->
            showProgressDialog = false
            //发送解绑指令给设备
            val bPackage = unbindDevice()
            sendDataToDevice(bPackage)
        }
    }

    /**
     * 修改设备名称
     * @param name
     */
    fun startUpdateDeviceName(name: String) {
        showProgressDialog = true
        // On success the shown name becomes the new one; on failure a toast appears only when a
        // message was returned, otherwise nothing is shown.
        updateDeviceName(this, name) { success, msg ->
            showProgressDialog = false
            if (success) {
                deviceName = name
            } else {
                if (msg != null) {
                    toastMsg = msg
                    showMsgDialog = true
                }
            }
        }
    }

    /**
     * 检测是否需要固件更新
     */
    fun startCheckUpdate() {
        // Only the needUpdate flag is used; the result value is ignored.
        checkUpdate(this) { needUpdate, result ->
            isNeedUpdate = needUpdate
        }
    }
}
