/*
 * Keeps a seat-cushion control page in sync with a Bluetooth device by listening for app
 * notifications and sending command batches. A "MassageMode" notification maps a mode value to a
 * list position, flips the scene on/off flag and calls setDeviceSceneModeData, which sends one
 * batch built from the stored history entry for that position. "BleData" payloads become bytes
 * that showBleData parses. Pairing replies trigger info queries, and the info replies update the
 * observable battery, mode and open-state fields. Handlers are registered in created and must be
 * removed with the stored refs in pageWillDestroy.
 */
package com.example.sihookuiklydemo.series_B.pages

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
import com.jalralor.module_c300i.ble.setHeatingTime
import com.jalralor.module_c300i.ble.setTemperatureAdjustment
import com.jalralor.module_c300i.ble.setAirbagWaistLevel
import com.jalralor.module_c300i.ble.setSceneModel
import com.jalralor.module_c300i.ble.enableVibrationMassageWaist
import com.jalralor.module_c300i.ble.enableHeatingWaist
import com.jalralor.module_c300i.ble.setDeviceRtcTime
import com.jalralor.module_c300i.ble.resloveData
import com.jalralor.module_c300i.ble.battery
import com.jalralor.module_c300i.ble.batteryChargeState
import com.jalralor.module_c300i.ble.sceneSwitch
import com.jalralor.module_c300i.ble.massageWaistEnable
import com.jalralor.module_c300i.ble.massageStrength
import com.jalralor.module_c300i.ble.massageTime
import com.jalralor.module_c300i.ble.massageModel
import com.jalralor.module_c300i.ble.heatingWaistEnable
import com.jalralor.module_c300i.ble.heatingTime
import com.jalralor.module_c300i.ble.temperatureAdjustment
import com.jalralor.module_c300i.ble.airbagWaistSupportEnable
import com.jalralor.module_c300i.ble.airbagWaistLevel
import com.jalralor.module_c300i.ble.sedentaryReminderTimeToday
import com.jalralor.module_c300i.ble.massageTimeToday
import com.jalralor.module_c300i.ble.heatingWaistTimeToday
import com.jalralor.module_c300i.ble.massageComfortLevel
import com.jalralor.module_c300i.ble.enableSitReminder
import com.jalralor.module_c300i.ble.color
import com.jalralor.module_c300i.ble.ambientLightSwitch
import com.jalralor.module_c300i.ble.ambientLightModel
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable

class B300iHomeControl : BasePager() {
    lateinit var eventCallbackRef: String
    lateinit var massageCallbackRef: String
    lateinit var devcieConnectStatebackRef: String
    /**
     * Index into both modePositionArray and the stored mode history list; it is sent to the device
     * as index + 1 and read back as value - 1, so the default 4 goes out as scene 5.
     */
    var currentSwitchModeSelectedIndex by observable(4)//当前选中的模式
    var connectState by observable(DEVICESTATE.DISCONNECTED)
    /**
     * Maps a notified mode value to a list position by indexOf: 0x04 gives 0, 0x00 gives 1 and
     * 0x03 gives 4. Any value not in the array gives -1.
     */
    private var modePositionArray = arrayOf(0x04,0x00, 0x01, 0x02, 0x03)


    /**
     * Held in 0..5 by showDeviceInfo.
     */
    var batteryLevel by observable(0)
    /**
     * Toggled by each "MassageMode" notification and overwritten by the device's scene-switch
     * report (piid 0x03).
     */
    var isOpenMode by observable(false)

    /**
     * Sends nothing when there is no history or the index has no entry, for example -1 from an
     * unknown mode. Otherwise it sends one batch in a fixed order: disable scene, massage and heat
     * settings, airbag level, scene number, an optional re-enable, then the vibration and heating
     * switches.
     */
    fun setDeviceSceneModeData() {
        var tempCurrentSwitchModeSelectedIndex = currentSwitchModeSelectedIndex;
        var massageModeHistoty = getMassageModeData(this)
        massageModeHistoty?.getOrNull(tempCurrentSwitchModeSelectedIndex)?.let {
            KLog.i("setDeviceSceneModeData","${tempCurrentSwitchModeSelectedIndex}${it}")
            // Massage and heating are switched on only when the stored entry enables them and the
            // scene is open.
            val massageOpen = it.isMassageOpen && isOpenMode
            val massageLevel = it.massageLevel
            val massageMode = it.massageMode
            val massageTime = it.massageTime

            val heatingOpen = it.isHeatOpen && isOpenMode
            val heatTime = it.heatTime
            val heatingMode = it.heatMode

            val airLevel = it.airLevel

            val datas = mutableListOf<ByteArray>()
            datas.add(enableSceneModel(false))

            // A stored time of 0 sends 15 instead, and then strength and model are not sent.
            if (massageTime != 0) {
                datas.add(setMassageTime(massageTime))
                if (it.isMassageOpen && isOpenMode) {
                    datas.add(setMassageStrength(massageLevel))
                    datas.add(setMassageModel(massageMode))
                }
            } else {
                datas.add(setMassageTime(15))
            }


            // Same rule as massage: a heat time of 0 sends 15 and skips the temperature command.
            if (heatTime != 0) {
                datas.add(setHeatingTime(heatTime))

                if (heatingOpen) {
                    datas.add(setTemperatureAdjustment(heatingMode))
                }
            } else {
                datas.add( setHeatingTime(15))
            }

            // 模式 3 不充气；模式 4 或场景开启时使用记录的充气等级
            if (tempCurrentSwitchModeSelectedIndex != 0x03) {
                // Example: index 2 with the scene closed gives level 0, while index 4 keeps the
                // recorded level even when closed.
                var tempAirLevel = if((tempCurrentSwitchModeSelectedIndex == 0x04) || isOpenMode) {
                        airLevel
                    } else {
                        0;
                    }
                datas.add(setAirbagWaistLevel(tempAirLevel))
            } else {
                datas.add(setAirbagWaistLevel(0))
            }


            datas.add(setSceneModel(tempCurrentSwitchModeSelectedIndex + 1))

            // The scene is disabled at the start of every batch, and is enabled again here only
            // after its settings have been written.
            if (isOpenMode) {
                datas.add(enableSceneModel(true))
            }

            datas.add(enableVibrationMassageWaist(massageOpen))
            datas.add(enableHeatingWaist(heatingOpen))

            // The batch is spread into varargs, so the commands go in the order they were added.
            sendDataToDevice(*datas.toTypedArray())
        }
    }

    /**
     * Registers three handlers, and each returned ref is stored for pageWillDestroy. The lateinit
     * refs must be set here before the page is destroyed.
     */
    override fun created() {
        super.created()
        val notify = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
        // 模式设置的通知
        massageCallbackRef = notify.addNotify("MassageMode") { params ->
            var jsonParams = params as JSONObject?
            val modeValue = jsonParams?.optInt("mode")
            var position = -1;
            if (modeValue != null) {
                // Example: mode 0x01 sits at position 2. A missing or unknown mode leaves -1.
                position = modePositionArray.indexOf(modeValue)
            };
            currentSwitchModeSelectedIndex = position
            // The flag flips before the batch is built, so the commands carry the new open or
            // closed state. It flips even when the position is -1 and nothing is sent.
            isOpenMode = !isOpenMode
            setDeviceSceneModeData()

            KLog.i("TestPage", "$jsonParams")

        }

        eventCallbackRef = notify.addNotify("BleData") { params ->
            var jsonParams = params as JSONObject?
            if(!isCurrentPageBleDataNotify(jsonParams)) return@addNotify
            val value = jsonParams?.optJSONObject("deviceValue")?.opt("value")

            KLog.i("TestPage", "$jsonParams")

            if (value != null) {
                // The raw value is cast to String and turned into bytes by getHexData.
                showBleData(getHexData(value as String))
            }
        }
        devcieConnectStatebackRef = notify.addNotify("DEVICE_CONNECT_STATE") { params ->
            var jsonParams = params as JSONObject?
            if(!isCurrentDeviceConnectStateNotify(jsonParams)) return@addNotify

            val value = jsonParams?.optInt("connectState")
            KLog.i("设备链接状态", (value).toString())
            if (value != null) {
                // The integer is used as the DEVICESTATE ordinal.
                connectState = DEVICESTATE.values()[value]
            }
        }
    }

    /**
     * The page builds no views.
     */
    override fun body(): ViewBuilder {
        return {

        }
    }

    /**
     * Removal uses the same event names as created, paired with the refs saved there.
     */
    override fun pageWillDestroy() {
        super.pageWillDestroy()
        val notify = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
        notify.removeNotify("BleData", eventCallbackRef)
        notify.removeNotify("MassageMode", massageCallbackRef)
        notify.removeNotify("DEVICE_CONNECT_STATE", devcieConnectStatebackRef)
    }

    //<editor-fold defaultstate="collapsed" desc="蓝牙配对">
    /**
     * 响应(设备->手机)
     * 配对响应
     */
    fun  onResp(p: ParsedResult) {
        val array = p.sourceArray
        array?.let {
            val r = array[3]// 0 代表配对成功
            val siid = array[4].getValue(0)

            val piid = array[5].getValue(0)

            when (siid) {
                C300SIID.SIID_TRACK.siidValue -> {
                }
                C300SIID.SIID_PAIR.siidValue -> {
                    // 1、成功配对
                    if (r == 0.toByte()) {
                        KLog.i("设备信息", "onResp: 配对成功")
                        //配对成功后下发获取信息指令
                        if (piid == 1 || piid == 3) {
                            toGetDeviceInfo()

                        }
                    }
                }
            }
        }
    }

    /**
     * When pagerData.isOhOs is set, the query goes out as two batches 300 ms apart. Otherwise it
     * goes out as the single larger getAllInfo batch.
     */
    fun toGetDeviceInfo() {
        if (pagerData.isOhOs){
            // 鸿蒙则分两次查询
            getDeviceInfo()

            setTimeout(300) {
                getDeviceInfo1()
            }
        } else {
            getAllInfo()
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="获取信息">
    //获取通用数据
    fun getDeviceInfo() {
        // First half of the split query. It sets the device clock first, then requests battery,
        // charge, scene switch and the massage and heating-switch states.
        val datas = mutableListOf<ByteArray>()
        datas.add(setDeviceRtcTime()) // 设置时间
        datas.add(battery) // 获取电池电量
        datas.add(batteryChargeState) // 获取电池充电状态
        datas.add(sceneSwitch) // 获取场景自动开关 sceneAutoSwitch
        datas.add(massageWaistEnable) // 震动按摩状态
        datas.add(massageStrength) // 强度等级
        datas.add(massageTime) // 震动按摩时间
        datas.add(massageModel) // 震动按摩模式
        datas.add(heatingWaistEnable) // 加热腰带状态
        sendDataToDevice(*datas.toTypedArray())
    }
    fun getDeviceInfo1() {
        // Second half, sent 300 ms later. It requests heating time and temperature, airbag state
        // and level, today's usage times, comfort level and the sit reminder.
        val datas = mutableListOf<ByteArray>()
        datas.add(heatingTime) //加热时间
        datas.add(temperatureAdjustment) // 加热温度
        datas.add(airbagWaistSupportEnable) // 背部气阀状态
        datas.add(airbagWaistLevel) // 充气状态
        datas.add(sedentaryReminderTimeToday) // 久坐时间
        datas.add(massageTimeToday) // 捏揉按摩时间
        datas.add(heatingWaistTimeToday) // 加热时间

        datas.add(massageComfortLevel) // 舒适度等级
        datas.add(enableSitReminder) // 人离座提醒开启
        sendDataToDevice(*datas.toTypedArray())
    }
    //获取所有数据
    fun getAllInfo() {
        // Holds both halves' requests plus light color and the ambient-light switch and mode. The
        // split path does not request these three.
        val datas = mutableListOf<ByteArray>()
        datas.add(setDeviceRtcTime()) // 设置时间
        datas.add(battery) // 获取电池电量
        datas.add(batteryChargeState) // 获取电池充电状态
        datas.add(sceneSwitch) // 获取场景自动开关 sceneAutoSwitch
        datas.add(massageWaistEnable) // 震动按摩状态

        datas.add(massageStrength) // 强度等级
        datas.add(massageTime) // 震动按摩时间
        datas.add(massageModel) // 震动按摩模式

        datas.add(heatingWaistEnable) // 加热腰带状态
        datas.add(heatingTime) //加热时间
        datas.add(temperatureAdjustment) // 加热温度

        datas.add(airbagWaistSupportEnable) // 背部气阀状态
        datas.add(airbagWaistLevel) // 充气状态

        datas.add(color) // 灯光颜色

        datas.add(sedentaryReminderTimeToday) // 久坐时间
        datas.add(massageTimeToday) // 捏揉按摩时间
        datas.add(heatingWaistTimeToday) // 加热时间

        datas.add(massageComfortLevel) // 舒适度等级
        datas.add(enableSitReminder) // 人离座提醒开启
        datas.add(ambientLightSwitch) // 氛围灯光开关
        datas.add(ambientLightModel) // 氛围灯光模式

        sendDataToDevice(*datas.toTypedArray())
    }

    /**
     * Parses the bytes with resloveData and routes by function code: 0x06 goes to pairing
     * handling, and 0x04 or 0x09 go by siid to device-info or scene handling. Other codes are
     * ignored, and null input does nothing.
     */
    fun showBleData(bytes: ByteArray?) {
        bytes?.let {
            resloveData(it) { result ->
                val funCode = result.funCode
                when (funCode) {
                    0x06 -> { // 配对
                        onResp(result)
                    }
                    //<editor-fold defaultstate="collapsed" desc="设备信息回复">
                    0x04, 0x09 -> { // 应答设备信息查询,信息主动上报
                        val siid = result.siid
                        if (siid == C300SIID.SIID_DEVICE_INFO.siidValue) {
                            showDeviceInfo(result)
                        } else if (siid == C300SIID.SIID_LINK.siidValue) { //场景模式
                            showSceneData(result)
                        }
                    }
                    //</editor-fold>
                }
            }
        }
    }

    /**
     * Only piid 0x05 changes state: the battery value is held in range, so 7 becomes 5 and -1
     * becomes 0. The version (0x03) is only logged.
     */
    fun showDeviceInfo(p: ParsedResult) {
        val piid = p.piid
        val dataValue = p.dataValue
        if(dataValue == null) return;
        when (piid) {
            0x03 -> { // 版本号
                val versionName = dataValue as String;
                KLog.i("设备信息", "设备信息获取: 版本号 $versionName")
            }
            0x05 -> { // 设备电量信息
                batteryLevel = (dataValue as Int).coerceIn(0, 5)
                KLog.i("设备信息", "设备信息获取: 电量 ${batteryLevel}")

            }
        }
    }

    fun showSceneData(p: ParsedResult) {
        val piid = p.piid
        val dataValue = p.dataValue
        if(dataValue == null) return;
        when (piid) {
            0x01 -> { // 场景模式
                // Turns the device's 1-based scene number back into a list index, so a report of 5
                // gives index 4, matching the +1 in setDeviceSceneModeData.
                this@B300iHomeControl.currentSwitchModeSelectedIndex = (dataValue as Int) - 1
                KLog.i("showSceneData", "showSceneData: 场景模式 $dataValue ${currentSwitchModeSelectedIndex} ")

            }
            0x02 -> { // 场景模式倒计时
                // The countdown is only logged and is not stored in any field.
                var sceneCountDown = dataValue as Int
                KLog.i("showSceneData", "showSceneData: 场景模式倒计时 $dataValue ${sceneCountDown}}")

            }
            0x03 -> { // 场景模式开关
                // Lets the device overwrite the local open flag, so the next "MassageMode"
                // notification toggles from the device's reported state.
                isOpenMode = dataValue as Boolean
                KLog.i("showSceneData", "showSceneData: 场景模式开关 $dataValue ${p.funCode}}")

            }
        }
    }
    //</editor-fold>
}
