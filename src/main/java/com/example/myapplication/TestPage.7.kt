package com.example.myapplication

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.BridgeModule
import com.example.sihookuiklydemo.base.ToastDialog
import com.example.sihookuiklydemo.base.ToastGravity
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.bean.getDeskModeList
import com.example.sihookuiklydemo.ble.enableLock
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.readData
import com.example.sihookuiklydemo.ble.sendNotify
import com.example.sihookuiklydemo.ble.sendNotifyList
import com.example.sihookuiklydemo.log.logDeskAction
import com.example.sihookuiklydemo.net.Api
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.module.NetworkResponse
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.ModalDismissReason
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.View

@Page("testPage")
class TestPage : BasePager() {

    private var initialModeSetHeight: Int? = null
    private var deskBmHeight = 0f
    private var deskBmWidth = 0f
    private var deskTopHeight = 0f
    private var buttonWidth = 0f
    private var buttonAllWidth = 0f
    private var buttonAllHeight = 0f
    var connectState by observable(DEVICESTATE.CONNECTED)

    // Button result of the child-lock alert: index 1 confirms unlocking
    private fun onLockAlertClick(index: Int) {
        showAlert = false
        if (index == 1) {
            val dataList = JSONArray()
            // The unlock command is followed in the same batch by a read, so the shown state
            // follows the device.
            dataList.put(enableLock(false).toList())
            dataList.put(readData(0xD402).toList())
            sendNotifyList("sendValueArray", dataList)
            KLog.i("升降桌童锁", "用户确认解除童锁")
        }
    }

    private fun onLockAlertDismiss(reason: ModalDismissReason) {
        // Dismissing only hides the alert; no command is sent.
        showAlert = false
    }

    override fun created() {
        super.created()
        setLogPageName("DeskControlMainPage")
        KLog.i("升降桌布局", "初始化页面：页面高度=${pagerData.pageViewHeight}，Android底部安全区=${androidBottomNavigationInset()}")
        configureDeviceLogPageName()
        KLog.i("onCreate", "")
        val bridge = acquireModule<BridgeModule>("HRBridgeModule")
        bridge.updatePopup("BIND")
        clockEnableText = getLanguage(
            "common_closed",
            "未开启"
        )
        eventCallbackRef = acquireModule<NotifyModule>("KRNotifyModule").addNotify("BleData") { data ->
            val obj = data as JSONObject
            resloveData(obj.optString("msg").getHexData())
        }

        devcieUnbindbackRef = acquireModule<NotifyModule>("KRNotifyModule").addNotify("DeviceUnbind") { data ->
            val obj = data as JSONObject
            KLog.i("ĺŤ‡DeviceUnbind", "DeviceUnbind: obj=$obj");
            KLog.i("ĺŤ‡DeviceUnbind", "closePage: isBind=${pagerData.params.optBoolean("isBind")}");
            acquireModule<BridgeModule>("HRBridgeModule").closePage("isBind", pagerData.params.optBoolean("isBind"))
        }

        deskModeListCallbackRef = acquireModule<NotifyModule>("KRNotifyModule").addNotify("DeskModeList") { data ->
            KLog.i("ĺŤ‡DeskModeList", "ć”¶ĺ?°äş‹ä»¶ `DeskModeList`")
            val obj = data as JSONObject
            updateDeskListInfo(obj.optJSONObject("DeskModeList"))
        }

        devcieConnectStatebackRef = acquireModule<NotifyModule>("KRNotifyModule").addNotify("DEVICE_CONNECT_STATE") { data ->

            KLog.i("ĺŤ‡DEVICE_CONNECT_STATE", "ć”¶ĺ?°äş‹ä»¶ `DEVICE_CONNECT_STATE`")

            val obj = data as JSONObject
            // The state must be a valid DEVICESTATE ordinal; changing connectState toggles the
            // mask from addMaskView.
            connectState = DEVICESTATE.values()[obj.optInt("state")]
        }

        val deviceInfoJson = pagerData.params.optJSONObject("bindDeviceInfo")
        // has() separates a missing key from a stored 0; null means no height was passed.
        initialModeSetHeight = if (pagerData.params?.has("modeSetHeight") == true) {
            pagerData.params.optInt("modeSetHeight")
        } else {
            null
        }
        KLog.i("升降桌模式初始化", "设备信息 modeSetHeight=$initialModeSetHeight")

        // The cached list is applied before the network query, so the page has modes to show
        // before the fresh list arrives through the DeskModeList notify.
        updateDeskListInfo(acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule").getObject("DeskModeList"))
        acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule").getInt("DEVICE_HEIGHT")

        getDeskInfo()

        queryDeskModeList()

        val pageWidth = pageData.pageViewWidth
        val pageHeight = pagerData.pageViewHeight
        KLog.i("Width",pageHeight.toString())
        val isPad = pagerData.params.optBoolean("isPad")
        KLog.i(
            "升降桌大屏适配",
            "页面宽=${pageWidth}，页面高=${pageHeight}，isPad=${isPad}，isLargeScreen=${UIAdapter.isLargeScreen()}，居中布局=${useCenteredDesignLayout()}，桌体下移=${designDeskVerticalOffset()}"
        )

        // optInt falls back to 0 when the key is absent, giving the first DEVICESTATE constant;
        // any value present must be a valid ordinal.
        val lastLinkState = pagerData.params.optInt("connectState")
        connectState = DEVICESTATE.values()[lastLinkState]

        deviceInfoJson?.let{
            it.optString("nameV2")?.let { nameV2 ->
                getDeviceShowName(it.optString("name"), nameV2)?.let {
                    setTitleDeviceName(it)
                    saveDeviceName(it)
                }
            }
            KLog.i("deviceinfoJson", it.toString())
        }
        // On any other device these fields stay 0f.
        if(isPad&&pagerData.isIOS){
            // scale the desk and button sizes from the 375-wide design to the page width
            val ratio = pageWidth / 375f
            val deskHeight = 256.79f * ratio
            deskBmHeight = deskHeight
            deskBmWidth = deskHeight - 30f
            deskTopHeight = deskHeight + 20f
            buttonWidth = 50f * ratio
            buttonAllWidth = 54f * ratio
            buttonAllHeight = ratio * 140f
        }
        // Buffered BLE frames are replayed last, after state and sizes are set; each element must
        // be a hex String.
        pagerData.params.optJSONArray("bleDeviceData")?.toList()?.forEach {
            resloveData((it as String).getHexData())
        }
    }

    private fun closeDesignPage() {
        logGlobalAction("Global_BackButtonClick")
        KLog.i("升降桌首页", "点击设计稿返回按钮，platform=${pagerData.platform}")
        // Mini-program and OHOS pages close through the router; other platforms close through the
        // bridge and pass isBind.
        if ( pageData.params.optBoolean("is_wx_mp") ){
            acquireModule<RouterModule>("KRRouterModule").closePage()
        }else{
            if ( pagerData.isOhOs ){
                acquireModule<RouterModule>("KRRouterModule").closePage()
            }else{
                acquireModule<BridgeModule>("HRBridgeModule").closePage("isBind", pagerData.params.optBoolean("isBind"))
            }
        }
    }

    private fun setDeskLockFromDesign(locked: Boolean) {
        setDesignTabIndex(2)
        if (locked) {
            // When locking, the mode selection is cleared before the lock state changes.
            clearModeSelectionIfHeightMismatchWhenLock()
        }
        setLock(locked)
        KLog.i("升降桌童锁", "童锁按钮即时更新选中态，target=$locked")

        // The lock command and two reads go out together in one sendValueArray batch.
        val dataList = JSONArray()
        dataList.put(enableLock(locked).toList())
        dataList.put(readData(0xD402).toList())
        dataList.put(readData(0xD416).toList())

        sendNotifyList("sendValueArray",dataList)

        val params = hashMapOf<String, String>()
        // The logged value reads isLock() after setLock, so it reflects the new target.
        params.put("ChildLockStateTracking", if (isLock()) "1" else "0")
        logDeskAction("ChildLockSwitchClick", params)

        KLog.i("升降桌童锁", "童锁面板设置状态，target=$locked")
        setDesignTabIndex(2)
    }

    fun updateDeskListInfo(deskModeObject: JSONObject?) {
        // A null object leaves both the cache and the current list untouched.
        if ( deskModeObject == null ) return
        // The object is persisted before parsing so created() can restore it on the next open.
        acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule").setObject("DeskModeList", deskModeObject)

        KLog.i("设备主页DeskModeList", deskModeObject.toString())

        deskModeList.clear()
        deskModeList.addAll(deskModeObject.getDeskModeList())

        // There is no break, so if several items are selected the last one becomes the current
        // mode.
        deskModeList.forEachIndexed { index, item ->
            item?.let { item ->
                if (item.isSelected == true) {
                    seletedDeskMode = item
                    setCurrentMode(index)
                }
            }
        }
        if (isLock()) {
            clearModeSelectionIfHeightMismatchWhenLock()
        }
        applyInitialModeSelection()
    }

    fun updateDeskMode(itemIndex: Int) {
        val params = pagerData.params
        // Without page params no request is made.
        if (params != null) {
            val token = params.optString("token")
            val userId = params.optInt("userId")
            val equipmentId = params.optInt("equipmentId",)
            val MediaType = "application/json"
            val map = JSONObject()
            map.put("equipmentId", equipmentId)
            map.put("token", token)
            map.put("userId", userId)
            val customDeskModeJson = JSONArray()
            // Only the item at itemIndex is sent as selected; an out-of-range index sends none
            // selected.
            deskModeList.forEachIndexed { index, item ->
                val jsObject = JSONObject()
                jsObject.put("custom",item.custom)
                jsObject.put("isAuto",item.isAuto)
                jsObject.put("isSelected",index == itemIndex)
                jsObject.put("name",item.name)
                jsObject.put("sit",item.sit)
                jsObject.put("stand",item.stand)

                customDeskModeJson.put(jsObject)
            }
            map.put("customDeskModeJson",customDeskModeJson)
            val headers = JSONObject()
            headers.put("Content-Type", MediaType)
            acquireModule<NetworkModule>("KRNetworkModule").httpRequest(
                Api.baseUrl + "app/equipment/electricDesk/updateConfig",
                true,map,headers
            ) { data: JSONObject, success: Boolean, errorMsg: String, response: NetworkResponse ->
                 KLog.i("ĺŤ‡updateDeskMode", "successďĽš$success")
                 KLog.i("ĺŤ‡updateDeskMode", "errorMsgďĽš${errorMsg}")
                // The scene popup is refreshed only after the server accepts the update.
                if ( success ) {
                    updateNativePopupForSCENE()
                }
            }
        }
    }

    fun addMaskView(): (ViewContainer<*, *>.() -> Unit) {
        return {
            // While not CONNECTED, this full-size overlay swallows taps meant for the controls
            // beneath it.
            vif({ connectState != DEVICESTATE.CONNECTED }) {
                View {
                    attr {
                        absolutePosition(0f, 0f, 0f, 0f)
                        backgroundColor(getTheme().getColors().getBg_2a())
                        autoDarkEnable(false)
                    }
                    event {
                        click {
                            KLog.i("设备断连遮罩", "设备未连接，已拦截按钮点击")
                        }
                    }
                }
            }
        }
    }

    fun getMsgView(): (ViewContainer<*, *>.() -> Unit) {
        return {
            vif({showMsgDialog}) {
                Modal {
                    ToastDialog {
                        attr {
                            msg = toastMsg
                            toastGravity = ToastGravity.TOP
                        }
                        event {
                            onDissMiss {
                                // The flag is reset on dismiss so the next toast can show again.
                                showMsgDialog = false
                            }
                        }
                    }
                }
            }
        }
    }

    fun changeHeightWithLockCheck(
        name: String,
        sendValue: ByteArray,
        opMode :Int = 1
    ) {
        // The lock check comes first, so a locked desk shows the unlock alert rather than a
        // height-limit toast, and no command is sent either way.
        if (isLock()){
            KLog.i("升降桌控制", "童锁已开启，拦截升降指令，opMode=$opMode")
            showAlert = true
            return
        }
        // && binds tighter than ||, so raising (opMode 1) stops at 120 or more and lowering
        // (opMode 2) stops at 67 or less; other opMode values pass this check.
        if (getHeightValue() >= 120 && opMode == 1 || getHeightValue()<= 67 && opMode == 2){
            KLog.i("升降桌控制", "达到高度边界，height=${getHeightValue()}，opMode=$opMode")
            toastMsg = if(opMode == 1){
                getLanguage("desk_max_height_reached", "已到达最大高度")
            }else{
                getLanguage("desk_min_height_reached", "已到达最小高度")
            }
            showMsgDialog = true
            return
        }
        // Only a non-empty message blocks the command; every other height falls through to
        // sendNotify.
        val msg = when (getHeightValue()) {
            120 -> if (opMode == 1) getLanguage("desk_max_height_reached", "已到达最大高度") else null
            67 -> if (opMode == 2) getLanguage("desk_min_height_reached", "已到达最小高度") else null
            else -> null
        }
        if (!msg.isNullOrEmpty()) {
            toastMsg = msg
            showMsgDialog = true
            return
        }
        KLog.i("升降桌控制", "发送升降指令，name=${name}，opMode=${opMode}，height=${getHeightValue()}")
        sendNotify(name, sendValue)
    }

    private fun updateNativePopupForSCENE(){
        KLog.i("${getPageName()}","updateNativePopupForSCENE: ")
        acquireModule<BridgeModule>("HRBridgeModule").updatePopup("INTELLIGENT_SCENE")
    }

}
