package com.example.myapplication

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.BridgeModule
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.bean.CustomDeskModeJson
import com.example.sihookuiklydemo.ble.byteToIntValue
import com.example.sihookuiklydemo.ble.changeModeHeight0
import com.example.sihookuiklydemo.ble.changeModeHeight1
import com.example.sihookuiklydemo.ble.changeModeHeight2
import com.example.sihookuiklydemo.ble.getDataType
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.getValue
import com.example.sihookuiklydemo.ble.readData
import com.example.sihookuiklydemo.ble.sendNotify
import com.example.sihookuiklydemo.ble.sendNotifyList
import com.example.sihookuiklydemo.net.Api
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.layout.Frame
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.manager.PagerManager
import com.tencent.kuikly.core.module.CallbackRef
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.module.NetworkResponse
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable

@Page("TestPage")
internal class TestPage : BasePager() {
    lateinit var eventCallbackRef: CallbackRef
    lateinit var devcieConnectStatebackRef: CallbackRef
    lateinit var devcieUnbindbackRef : CallbackRef
    lateinit var deskModeListCallbackRef : CallbackRef

    private var viewWidth by observable(0f)
    // 是否开启童锁
    var isLock by observable(false)

    var heightValue by observable(72)

    // 0-使用中 1-离线中 2-未绑定
    var connectState by observable<DEVICESTATE>(DEVICESTATE.CONNECTED)

    // 1-中文 2-英文
    var currentLanuage by observable(1)

    // 0-未开启
    var clockEnableText by observable(getLanguage("common_closed", "未开启"))

    var titleDeviceName  by observable("升降桌")

    var clockMin by observable(0)

    var deskTop by observable(30f)

    var showAlert by observable(false)

    var toastMsg by observable("")

    var showMsgDialog by observable(false)

    // 从原生侧获取的升降桌样式信息
    private  var deskListInfo by observable<CustomDeskModeJson?>(null)

    var diyModeSelectedIndex by observable(0)

    private var modeSelected = false

    // 设备信息中记录的模式高度，只在模式列表就绪后匹配一次
    private var initialModeSetHeight: Int? = null

    private var initialModeSelectionApplied = false

    val seletedDeskMode by computedValue {
        KLog.i("初始化升降信息", "$deskListInfo")
        return@computedValue deskListInfo
    }

    fun updateDeskListInfo(it: JSONObject?) {
        KLog.i("初始化升降信息1", "$it")
        deskListInfo = CustomDeskModeJson.fromJson(it)
        KLog.i("初始化升降信息2", "$it $deskListInfo")
        applyInitialModeSelection()

    }

    //持有外部参数
    companion object {
        //默认作为创建Page时可选创建参数
        const val PARAM_KEY_PARAM = "param"
    }



    fun changeHeight (postion: Int) {
        // The lock is checked first, so the alert shows even for an invalid position.
        if (this.isLock) {
            KLog.i("模式控制","童锁已开启，拦截模式切换，position=${postion}")

            this.showAlert = true
            return
        }

        // Only 1 (sit), 2 (stand) and 3 (custom) are valid positions.
        if (postion < 1 || postion >= 4) {
            KLog.i("模式控制","收到非法模式下标，position=${postion}")
            return
        }

        if (seletedDeskMode == null) {
            KLog.i("模式控制","模式数据尚未加载，忽略模式切换，position=${postion}")
            toastMsg = getLanguage("desk_mode_loading", "模式加载中，请稍后再试")
            showMsgDialog = true
            return
        }

        // The selection is marked before the command is sent, so heights reported while the desk
        // moves keep this index.
        updateNativePopupForSCENE()
        applyModeSelection(postion, "手动点击")

        KLog.i("选择模式","${seletedDeskMode?.sit} ${seletedDeskMode?.stand} ${seletedDeskMode?.custom}")
        // The else branch only ever sees 3 because of the range check above. height holds what
        // sendNotify returned, or null when that mode's height is null and nothing was sent.
        val height =  when (postion) {
            1 -> seletedDeskMode?.sit?.let { h ->
                sendNotify("sendValue", changeModeHeight0(h))
            }
            2 ->  seletedDeskMode?.stand?.let { h ->
                sendNotify("sendValue", changeModeHeight1(h))
            }
            else -> seletedDeskMode?.custom?.let { h ->
                sendNotify("sendValue", changeModeHeight2(h))
            }
        }
        KLog.i("模式控制","模式指令已发送，position=${postion}，height=${height}")
    }



    // 读取设备当前状态
    fun getDeskInfo() {
        val dataArray = JSONArray()
        dataArray.put(readData(0xd406).toList()) // 获取当前语言
        dataArray.put(readData(0xd416).toList()) // 获取当前高度
        dataArray.put(readData(0xd402).toList()) // 获取当前锁状态
        dataArray.put(readData(0xd42c).toList())
        dataArray.put(readData(0xd40e).toList()) // 获取闹钟提醒
        KLog.i("获取设备信息", dataArray.toString())
        sendNotifyList("sendValueArray", dataArray)
    }

    private fun onDeviceValue (page: TestPage, message:JSONObject?) {
        val deviceValue = message?.optJSONObject("deviceValue")
        val any = deviceValue?.opt("value")
        KLog.i("TestPage", "$message")
        if (any != null) {
            page.resloveData(getHexData(any as String))
        }
    }

    private fun onCloseRouter (page: TestPage, message:JSONObject?) {
        val routerModule: RouterModule = page.acquireModule<RouterModule>(RouterModule.MODULE_NAME)
        // 关闭页面
        routerModule.closePage()
    }

    private fun onDeskListInfo (page: TestPage, message:JSONObject?) {
        val content = message?.optJSONObject("content")
        page.updateDeskListInfo(content)
    }


    private fun onConnectState (page: TestPage, message:JSONObject?) {
        if (!page.isCurrentDeviceConnectStateNotify(message)) {
            return
        }
        val connectState = message?.optInt("connectState")
        KLog.i("设备链接状态", "$connectState")
        connectState?.let {
            // connectState is used as an ordinal, so device values must follow DEVICESTATE's
            // declaration order.
            page.connectState =  DEVICESTATE.values()[connectState]
        }
    }

    fun getDeviceShowName (name :String, nameV2 :String) : String{
        // A name wrapped as "{#key}" or "{$key}" is looked up as a language key, with name as the
        // fallback. Any other nameV2 is shown as is.
        if ((nameV2.startsWith("{#") && nameV2.endsWith("}")) || (nameV2.startsWith("{$") && nameV2.endsWith("}"))) {
            return   getLanguage(getLanguageKey(nameV2), name)
        }
        return nameV2
    }

    fun getLanguageKey(nameV2 : String?) : String {
        // Drops the two leading and one trailing characters, so "{#desk}" gives "desk". Input
        // shorter than 3 characters throws, and null yields the string "null".
        return nameV2?.subSequence(2 , nameV2.length-1).toString()
    }

    fun resloveData (data :ByteArray ?) {
        KLog.i("TestPage resloveData", "$data")
        val dataType = data?.getDataType()
        // data must hold at least 10 bytes, or indexing byte 9 throws.
        val pos = data?.get(9)
        val value = pos?.getValue(0)
        val readInt = data?.byteToIntValue(13) ?: 0
        when (dataType) {
            0xd416 -> {
                // Integer division drops the last digit, so a raw 725 becomes 72.
                heightValue = readInt / 10
                showDeskHeight(heightValue)
                KLog.i("高度", heightValue.toString())
            }
            0xd400, 0xd402 -> {
                // The lock is on only for exactly 1.
                this.isLock = readInt == 1
                KLog.i("开关", readInt.toString())
            }
            0xd404, 0xd406 -> {
                // Frames whose byte-9 value equals 32 leave the language unchanged.
                if (value == 32) {
                    return
                }
                KLog.i("语言", readInt.toString())

                currentLanuage = readInt
            }
            0xd40c, 0xd40e -> {
                // Frames whose byte-9 value equals 32 leave the alarm state unchanged.
                if (value == 32) {
                    return
                }
                KLog.i("闹钟提醒", readInt.toString())

                // Zero shows closed and any other value shows open. clockMin keeps the raw value.
                clockEnableText = readInt.let {
                    if (it == 0) getLanguage("common_closed", "未开启") else  getLanguage("common_open", "已开启")
                }
                clockMin = readInt
            }
        }
    }


    /**
     * Page被销毁触发
     * 可在此做降级处理或资源回收等操作
     */
    override fun pageWillDestroy() {
        // Removes the same four notifications with the refs used when they were added.
        super.pageWillDestroy()
        //请确保acquireModule的module同pageDidCreate生命周期调用acquireModule一致
        (acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)).removeNotify("BleData", eventCallbackRef)
        (acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)).removeNotify("DeviceUnbind", devcieUnbindbackRef)
        (acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)).removeNotify("DeskModeList", deskModeListCallbackRef)
        (acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)).removeNotify(
            "DEVICE_CONNECT_STATE",
            devcieConnectStatebackRef
        )
    }

    /**
     * Page不可见通知
     */
    override fun pageDidDisappear() {
        // The last height is saved on every disappearance so it survives the page.
        super.pageDidDisappear()
        KLog.i("pageDidDisappear", "")
        (acquireModule<SharedPreferencesModule>(SharedPreferencesModule.MODULE_NAME)).setInt(
            "DEVICE_HEIGHT",
            heightValue
        )

    }

    override fun pageDidAppear() {
        super.pageDidAppear()
        titleDeviceName = (acquireModule<SharedPreferencesModule>(SharedPreferencesModule.MODULE_NAME)).getString(
            "DEVICE_NAME"
        )
    }

    override fun layoutFrameDidChanged(frame: Frame) {
        super.layoutFrameDidChanged(frame)
        updateViewWidth(frame.width)
    }

    fun saveDeviceName(name :String) {
        (acquireModule<SharedPreferencesModule>(SharedPreferencesModule.MODULE_NAME)).setString(
            "DEVICE_NAME",
            name
        )
    }

    private fun updateViewWidth(width: Float) {
        // Half the width left after 15 margins on each side and a 2 gap. If getWdp(x) equals x, a
        // width of 375 gives (375 - 30 - 2) / 2 = 171.5.
        viewWidth = (width - getWdp(15f) * 2 - getWdp(2f)) / 2
    }

    // 同步模式信息
    fun queryDeskModeList() {
        val params= pagerData.params
        if (params != null) {
            val baseUrl = params.optString("BaseUrl")
            // An empty or absent BaseUrl keeps the previous Api.baseUrl.
            if (baseUrl != null && !baseUrl.isEmpty()) {
                Api.baseUrl = baseUrl
            }
            val token = params.optString("token")
            val userId =  params.optInt("userId")
            val equipmentId = params.optInt("equipmentId")

            val params1 =  JSONObject()
            params1.put("equipmentId", equipmentId)
            params1.put("token", token)
            params1.put("userId", userId)


            KLog.i("baseUrl",Api.baseUrl  + " " + token + " " + userId+ " " + equipmentId)
            var headers = JSONObject()
            headers.put("Content-Type", "application/json")
            // The path is appended directly, so Api.baseUrl must end with a slash.
            val url = Api.baseUrl  + "app/equipment/info/query"
            (acquireModule<NetworkModule>(NetworkModule.MODULE_NAME)).httpRequest(
                url,
                true,
                params1,
                headers
            ) { data, success, errorMsg, netResponse ->
                val content = data.optJSONObject("content")
                val code = data.optInt("code", -1)
                // A missing status code counts as success. The list is applied only when the body
                // code is also 0 and content is present.
                val statusOk = netResponse.statusCode == null || netResponse.statusCode == 200

                if (statusOk && code == 0 && content != null) {
                    updateDeskListInfo(content)
                    // The whole response is forwarded to the native side under DeskModeList.
                    PagerManager.getCurrentPager().getModule<BridgeModule>("HRBridgeModule")?.sendNotify("DeskModeList", data)
                    KLog.i("content","queryDeskModeList:$content ")
                }

                KLog.i("ss", "$data $success $errorMsg $netResponse")
            }
        }
    }

    // 设置下降高度
    fun showDeskHeight(value: Int) {
        checkModeHeight(value)
        // Maps height onto a 30-to-0 offset. Heights 72 and below give 30, heights 117 and above
        // give 0. For example, 94 gives 30 - (22 / 45) * 30 ≈ 15.3.
        deskTop = 30 - ((value - 72) / 45.0f).coerceIn(0.0f, 1.0f) * 30
    }

    // 高度 和 降模式 高度对比
    fun checkModeHeight (value: Int) {
        KLog.i("检查高度", "$value ${seletedDeskMode} ${seletedDeskMode?.sit} ${seletedDeskMode?.stand} ${modeSelected}")
        seletedDeskMode?.let { mode ->
            val modes = arrayOf(
                mode.sit,
                mode.stand,
                mode.custom
            )
            if (modeSelected) {
                // indexOf returns -1 when no mode matches, so +1 yields 0, meaning no mode. While
                // a selection is pending, the index is kept until a reported height equals the
                // selected mode's height. The flag then drops so later heights are matched freely.
                val selectedHeight = modes.indexOf(value) + 1
                if (selectedHeight == diyModeSelectedIndex) {
                    modeSelected = false
                }
            } else {
                // With no pending selection, the index simply follows the reported height. When
                // two modes share a height, the first of sit, stand, custom wins.
                diyModeSelectedIndex =  modes.indexOf(value) + 1

            }

        }
    }

    private fun applyInitialModeSelection() {
        // This runs once. When the list is still null, it returns without setting the flag, so the
        // next updateDeskListInfo call retries the match.
        if (initialModeSelectionApplied) {
            return
        }


        val modeHeight = initialModeSetHeight
        // A missing or non-positive recorded height finishes initialisation at once, with nothing
        // selected.
        if (modeHeight == null || modeHeight <= 0) {
            diyModeSelectedIndex = 0
            modeSelected = false
            initialModeSelectionApplied = true
            KLog.i("升降桌模式初始化", "未恢复模式选中态，modeSetHeight=${modeHeight}")
            return
        }

        val mode = seletedDeskMode

        if (mode == null) {
            KLog.i("升降桌模式初始化", "模式列表未就绪，等待匹配 modeSetHeight=${modeHeight}")
            return
        }

        val heights = listOf(mode.sit, mode.stand, mode.custom)
        val selectedIndex = heights.indexOf(modeHeight) + 1
        if (selectedIndex > 0) {
            applyModeSelection(selectedIndex, "设备信息初始化")
        } else {
            diyModeSelectedIndex = 0
            modeSelected = false
        }
        initialModeSelectionApplied = true
        KLog.i("升降桌模式初始化", "模式高度匹配完成，modeSetHeight=${modeHeight}，heights=${heights}，selectedIndex=${selectedIndex}")
    }

    private fun applyModeSelection(position: Int, source: String) {
        if (position < 1 || position >= 4) {
            KLog.i("升降桌模式选中", "忽略非法模式下标，source=${source}，position=${position}")
            return
        }

        modeSelected = true
        diyModeSelectedIndex = position
        KLog.i("升降桌模式选中", "更新模式选中态，source=${source}，position=${position}")
    }

    fun clearModeSelectionIfHeightMismatchWhenLock() {
        val selectedIndex = diyModeSelectedIndex
        // Index 0 means no mode is selected, so there is nothing to check.
        if (selectedIndex <= 0) {
            KLog.i("童锁模式校验", "开启童锁时无选中的模式高度")
            return
        }

        val currentMode = seletedDeskMode
        if (currentMode == null) {
            diyModeSelectedIndex = 0
            modeSelected = false
            KLog.i("童锁模式校验", "开启童锁时模式数据为空，取消模式选中态")
            return
        }

        val selectedHeight = arrayOf(
            currentMode.sit,
            currentMode.stand,
            currentMode.custom
        ).getOrNull(selectedIndex - 1)

        if (selectedHeight == null) {
            diyModeSelectedIndex = 0
            modeSelected = false
            KLog.i("童锁模式校验", "开启童锁时选中模式下标异常：${selectedIndex}，取消模式选中态")
            return
        }

        // Turning the lock on keeps the selection only when the desk sits exactly at that mode's
        // height.
        if (selectedHeight != heightValue) {
            diyModeSelectedIndex = 0
            modeSelected = false
            KLog.i(
                "童锁模式校验",
                "开启童锁时高度不一致，实际高度：${heightValue}，模式高度：${selectedHeight}，取消模式选中态"
            )
            return
        }

        KLog.i("童锁模式校验", "开启童锁时高度一致，保持模式选中态：${selectedHeight}")
    }

    // 更新 切换模式状态
    private fun onDeskModeUpdated (page: TestPage, message: JSONObject?, params: JSONObject, success: Boolean, errorMsg: String, netResponse: NetworkResponse) {
        val code = params.optInt("code", -1)
        val content = params.optJSONObject("content")
        // A successful update reloads the mode list from the server so the selection is matched
        // against fresh heights.
        if (code == 0) {
            page.queryDeskModeList()
        }
        KLog.i("content","updateDeskMode:$message ")
    }

}
