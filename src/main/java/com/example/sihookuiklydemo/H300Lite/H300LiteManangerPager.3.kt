package com.example.sihookuiklydemo.H300Lite

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.bean.OtaStatusCode
import com.example.sihookuiklydemo.ble.C300SIID
import com.example.sihookuiklydemo.ble.ParsedResult
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.getValue
import com.example.sihookuiklydemo.ble.resloveData
import com.example.sihookuiklydemo.ble.toHexDString
import com.example.sihookuiklydemo.common.saveDeviceName
import com.example.sihookuiklydemo.common.unBindDevice
import com.example.sihookuiklydemo.net.Api
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.example.sihookuiklydemo.utils.getDeviceShowName
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class H300LiteManangerPager : BasePager() {
    companion object {
    }
    private var firmwareUpdatePromptLogPageName: String? = null
    private lateinit var foldExpandedStateRef: String
    private var lumbarAdjustmentLogPageName: String? = null
    private var spineTimeDialogLogPageName: String? = null
    private var deviceMacAddress: String? = null


    fun initDeviceInfo() {
        pagerData.params?.optJSONObject("bindDeviceInfo")?.let {
            deviceMacAddress = it.optString("macAddress")
            it.optString("nameV2")?.let { nameV2 ->
                val showName = getDeviceShowName(this, it.optString("name"), nameV2)
                showName?.let {
                    titleDeviceName = it
                    saveDeviceName(this, it)
                }
            }
            KLog.i("deviceinfoJson",it.toString())
        }
        // optInt yields 0 when "connectState" is absent, so a missing state maps to the first
        // DEVICESTATE constant. A value outside the enum's range throws.
        deviceConnectState = DEVICESTATE.values()[pagerData.params.optInt("connectState")]
        // The initial state is reported as a transition from DISCONNECTED, so the connection time
        // is set up as if the device had just changed state.
        updateDeviceConnectionTime(DEVICESTATE.DISCONNECTED, deviceConnectState)
        if(deviceConnectState == DEVICESTATE.CONNECTED){
            getBleDeviceInfo(isShowDialog = true)
        }
        // Buffered frames are replayed with isShowDialog = false so old data opens no dialogs.
        // Every element must be a hex String, or the cast throws.
        pagerData.params.optJSONArray("bleDeviceData")?.toList()
            ?.forEach { hexString -> showBleDeviceData((hexString as String).getHexData(),isShowDialog = false) }
    }

    fun initCallBackListener() {
        eventCallbackRef =  (acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).addNotify("BleData") {params->
            if (!isCurrentPageBleDataNotify(params)) return@addNotify
            val deviceValue = params?.optJSONObject("deviceValue")
            val resultData = deviceValue?.opt("value")
            KLog.i("$pageName", "收到当前设备BleData："+params)
            resultData?.let {
                // The value must be a hex String; any other type makes the cast throw.
                this@H300LiteManangerPager.showBleDeviceData((it as String).getHexData())
            }
        }
        devcieUnbindbackRef = (acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).addNotify("DeviceUnbind"){
            (acquireModule(RouterModule.MODULE_NAME) as RouterModule).closePage()
        }
        otaStatusCallbackRef = (acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).addNotify("OtaStatus"){
            val status = (it as JSONObject?)?.optInt("statusCode")
            KLog.i("otaProgress",status.toString())
            when(status){
                OtaStatusCode.START->{
                }
                OtaStatusCode.FAILED->{
                }
                OtaStatusCode.SUCCESS->{
                    updateFirmwareUpdatePrompt(visible = false)
                }
                else -> {
                }
            }
        }
        devcieConnectStatebackRef = (acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).addNotify("DEVICE_CONNECT_STATE"){ params ->
            if (!isCurrentDeviceConnectStateNotify(params)) return@addNotify
            val connectState = (params as JSONObject?)?.optInt("connectState")
            KLog.i("设备链接状态",connectState.toString())
            connectState?.let {
                // The old state is captured before it is overwritten so updateDeviceConnectionTime
                // sees the real transition.
                val oldState = deviceConnectState
                // The reported code is used as an enum index; a value out of range throws.
                val newState = DEVICESTATE.values()[it]
                deviceConnectState = newState
                updateDeviceConnectionTime(oldState, newState)
            }
        }
        // This is lateinit and pageWillDestroy reads it. If initCallBackListener never ran,
        // teardown throws UninitializedPropertyAccessException.
        foldExpandedStateRef = (acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).addNotify("FoldExpandedState") {
            val data = it as? JSONObject
            val updated = UIAdapter.updateFoldExpandedState(pagerData, data)
            if (updated) {
                KLog.i("展开状态通知宽高更新成功", "")
            } else {
                KLog.i("展开状态通知宽高更新失败", "")
            }
        }
    }

    override fun pageDidAppear() {
        super.pageDidAppear()
        (acquireModule(SharedPreferencesModule.MODULE_NAME) as SharedPreferencesModule).getString(
            "DEVICE_NAME"
        )?.takeIf { it.isNotEmpty() }?.let {
            titleDeviceName = it
        }
    }

    override fun pageWillDestroy() {
        super.pageWillDestroy()
        // Dialog logs still open are ended before their names are cleared, so a second teardown
        // ends nothing twice.
        spineTimeDialogLogPageName?.let { endDialogLog(it) }
        lumbarAdjustmentLogPageName?.let { endDialogLog(it) }
        firmwareUpdatePromptLogPageName?.let { endDialogLog(it) }
        spineTimeDialogLogPageName = null
        lumbarAdjustmentLogPageName = null
        firmwareUpdatePromptLogPageName = null
        stopResettingDotsAnimation()
        stopManualSupportPag()
        endManualPutterOperation()
        (acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).removeNotify("BleData",eventCallbackRef)
        (acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).removeNotify("DeviceUnbind",devcieUnbindbackRef)
        (acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).removeNotify("OtaStatus",otaStatusCallbackRef)
        (acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).removeNotify("DEVICE_CONNECT_STATE",devcieConnectStatebackRef)
        (acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).removeNotify("FoldExpandedState", foldExpandedStateRef)
    }

    /**
     * 接收平台支出的数据
     */
    fun showBleDeviceData(byteArray: ByteArray,isShowDialog: Boolean = true) {
        // funCode 6 is handled before the dataValue check, because the reset reply is read from
        // the raw sourceArray.
        byteArray.resloveData {
            when(it.funCode){
                // 恢复出厂设置
                6 -> {
                    resetDeviceSuccess(it.sourceArray)
                }
                else ->{
                    // Other frames without a dataValue are ignored.
                    it.dataValue?.let { _ ->
                        when(it.siid){
                            C300SIID.SIID_DEVICE_INFO.siidValue->{
                                deviceInfo(it,isShowDialog)
                            }
                            C300SIID.SIID_Ambient_Light.siidValue->{
                                ambientLightInfo(it)
                            }
                            C300SIID.SIID_Putter_Massager.siidValue->{
                                putterMassagerInfo(it)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 恢复出厂完成，开始解绑设备
     */
    fun resetDeviceSuccess(protocolData: ByteArray?) {
        protocolData?.apply {
            // The frame layout is index 3 protocol id, 4 siid, 5 piid. A shorter array throws
            // IndexOutOfBoundsException.
            val protocolId = get(3)
            val siid        = getValue(get(4), 0)
            val piid        = getValue(get(5), 0)
            KLog.i("TAG","resetDeviceSuccess: ${siid} ${piid} ${toHexDString()}")
            // Unbinding starts only for protocol id 0 with the device-info siid and piid 1.
            if (protocolId == 0.toByte()){
                if (siid == C300SIID.SIID_DEVICE_INFO.siidValue && piid == 1){
                    KLog.i("TAG","resetDeviceSuccess: ${"恢复出厂成功"}")
                    startUnbindDevice()
                }
            }
        }
    }

    /**
     * 恢复出厂后，移除设备
     */
    fun startUnbindDevice() {
        // The progress dialog stays up until the unbind callback runs, and is hidden whatever the
        // result.
        setShowProgressDialog(true)
        unBindDevice(this) { _, _ ->
            setShowProgressDialog(false)
        }
    }

    fun initBaseUrl(){
        val baseUrl: String? = pagerData.params?.optString("BaseUrl")
        // A missing or empty BaseUrl keeps the Api's current base URL.
        if (!baseUrl.isNullOrEmpty()){
            Api.setBaseUrl(baseUrl)
        }
    }

    fun putterMassagerInfo(parsedResult: ParsedResult){
        when(parsedResult.piid) {
            // 推杆动作
            1 -> {
                KLog.i("$pageName" + "showDeviceData", "设备信息获取: 推杆动作 ${parsedResult.funCode} ${parsedResult.dataValue}")
                // 设备上报
                if (parsedResult.funCode == 9) {
                    // funCode 9 marks a device report, so only actions the device reports itself
                    // are synced.
                    syncManualPutterDeviceOperation(parsedResult.dataValue as? Int)
                }
            }

            // 推杆模式
            2 -> {
                // This is a hard cast; a non-Int value throws.
                spineStretchingMode = parsedResult.dataValue as Int
                // Mode 0 resets the countdown to -1 so a later frame cannot match the "0
                // remaining" reset-animation condition.
                if (parsedResult.dataValue == 0){
                    //推杆模式关闭，相应的将倒计时计数重置为-1
                    spineCountTime = -1
                    stopResettingDotsAnimation()
                    pauseRhythmMode = 0
                    stopH300PagAnimation(resetListener = true)
                    KLog.i("$pageName" + "动画", "设备上报推杆停止，H300动画恢复初始图")
                } else if (parsedResult.dataValue == 1 && h300AnimationStage == 0) {
                    // 已经处于运行态且动画还未启动，直接播放H300循环动画
                    startH300CycleAnimation()
                    KLog.i("$pageName" + "动画", "设备已处于运行态，直接播放H300循环PAG动画")
                }
                // This check is separate from the branch above. Piid 4 performs the same check, so
                // the reset animation starts whichever of mode 1 and count 0 arrives last.
                if (parsedResult.dataValue == 1 && spineCountTime == 0){
                    //推杆模式开启且倒计时为0，播放复位动画
                    startResettingDotsAnimation()
                }
                KLog.i("$pageName" + "showDeviceData", "设备信息获取: 推杆模式 ${parsedResult.funCode} ${parsedResult.dataValue}")
            }

            // 推杆剩余时长
            4 -> {
                val countTime = parsedResult.dataValue as Int
                spineCountTime = countTime
                // This mirrors the check for piid 2. Any other count or mode stops the reset
                // animation.
                if (countTime == 0 && spineStretchingMode == 1){
                    startResettingDotsAnimation()
                } else {
                    stopResettingDotsAnimation()
                }
                KLog.i("$pageName" + "showDeviceData", "设备信息获取: 推杆剩余时长${parsedResult.funCode} ${countTime}")
            }

            // 推杆设置时长
            6 -> {
                spineStretchingTime = parsedResult.dataValue as Int
                KLog.i("$pageName" + "showDeviceData", "设备信息获取: 推杆设置时长${parsedResult.funCode} ${parsedResult.dataValue}")
            }

            // 律动模式暂停状态
            10 -> {
                // This is a safe cast, so a non-Int arrives as null and is passed on as null.
                val value = parsedResult.dataValue as? Int
                applyPauseRhythmMode(value, "设备状态")
                // funCode 4 is a read reply and funCode 9 is a device report. Both apply the value
                // the same way; only the log differs.
                when (parsedResult.funCode) {
                    4 -> KLog.i("$pageName" + "showDeviceData", "读取回包: 律动模式暂停状态 ${value}")
                    9 -> KLog.i("$pageName" + "showDeviceData", "设备上报: 律动模式暂停状态 ${value}")
                    else -> KLog.i("$pageName" + "showDeviceData", "未知指令来源: 律动模式暂停状态 funCode=${parsedResult.funCode} value=${value}")
                }
            }

            // 推杆五态状态
            11 -> {
                val value = parsedResult.dataValue as? Int
                applyPushRodStatus(value)
                showManualPutterLimitTip(value)
                when (parsedResult.funCode) {
                    4 -> KLog.i("$pageName" + "showDeviceData", "读取回包: 推杆五态状态 ${value}")
                    9 -> KLog.i("$pageName" + "showDeviceData", "设备上报: 推杆五态状态 ${value}")
                    else -> KLog.i("$pageName" + "showDeviceData", "未知指令来源: 推杆五态状态 funCode=${parsedResult.funCode} value=${value}")
                }
            }
        }
    }

}
