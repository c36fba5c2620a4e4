/*
 * Backs a control page for a BLE massage device: it listens for app notifications, parses incoming
 * hex payloads and sends command batches back to the device. created registers three NotifyModule
 * listeners, and pageWillDestroy removes them using the refs saved then. A MassageMode notify
 * rebuilds and sends a scene batch through setDeviceSceneModeData. BleData payloads flow through
 * showBleData to showDeviceInfo, showSceneData or onResp. A successful pairing reply starts a full
 * read of device state, which is split into two timed batches on OhOs.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.setTimeout
import com.example.sihookuiklydemo.ble.getMassageModeData
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.getValue
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.jalralor.module_c300i.ble.C300SIID
import com.jalralor.module_c300i.ble.ParsedResult
import com.jalralor.module_c300i.ble.enableSceneModel
import com.jalralor.module_c300i.ble.setMassageTime
import com.jalralor.module_c300i.ble.setMassageStrength
import com.jalralor.module_c300i.ble.setMassageModel
import com.jalralor.module_c300i.ble.enableVibrationMassageWaist
import com.jalralor.module_c300i.ble.enableHeatingWaist
import com.jalralor.module_c300i.ble.setHeatingTime
import com.jalralor.module_c300i.ble.setTemperatureAdjustment
import com.jalralor.module_c300i.ble.setAirbagWaistLevel
import com.jalralor.module_c300i.ble.setSceneModel
import com.jalralor.module_c300i.ble.setDeviceRtcTime
import com.jalralor.module_c300i.ble.getBattery
import com.jalralor.module_c300i.ble.getBatteryChargeState
import com.jalralor.module_c300i.ble.getSceneSwitch
import com.jalralor.module_c300i.ble.getMassageWaistEnable
import com.jalralor.module_c300i.ble.getMassageStrength
import com.jalralor.module_c300i.ble.getMassageTime
import com.jalralor.module_c300i.ble.getMassageModel
import com.jalralor.module_c300i.ble.getHeatingWaistEnable
import com.jalralor.module_c300i.ble.getHeatingTime
import com.jalralor.module_c300i.ble.getTemperatureAdjustment
import com.jalralor.module_c300i.ble.getAirbagWaistSupportEnable
import com.jalralor.module_c300i.ble.getAirbagWaistLevel
import com.jalralor.module_c300i.ble.getColor
import com.jalralor.module_c300i.ble.getSedentaryReminderTimeToday
import com.jalralor.module_c300i.ble.getMassageTimeToday
import com.jalralor.module_c300i.ble.getHeatingWaistTimeToday
import com.jalralor.module_c300i.ble.getMassageComfortLevel
import com.jalralor.module_c300i.ble.getEnableSitReminder
import com.jalralor.module_c300i.ble.getAmbientLightSwitch
import com.jalralor.module_c300i.ble.getAmbientLightModel
import com.jalralor.module_c300i.ble.resloveData
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.reactive.handler.observable

class c300iHomeControl:BasePager() {
    /**
     * Listener refs returned by addNotify in created; pageWillDestroy needs all three to remove
     * the listeners, so they are only set once created has run.
     */
    lateinit var massageCallbackRef:String
    lateinit var eventCallbackRef:String
    lateinit var devcieConnectStatebackRef:String


    /**
     * Index into modePositionArray and into the list from getMassageModeData; the scene number
     * sent to the device is this plus one, and the default 4 maps to mode 3.
     */
    var currentSwitchModeSelectedIndex by observable(4)
    var connectState: DEVICESTATE by observable(DEVICESTATE.DISCONNECTED)
    /**
     * Maps a selected index to a mode value; the MassageMode listener inverts it with indexOf,
     * e.g. mode 4 gives index 0 and mode 0 gives index 1.
     */
    private var modePositionArray = arrayOf<Int>(4,0,1,2,3)

    /**
     * Battery level after showDeviceInfo shifts it down by one and clamps it to 0..4.
     */
    var batteryLevel  by observable( 0)
    var isOpenMode by observable(false) //场景模式是否开启


    override fun created() {
        super.created()
        massageCallbackRef = (acquireModule("KRNotifyModule") as NotifyModule).addNotify("MassageMode") {
            val mode = it?.optInt("mode")
            // A missing mode, or one not in modePositionArray, yields -1; getOrNull in
            // setDeviceSceneModeData then returns null, so no commands are sent.
            val index = mode?.let { mode -> modePositionArray.indexOf(mode) } ?: -1
            currentSwitchModeSelectedIndex = index

            // Each MassageMode notify flips the open flag before the batch is built, so the same
            // mode sent twice turns the scene on and then off.
            isOpenMode = !isOpenMode
            setDeviceSceneModeData()

            KLog.i("TestPage", "$it")
        }

        eventCallbackRef = (acquireModule("KRNotifyModule") as NotifyModule).addNotify("BleData") {
            // Ignores BleData meant for other pages; the hex string in deviceValue.value is
            // converted to bytes before parsing.
            if (!isCurrentPageBleDataNotify(it)) return@addNotify
            val data = it?.optJSONObject("deviceValue")?.opt("value")
            KLog.i("TestPage", "$it")
            if (data != null){
                showBleData(getHexData(data as String))
            }

        }

        devcieConnectStatebackRef = (acquireModule("KRNotifyModule") as NotifyModule).addNotify("DEVICE_CONNECT_STATE") {
            if (!isCurrentDeviceConnectStateNotify(it)) return@addNotify
            val state = it?.optInt("connectState")
            KLog.i("设备链接状态", "$state")
            state?.let {
                // The reported int is used directly as the ordinal into DEVICESTATE.values().
                connectState = DEVICESTATE.values()[state]
            }
        }
    }
    override fun body(): ViewBuilder {
        return {
        }
    }


    /**
     * Removes the three listeners registered in created, using the refs saved there.
     */
    override fun pageWillDestroy() {
        super.pageWillDestroy()
        (acquireModule("KRNotifyModule") as NotifyModule).removeNotify("BleData", eventCallbackRef)
        (acquireModule("KRNotifyModule") as NotifyModule).removeNotify("MassageMode", massageCallbackRef)
        (acquireModule("KRNotifyModule") as NotifyModule).removeNotify("DEVICE_CONNECT_STATE", devcieConnectStatebackRef)
    }
    /**
     * 设置场景模式下的设备状态信息
     */
    fun setDeviceSceneModeData(){
        val pageIndex = currentSwitchModeSelectedIndex
        // Reads the stored settings for the selected scene; an index outside the list leaves the
        // device untouched.
        getMassageModeData(this)?.getOrNull(pageIndex)?.let{
            KLog.i("setDeviceSceneModeData",""+pageIndex+it)
            val massageOpenStatus = it.isMassageOpen && isOpenMode
            val massageStrength = it.massageLevel
            val tapping = it.massageMode
            val massageTime = it.massageTime
            val heatOpenStatus = it.isHeatOpen &&  isOpenMode
            val heatOpenTime = it.heatTime
            val heatTemperature = it.heatMode
            val airPressure = it.airLevel
            val cmdArray = mutableListOf<ByteArray>()
            // The batch opens by disabling scene mode and re-enables it only near the end, after
            // the time, strength, heat and airbag values, and only when isOpenMode is true.
            cmdArray.add(enableSceneModel(false))

            // A stored massage time of 0 falls back to 15; strength and pattern are sent only when
            // the scene's massage is on and scene mode is open.
            if (massageTime != 0){
                cmdArray.add(setMassageTime(massageTime))
                if(it.isMassageOpen && isOpenMode){
                    cmdArray.add(setMassageStrength(massageStrength))
                    cmdArray.add(setMassageModel(tapping))
                }
            }else{
                cmdArray.add(setMassageTime(15))
            }


            // Heating follows the same rule: a time of 0 becomes 15, and temperature is sent only
            // when heatOpenStatus holds.
            if (heatOpenTime != 0){
                cmdArray.add(setHeatingTime(heatOpenTime))
                if(heatOpenStatus){
                    cmdArray.add(setTemperatureAdjustment(heatTemperature))
                }
            }else{
                cmdArray.add(setHeatingTime(15))
            }

            // Index 3 always gets airbag level 0. Index 4 keeps its stored level even when closed,
            // and the other indices keep theirs only while open; e.g. index 1, closed, with
            // airLevel 2 sends 0.
            if (pageIndex == 3){
                cmdArray.add(setAirbagWaistLevel(0))
            }else{
                cmdArray.add(setAirbagWaistLevel( if (pageIndex == 4 || isOpenMode) airPressure else 0))
            }
            // Device scene numbers are one-based, so index 0 is sent as 1; showSceneData subtracts
            // one when reading it back.
            cmdArray.add(setSceneModel(currentSwitchModeSelectedIndex + 1))
            if(isOpenMode){
                cmdArray.add( enableSceneModel(true))
            }
            // The vibration and heat switches go last, and both are false whenever isOpenMode is
            // false.
            cmdArray.add(enableVibrationMassageWaist(massageOpenStatus))
            cmdArray.add(enableHeatingWaist(heatOpenStatus))
            sendDataToDevice(this, *cmdArray.toTypedArray())
        }
    }

    fun onResp(response: ParsedResult) {

        response.sourceArray?.let {
            // Byte 3 of the raw frame is the error code, with 0 meaning success; bytes 4 and 5
            // hold siid and piid.
            val sendError = it[3].toInt()
            val siid = getValue(it[4], 0)
            val piid = getValue(it[5], 0)
            val success = sendError == 0


            if(siid == C300SIID.SIID_PAIR.siidValue){
                if(success){
                    KLog.i("设备信息", "onResp: 配对成功")
                    // Only successful pairing replies with piid 1 or 3 start the full read of
                    // device state.
                    if (piid == 1 || piid == 3){
                        // 配对时获取所有设备数据
                        toGetDeviceInfo()
                    }

                }
            }else if(siid == C300SIID.SIID_TRACK.siidValue){

            }

        }

    }
    /**
     * 获取设备信息 - 配对成功后获取信息
     */
    fun toGetDeviceInfo(){
        // On OhOs the reads go out as two batches 300 ms apart; elsewhere a single getAllInfo
        // batch is sent.
        if (pagerData.isOhOs){

            getDeviceInfo()
            setTimeout(300){
                getDeviceInfo1()
            }
        }else{
            getAllInfo()
        }
    }
    fun getDeviceInfo(){
        // First half of the split read; it also writes the device RTC time before querying
        // battery, scene and massage settings.
        sendDataToDevice(this,
            setDeviceRtcTime(),
            getBattery(),
            getBatteryChargeState(),
            getSceneSwitch(),
            getMassageWaistEnable(),
            getMassageStrength(),
            getMassageTime(),
            getMassageModel(),
            getHeatingWaistEnable(),
        )
    }
    fun getDeviceInfo1(){
        // Second half, sent 300 ms after getDeviceInfo; together the two halves do not query the
        // color or ambient light that getAllInfo includes.
        sendDataToDevice(this,
            getHeatingTime(),
            getTemperatureAdjustment(),
            getAirbagWaistSupportEnable(),
            getAirbagWaistLevel(),
            getSedentaryReminderTimeToday(),
            getMassageTimeToday(),
            getHeatingWaistTimeToday(),
            getMassageComfortLevel(),
            getEnableSitReminder()
        )
    }
    /**
     * 获取设备信息 - 配对成功后获取信息
     */
    fun getAllInfo(){
        // A single batch that sets the RTC time and queries battery, scene, massage, heating,
        // airbag, color, daily statistics, the sit reminder and ambient light.
        sendDataToDevice(this,
            setDeviceRtcTime(),
            getBattery(),
            getBatteryChargeState(),
            getSceneSwitch(),
            getMassageWaistEnable(),
            getMassageStrength(),
            getMassageTime(),
            getMassageModel(),
            getHeatingWaistEnable(),
            getHeatingTime(),
            getTemperatureAdjustment(),
            getAirbagWaistSupportEnable(),
            getAirbagWaistLevel(),
            getColor(),
            getSedentaryReminderTimeToday(),
            getMassageTimeToday(),
            getHeatingWaistTimeToday(),
            getMassageComfortLevel(),
            getEnableSitReminder(),
            getAmbientLightSwitch(),
            getAmbientLightModel()
        )
    }
    /**
     * 解析设备返回的数据
     */
    fun showBleData(data:ByteArray?){
        data?.let{
            // resloveData passes parsed results to this callback. funCode 0x04 and 0x09 are
            // property reports routed by siid, 0x06 is a reply to a control command, and other
            // codes are ignored.
            resloveData(this,it) { result ->
                when(result.funCode){
                    //属性回执
                    0x04,0x09 -> {
                        when(result.siid){
                            C300SIID.SIID_DEVICE_INFO.siidValue ->{
                                showDeviceInfo(result)
                            }
                            C300SIID.SIID_LINK.siidValue ->{
                                showSceneData(result)
                            }
                            else ->{

                            }
                        }

                    }
                    0x06, ->{
                        /**
                         * 发送控制命令的回复
                         */
                        onResp(result)
                    }
                }

            }
        }

    }
    /**
     * 显示设备信息
     */
    fun showDeviceInfo(result:ParsedResult){
        // The payload type depends on piid: 3 carries a version string and 5 an int battery value;
        // other piids are ignored.
        var piidValue = result.piid
        result.dataValue?.let{
            when(piidValue){
                3 ->{
                    val deviceType = it as String
                    KLog.i("设备信息","设备信息获取: 版本号 ${deviceType}")
                }
                5 ->{
                    // The raw value minus one, clamped to 0..4; e.g. raw 5 gives 4, raw 0 gives 0
                    // and raw 8 gives 4.
                    batteryLevel = (it as Int) - 1
                    batteryLevel =  batteryLevel.coerceIn(0,4)
                    KLog.i("设备信息","设备信息获取: 电量 $batteryLevel")
                }

            }
        }
    }
    /**
     * 显示场景模式数据
     */
    fun showSceneData(result:ParsedResult){
        var piidValue = result.piid
        result.dataValue?.let{
            when(piidValue){
                1 ->{
                    // The device scene number is one-based, so one is subtracted to get the index;
                    // e.g. scene 1 becomes index 0.
                    currentSwitchModeSelectedIndex = (it as Int) - 1

                    KLog.i("showSceneData","showSceneData: 场景模式 $it ${currentSwitchModeSelectedIndex} ")
                }
                2 ->{
                    // The countdown is only logged, not stored.
                    val time = it as Int
                    KLog.i("showSceneData","showSceneData: 场景模式倒计时 $it $time}")
                }
                3 ->{
                    // The open flag reported by the device overwrites the local one that
                    // MassageMode notifies toggle.
                    isOpenMode = it as Boolean
                    KLog.i("showSceneData","showSceneData: 场景模式开关 $it ${result.funCode}}")
                }
            }
        }
    }
}
