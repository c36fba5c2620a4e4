/*
 * Drives a settings screen for a bound desk device: it shows four localized rows (mode setting,
 * issue description, device name, device info) and a red unbind button. Renaming goes through an
 * action sheet, and unbinding goes through a confirmation dialog. Each of these POSTs JSON built
 * from the token, userId and equipmentId in the page params. A successful rename is broadcast as
 * "UpdateDeviceInfo" and saved under DEVICE_NAME in shared preferences. A successful unbind posts
 * "DeviceUnbind", which this page also listens for so that it closes itself. Observable flags
 * decide which dialog, sheet or progress overlay is visible.
 */
package com.example.myapplication

import com.example.myapplication.base.DeviceNameActionSheetEvent
import com.example.myapplication.base.NavBar
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MsgDialog
import com.example.sihookuiklydemo.base.ProgressDialog
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.log.logDeskAction
import com.example.sihookuiklydemo.net.Api
import com.example.sihookuiklydemo.utils.getCancelText
import com.example.sihookuiklydemo.utils.getConfirmText
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

class SettingPage:BasePager() {
    override fun created() {
        super.created()
        setLogPageName("MoreSettingsPage")
        // The order of these additions fixes the row index used later: 0 mode setting, 1 issue, 2
        // device name, 3 device info. The click handler and the device-name label both depend on
        // these indices, so reordering the list changes what each row does.
        list.add(getLanguage("desk_mode_setting", "模式设置"))//模式设置
        list.add(getLanguage("desk_issue", "故障说明"))//故障说明
        list.add(getLanguage("device_device_name", "设备名称"))//设备名称
        list.add(getLanguage("device_about_devices","关于设备"))
        val params = pagerData.params
        KLog.i("deviceinfo","${params}")

        // A previously saved name replaces the built-in default shown in row 2. When nothing is
        // stored under DEVICE_NAME, the default is kept.
        val localDeviceName = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule").getString("DEVICE_NAME")
        if(localDeviceName != null){
            deviceName = localDeviceName
        }
        params?.let {
            KLog.i("深色模式","${it.optInt("NightMode")} ")
            val bindDeviceInfo = it.optJSONObject("bindDeviceInfo")
        }
        // close this page once the device has been unbound
        devcieUnbindbackRef = acquireModule<NotifyModule>("KRNotifyModule").addNotify("DeviceUnbind"){
            // This page posts "DeviceUnbind" itself after a successful unbind, so this listener is
            // what closes the page at the end of that flow.
            acquireModule<RouterModule>("KRRouterModule").closePage()

        }
    }
    /**
     * Holds the reference returned by addNotify in created. pageWillDestroy needs it to remove
     * exactly that listener, so it must not run before created has assigned it.
     */
    lateinit var devcieUnbindbackRef: String
    override fun pageWillDestroy() {
        super.pageWillDestroy()
        // Removes only the "DeviceUnbind" listener registered in created, identified by its stored
        // reference.
        acquireModule<NotifyModule>("KRNotifyModule").removeNotify("DeviceUnbind",devcieUnbindbackRef)

    }

    /**
     * Holds the value returned by startDialogLog when the rename sheet or the unbind dialog opens.
     * It stays null until one of them has been opened.
     */
    private var dialogPageName: String? = null
    /**
     * Returns null and does nothing when no dialog name is stored; otherwise it hands the name to
     * the base endDialogLog overload and returns it. It does not reset dialogPageName, so the
     * stored name remains after the call.
     */
    private fun endDialogLog(): String? {
        val pageName = dialogPageName ?: return null
        endDialogLog(pageName)
        return pageName
    }

    /**
     * Sends an empty payload; listeners only need the event itself, and this page's own listener
     * closes it.
     */
    fun sendCloseNotify(){
        acquireModule<NotifyModule>("KRNotifyModule").postNotify("DeviceUnbind",JSONObject())
    }

    /**
     * Callers pass the equipmentId and the new nameV2 so other pages can update their copy of the
     * device info.
     */
    fun sendUpdateDeviceInfo(jsonObject: JSONObject){
        acquireModule<NotifyModule>("KRNotifyModule").postNotify("UpdateDeviceInfo",jsonObject)
    }

    /**
     * The key must match the one read in created, or the saved name will not be restored on the
     * next visit.
     */
    fun saveDeviceName(name:String){
        val sharedPreferencesModule = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
        sharedPreferencesModule.setString("DEVICE_NAME",name)

    }


    /**
     * Shows the progress overlay first. If the page has no params, no request is sent and the
     * overlay stays visible.
     */
    fun unBindDevice(){
        showProgressDialog = true
        val params = pagerData.params

        params?.let {
            val token = it.optString("token")
            val userId = it.optInt("userId")
            val equipmentId = it.optInt("equipmentId")
            val requestData = JSONObject()
            requestData.put("equipmentId",equipmentId)
            requestData.put("token", token)
            requestData.put("userId", userId)
            requestData.put("isNeedPush",true)
            requestData.put("isPull",false)
            val headers = JSONObject()
            headers.put("Content-Type","application/json")

            // Only a response code of 0 counts as success; a missing code defaults to -1. On
            // success the overlay is left on because the "DeviceUnbind" notification closes the
            // page. Any other code just hides the overlay, with no message to the user.
            acquireModule<NetworkModule>("KRNetworkModule").httpRequest(Api.baseUrl+"app/equipment/binding/unbindEquipment",true,requestData,headers){ data, isok, errorMsg, response ->
                val content = data.optJSONObject("content")

                val code = data.optInt("code",-1)
                if(code == 0){
                    sendCloseNotify()
                }else{
                    showProgressDialog = false
                }
                KLog.i("ss","$data $isok $errorMsg $response")
            }

        }
    }
    /**
     * Follows the same request pattern as unBindDevice, but sends the new name in both the name
     * and nameV2 fields.
     */
    fun updateDeviceName(deviceName: String){
        showProgressDialog = true
        val params = pagerData.params

        params?.let {
            val token = it.optString("token")
            val userId = it.optInt("userId")
            val equipmentId = it.optInt("equipmentId")
            val requestData = JSONObject()
            requestData.put("equipmentId",equipmentId)
            requestData.put("token", token)
            requestData.put("userId", userId)
            requestData.put("name",deviceName)
            requestData.put("nameV2",deviceName)
            val headers = JSONObject()
            headers.put("Content-Type","application/json")

            acquireModule<NetworkModule>("KRNetworkModule").httpRequest(Api.baseUrl+"app/equipment/info/update",true,requestData,headers){ data, isok, errorMsg, response ->
                val content = data.optJSONObject("content")
                val code = data.optInt("code",-1)
                // The overlay is hidden whatever the outcome. Only code 0 broadcasts the change
                // and persists the name locally.
                showProgressDialog = false
                if(code == 0){
                    val parse = JSONObject()
                    parse.put("equipmentId",equipmentId)
                    parse.put("nameV2",deviceName)
                    sendUpdateDeviceInfo(parse)
                    saveDeviceName(deviceName)
                }
                KLog.i("ss","$data $isok $errorMsg $response")
            }

        }
    }

    /**
     * Holds the row labels filled in created; a label's position is the index that the row click
     * handler switches on.
     */
    private val list: ObservableList<String> by observableList()
    /**
     * Controls the unbind confirmation MsgDialog.
     */
    var showAlert by observable(false)
    /**
     * Controls the rename action sheet; it is set from the row-2 click and cleared by either sheet
     * button.
     */
    var showDeviceNameDialog by observable(false)
    /**
     * This is the built-in default, shown until the saved DEVICE_NAME or a confirmed rename
     * replaces it.
     */
    var deviceName by observable("D07智能电动桌")
    /**
     * Controls the modal progress overlay while a rename or unbind request is in flight.
     */
    var showProgressDialog by observable(false)


    override fun body(): ViewBuilder {
        return {

            NavBar{
                attr {
                    // Falls back to the built-in Chinese title when titleName is null.
                    title = (titleName?: "更多设置")
                    rightIconShow = false
                    isDarkMode = isNightMode()
                    // On OhOs the nav bar is pushed down by the navigation bar height.
                    if (pagerData.isOhOs) {
                        padding(top = pagerData.navigationBarHeight)
                    }
                }
                event {
                    onClick {
                        acquireModule<RouterModule>("KRRouterModule").closePage()
                    }
                }
            }


            attr {
                backgroundColor(theme.colors.background)
            }

            // Adds an 18-unit gap above the first row, drawn as a one-unit strip in the background
            // colour.
            View {
                attr {
                    marginTop(18f.getNewFloatPx())
                    backgroundColor(theme.colors.background)
                    height(1f)
                }
            }

            // Renders one tappable row per label. Each row shows the text, a flexible spacer, the
            // device name on row 2 only, an arrow and a divider.
            vforIndex({
                list
            }) { item, i, _ ->
                View {
                    View {
                        attr {
                            flexDirectionRow()
                            alignItemsCenter()
                            backgroundColor(theme.colors.background)
                            width(pagerData.pageViewWidth)
                            minHeight(60f.getNewFloatPx())
                        }
                        event {
                            click {
                                // Logs a distinct action per index; an index outside 0–3 logs
                                // nothing here.
                                when (i) {
                                    0 -> this@SettingPage.logDeskAction("ModeSettingClick")
                                    1 -> this@SettingPage.logDeskAction("FaultDescriptionClick")
                                    2 -> this@SettingPage.logDeskAction("EditDeviceNameClick")
                                    3 -> this@SettingPage.logDeskAction("DeviceDetailClick")
                                }

                                // Rows 0, 1 and 3 map to a title that opens a child page with the
                                // row label. For example, tapping row 1 logs FaultDescriptionClick
                                // and calls openNameWithTitle("Issue", label). Row 2 instead
                                // starts the dialog log, opens the rename sheet, and yields an
                                // empty title so nothing is opened.
                                val title: String = when (i) {
                                    0 -> "ModeSetting"
                                    1 -> "Issue"

                                    2 -> {
                                        dialogPageName = startDialogLog(buildChildLogPageName("EditDeviceName"))
                                        showDeviceNameDialog = true
                                        ""
                                    }

                                    else -> {
                                        "DeviceInfo"
                                    }
                                }
                                if(title.isNotEmpty()){
                                    openNameWithTitle(title, item)
                                }
                            }
                        }

                        Text {
                            attr {
                                margin(
                                    left = 16f.getNewFloatPx()
                                )
                                fontSize(15f.getNewFloatPx())
                                text(item)
                                color(theme.colors.mainTextColor)
                                useDpFontSizeDim(true)
                            }
                        }



                        View {
                            attr {
                                // The spacer takes the remaining width, which pushes the name and
                                // arrow to the right edge.
                                flex(1f)
                            }
                        }


                        vif({
                            // Only the device-name row shows the current name, capped at 100 wide.
                            i == 2
                        }){
                            Text{
                                attr {
                                    maxWidth(100f)
                                    text(deviceName)
                                    marginTop(8f)
                                    marginBottom(8f)
                                    useDpFontSizeDim(true)
                                    fontSize(15f.getNewFloatPx())
                                    color(theme.colors.mainTextColor)
                                }
                            }

                        }

                        Image {
                            attr {
                                size(16f.getNewFloatPx(), 16f.getNewFloatPx())
                                margin(right = 16f.getNewFloatPx())
                                resizeContain()
                                // In night mode the arrow is tinted white so it stays visible on
                                // the dark background.
                                if (isNightMode()) {
                                    tintColor(Color.WHITE)
                                }
                                src(ImageUri.commonAssets("ic_setting_arrow.png"))
                            }
                        }

                    }

                    // A one-unit divider sits under every row, including the last.
                    View {
                        attr {
                            backgroundColor(theme.colors.grey_2)
                            height(1f)
                        }
                    }
                }

            }

            vif({
                showDeviceNameDialog
            }){

                Modal {
                    DeviceNameActionSheetEvent{
                        attr {
                            // The sheet opens prefilled with the name currently displayed.
                            deviceName = this@SettingPage.deviceName
                            nameTag = (
                                getLanguage(
                                    "device_device_name",
                                    "设备名称"
                                ))//设备名称
                        }
                        event {
                            onCancelClick {
                                this@SettingPage.logDeskAction("EditDeviceNameCancelClick")
                                showDeviceNameDialog = false
                                endDialogLog()
                            }
                            onConfirmClick {
                                this@SettingPage.logDeskAction("EditDeviceNameConfirmClick")
                                endDialogLog()
                                showDeviceNameDialog = false
                                // The displayed name changes before the request is sent, so it
                                // keeps the new value even if the server rejects the update.
                                deviceName = it
                                updateDeviceName(it)
                                KLog.i("deviceName","$it")
                            }
                        }

                    }
                }

            }

            // The button is absolutely positioned 24 units from each side and 44 from the bottom,
            // independent of the list above it.
            Button {
                attr {
                    size(
                        width = pagerData.pageViewWidth - 48f.getNewFloatPx(),
                        height = 48f.getNewFloatPx()
                    )
                    backgroundColor(theme.colors.grey_1a)
                    titleAttr {
                        text(
                            getLanguage(
                                "device_unbind",
                                "解除绑定"
                            )
                        )
                        fontSize(15f.getNewFloatPx())
                        color(Color.RED)
                        useDpFontSizeDim(true)
                    }
                    positionAbsolute()
                    borderRadius(24f.getNewFloatPx())
                    left(24f.getNewFloatPx())
                    right(24f.getNewFloatPx())
                    bottom(44f.getNewFloatPx())
                    highlightBackgroundColor(Color(Color.parseString16ToLong("0x644B4C4D")))
                }
                event {
                    click {
                        this@SettingPage.logDeskAction("UnBindDeviceClick")
                        // Starts the dialog log before showing the confirmation, so endDialogLog
                        // in clickActionButton has a name to end.
                        dialogPageName = startDialogLog(buildChildLogPageName("UnBindDevice"))
                        showAlert = true
                    }
                }

            }

            MsgDialog {
                attr {
                    showAlert(this@SettingPage.showAlert)
                    title(
                        getLanguage(
                            "device_desk_unbind_warning",
                            "解除绑定后无法继续使用app控制电动桌，确定解绑？"
                        )//解除绑定后无法继续使用app控制电动桌，确定解绑？
                    )
                    actionButtonsCustomAttr(
                        {
                            text(
                                getCancelText()
                            )
                                .color(theme.colors.fg_3)
                        },
                        {
                            text(getConfirmText())
                                .color(theme.colors.mainTextColor)
                        })
                }
                event {
                    // Either button closes the dialog and ends the dialog log. Index 1, the
                    // confirm button, starts the unbind; every other index is logged as a cancel.
                    clickActionButton {
                        showAlert = false
                        endDialogLog()
                        if(it==1){
                            this@SettingPage.logDeskAction("UnBindDeviceConfirmClick")
                            unBindDevice()
                        }else{
                            this@SettingPage.logDeskAction("UnBindDeviceCancelClick")
                        }
                    }
                }
            }

            // The overlay is shown inside a Modal so it covers the whole page while
            // showProgressDialog is true.
            vif({ showProgressDialog }) {
                Modal {
                    ProgressDialog {

                    }
                }
            }
        }
    }

}
