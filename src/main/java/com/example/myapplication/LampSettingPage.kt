/*
 * Shows a lamp settings page with two rows, device details and device name, plus an unbind button
 * pinned to the bottom. On creation it loads the saved device name and registers a "DeviceUnbind"
 * listener that closes the page; pageWillDestroy removes that listener again. Renaming opens a
 * modal sheet, updates the shown name right away, and calls updateDeviceName. That method posts
 * the new name and, on success, broadcasts "UpdateDeviceInfo" and stores the name locally.
 * Unbinding first asks for confirmation, then unBindDevice posts the request, and on success
 * sendCloseNotify posts "DeviceUnbind", which this page's own listener answers by closing it.
 */
package com.example.myapplication

import com.example.myapplication.base.DeviceNameActionSheetEvent
import com.example.myapplication.base.NavBar
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MsgDialog
import com.example.sihookuiklydemo.base.ProgressDialog
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.net.Api
import com.example.sihookuiklydemo.utils.getCancelText
import com.example.sihookuiklydemo.utils.getConfirmText
import com.example.sihookuiklydemo.utils.getLanguage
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
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

class LampSettingPage : BasePager() {
    /**
     * Row order defines behaviour: the click handler and the name label both treat index 1 as the
     * device-name row and every other index as a details row.
     */
    private val list by observableList<String>() // 设置项的数组
    var showAlert by observable(false) // 弹出提示对话框
    var showDeviceNameDialog by observable(false) // 弹出提示对话框
    /**
     * Default label shown until created finds a stored name or the user confirms a rename.
     */
    var deviceName by observable("D07智能电动桌")
    /**
     * Handle returned by addNotify; it must be set in created before pageWillDestroy reads it,
     * since reading an unset lateinit throws.
     */
    lateinit var devcieUnbindbackRef: String
    /**
     * Set by both network methods when a request starts; it drives the ProgressDialog modal at the
     * bottom of body.
     */
    var showProgressDialog by observable(false)

    override fun created() {
        super.created()
        // Added in this order so that "device details" lands at index 0 and "device name" at index
        // 1.
        list.add(getLanguage("device_about_devices", "设备详情"))
        list.add(getLanguage("device_device_name", "设备名称"))

        // The non-null assertion throws if the page has no pagerData; params itself may still be
        // null and is checked below.
        val msg = pagerData!!.params
        KLog.i("deviceinfo", msg.toString())
        // The same "DEVICE_NAME" key is written by saveDeviceName, so a rename survives reopening
        // the page; a null result keeps the default name.
        val name = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule").getString("DEVICE_NAME")
        if (name != null) {
            deviceName = name
        }

        if(msg != null){
            // The night-mode value is only logged here; the page's colours come from theme and
            // isNightMode instead.
            val inightMode = msg!!.optInt("NightMode")
            KLog.i("深色模式", "$inightMode ")

            msg!!.optJSONObject("bindDeviceInfo")

        }

        // Fires for any "DeviceUnbind" post, including the one this page sends itself after a
        // successful unbind, so the page closes itself that way.
        devcieUnbindbackRef = acquireModule<NotifyModule>("KRNotifyModule").addNotify("DeviceUnbind") {
            acquireModule<RouterModule>("KRRouterModule").closePage()

        }


    }


    override fun pageWillDestroy() {
        super.pageWillDestroy()
        // Passing the stored handle removes only this page's listener, not other pages' listeners
        // for the same event.
        acquireModule<NotifyModule>("KRNotifyModule").removeNotify("DeviceUnbind",devcieUnbindbackRef)
    }


    override fun body(): ViewBuilder {
        val ctx = this
        return {
            NavBar {
                attr {
                    // Falls back to the fixed title when no titleName is set.
                    title = ctx.titleName ?: "更多设置"
                    rightIconShow = false
                    isDarkMode = ctx.isNightMode()
                }
                event {
                    onClick {
                        ctx.acquireModule<RouterModule>("KRRouterModule").closePage()
                    }
                }
            }
            attr {
                backgroundColor(ctx.theme.colors.background)
            }

            View {
                attr {
                    // One-unit-high spacer that separates the nav bar from the first row.
                    marginTop(getNewFloatPx(18f))
                    backgroundColor(ctx.theme.colors.background)
                    height(1f)
                }
            }
            //设备详情相关
            vforIndex({ ctx.list }) { item, index, _ ->
                View {
                    View {
                        attr {
                            flexDirectionRow()
                            alignItemsCenter()
                            backgroundColor(ctx.theme.colors.background)
                            width(ctx.pagerData.pageViewWidth)
                            minHeight(getNewFloatPx(60f))

                        }
                        event {
                            click {
                                // Index 1 opens the rename sheet and yields an empty name so
                                // nothing is opened; any other index, here only 0, opens
                                // "DeviceInfo" with the row label as its title.
                                val pageName = when (index) {
                                    1 -> {
                                        showDeviceNameDialog = true
                                        ""
                                    }

                                    else -> {
                                        "DeviceInfo"
                                    }
                                }
                                // The empty string is the signal that the click was already
                                // handled in place.
                                if (pageName.isNotEmpty()) {
                                    ctx.openNameWithTitle(pageName, item)

                                }
                            }

                        }
                        Text {
                            attr {
                                margin(
                                    left = getNewFloatPx(16f)
                                )
                                fontSize(getNewFloatPx(15f))
                                text(item)
                                color(ctx.theme.colors.mainTextColor)
                                useDpFontSizeDim(true)
                            }
                        }
                        View {
                            attr { flex(1f) }
                        }
                        // Only the name row shows the current value; maxWidth caps it at 100 so a
                        // long name does not push the arrow off the row.
                        vif({ index == 1 }) {
                            Text {
                                attr {
                                    maxWidth(100f)
                                    text(deviceName)
                                    marginTop(8f)
                                    marginBottom(8f)
                                    useDpFontSizeDim(true)
                                    fontSize(getNewFloatPx(15f))
                                    color(theme.colors.mainTextColor)
                                }
                            }
                        }

                        Image { //右Icon
                            attr {
                                size(getNewFloatPx(16f), getNewFloatPx(16f))
                                margin(
                                    right = getNewFloatPx(16f)
                                )
                                resizeContain()
                                // The arrow asset is tinted white only in night mode so it stays
                                // visible on the dark background.
                                if (ctx.isNightMode) {
                                    tintColor(Color.WHITE)
                                }
                                src(ImageUri.commonAssets("ic_setting_arrow.png"))
                            }
                        }

                    }
                    // Divider drawn under every row, including the last one.
                    View {
                        attr {
                            backgroundColor(ctx.theme.colors.grey_2)
                            height(1f)
                        }
                    }
                }
            }

            // The sheet exists only while the flag is true; both buttons clear it, which removes
            // the modal.
            vif({ ctx.showDeviceNameDialog }) {
                Modal {
                    //重命名弹窗
                    DeviceNameActionSheetEvent {
                        attr {
                            deviceName = ctx.deviceName
                            nameTag = getLanguage("device_device_name", "设备名称")
                        }
                        event{
                            onCancelClick {
                                ctx.showDeviceNameDialog = false
                            }
                            // The shown name changes before the server replies, so it stays
                            // changed even if the update request fails.
                            onConfirmClick { name ->
                                ctx.showDeviceNameDialog = false
                                ctx.deviceName = name
                               updateDeviceName(name)
                                KLog.i("deviceName", name.toString())
                            }
                        }
                    }
                }
            }
            //解绑按钮
            Button {
                attr {
                    // Width is the page width minus twice the 24 inset, matching the left and
                    // right values set below.
                    size(ctx.pagerData.pageViewWidth - getNewFloatPx(48f), getNewFloatPx(48f))
                    backgroundColor(ctx.theme.colors.grey_1a)
                    titleAttr {
                        text(getLanguage("device_unbind", "解除绑定"))
                        fontSize(getNewFloatPx(15f))
                        color(Color.RED)
                        useDpFontSizeDim(true)
                    }
                    // Absolute positioning pins the button 44 above the bottom edge, independent
                    // of how many rows are listed.
                    positionAbsolute()
                    borderRadius(getNewFloatPx(24f))
                    left(getNewFloatPx(24f))
                    right(getNewFloatPx(24f))
                    bottom(getNewFloatPx(44f))
                    highlightBackgroundColor(Color(Color.parseString16ToLong("0x644B4C4D")))
                }
                event {
                    click {

                        // Only opens the confirmation dialog; no request is sent until the user
                        // confirms there.
                        showAlert = true

                    }
                }
            }
            //弹窗二次确认
            MsgDialog {
                attr {
                    showAlert(ctx.showAlert)
                    title(getLanguage("device_lamp_unbind_warning",
                        "解除绑定后将无法继续使用app控制智能落地灯，确定解绑？"))
                        actionButtons(getCancelText(),getConfirmText())
                }
                event {
                    // Button 1 is the second action, the confirm text; index 0 (cancel) just hides
                    // the dialog like every other index.
                    clickActionButton { dialogButtonIndex ->
                        ctx.showAlert = false
                        when (dialogButtonIndex) {
                            1 -> {
                                //调用接口 继续解绑
                                unBindDevice()
                            }
                        }
                    }
                }
            }

            vif({ ctx.showProgressDialog }) {
                Modal {
                    ProgressDialog {

                    }
                }
            }
        }
    }

    fun unBindDevice() {
        // The spinner is turned on first; on success it stays visible until the page closes.
        showProgressDialog = true
        val msg = pagerData!!.params ?: return
        // Missing keys fall back to an empty token or 0 ids, and the request is still sent with
        // those values.
        val token = (msg!!.optString("token") ?: "")
        val userId = (msg!!.optInt("userId") ?: 0)
        val equipmentId = msg!!.optInt("equipmentId") ?: 0

        val paras = JSONObject()
        paras.apply {
            put("equipmentId", equipmentId)
            put("token", token)
            put("userId", userId)
            // Server-side flags: request a push notice for the unbind and set isPull to false.
            put("isNeedPush", true)//是否需要push提醒
            put("isPull", false)
        }
        val json = JSONObject()
        // Header object sent with the request, declaring a JSON body.
        json.put("Content-Type", "application/json")
        // In Kuikly's NetworkModule the true argument selects a POST, with paras as the body and
        // json as the headers.
        acquireModule<NetworkModule>("KRNetworkModule").httpRequest(
            Api.baseUrl + "app/equipment/binding/unbindEquipment",true,
            paras,
            json
        ) { resp, success, errorMsg, networkResponse ->
            resp.optJSONObject("content")
            val code = resp.optInt("code")
            // Success needs both a transport success and a business code of 0; a missing code
            // reads as 0 via optInt.
            if (success && code == 0) {
                sendCloseNotify()
            }else{
                // Only failures hide the spinner here, leaving the page open for another try.
                showProgressDialog = false
            }
            KLog.i("ss", "$resp $success $errorMsg $networkResponse")
        }
    }

    /**
     * Sends the rename for the device identified by the page parameters; called only from the
     * rename sheet's confirm handler.
     */
    fun updateDeviceName(deviceName: String){
        showProgressDialog = true
        val msg = pagerData!!.params ?: return
        val token = (msg!!.optString("token") ?: "")
        val userId = (msg!!.optInt("userId") ?: 0)
        val equipmentId = msg!!.optInt("equipmentId") ?: 0

        val paras = JSONObject()
        paras.apply {
            put("equipmentId", equipmentId)
            put("token", token)
            put("userId", userId)
            put("name", deviceName)
            // The same name is sent under both field names.
            put("nameV2", deviceName)
        }
        val json = JSONObject()
        json.put("Content-Type", "application/json")
        acquireModule<NetworkModule>("KRNetworkModule").httpRequest(
            Api.baseUrl + "app/equipment/info/update",true,
            paras,
            json
        ) { resp, success, errorMsg, networkResponse ->
            resp.optJSONObject("content")
            val code = resp.optInt("code")
            // Cleared on every response, whether it succeeded or not, unlike the unbind flow.
            showProgressDialog = false
            if (success && code == 0) {
                //刷新相应的数据
                val json = JSONObject()
                json.put("equipmentId", equipmentId)
                json.put("nameV2", deviceName)
                sendUpdateDeviceInfo(json)
                // Stored only after the server accepted the name, so a failed update is not saved
                // locally.
                saveDeviceName(deviceName)

            }
            KLog.i("ss", "$resp $success $errorMsg $networkResponse")
        }
    }

    /**
     * Posts "DeviceUnbind" with an empty body; every registered listener receives it, including
     * this page's own, which closes the page.
     */
    fun sendCloseNotify(){
        //通知pager,关闭自己
        acquireModule<NotifyModule>("KRNotifyModule").postNotify("DeviceUnbind", JSONObject())
    }

    fun sendUpdateDeviceInfo(jsonObject:JSONObject){
        // Lets other pages that listen for "UpdateDeviceInfo" refresh the device they show.
        acquireModule<NotifyModule>("KRNotifyModule").postNotify("UpdateDeviceInfo", jsonObject)

    }

    fun saveDeviceName(name: String){
        // Writes the key that created reads back on the next visit.
        acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule").setString("DEVICE_NAME",name)
    }
}
