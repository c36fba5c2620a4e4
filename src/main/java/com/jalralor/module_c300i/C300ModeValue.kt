/*
 * Loads, defaults and sends the five C300 scene modes. Each mode's settings are kept as JSON in
 * the user MMKV store, keyed by device id and mode index. getModeBean and both send functions read
 * that text, fall back to getDefaultModeData when it is empty, and parse it with Gson.
 * setBseriModeData and setModeData turn the bean into an ordered list of BLE command packets, copy
 * some values onto the connected C300IDevice, and write the whole list in one long write. In both
 * lists the massage and heating parameters come before their on/off switches.
 */
package com.jalralor.module_c300i

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.ble.C300IDevice
import com.jalralor.JalralorSmart.ble.C300iDataSend
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.getSingleParamWithAddress
import com.jalralor.JalralorSmart.utils.getUserDataMMkv
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.sendDeviceProperty
import com.jalralor.module_c300i.ble.C300ISIID
import com.jalralor.module_c300i.ble.enableHeatingWaist
import com.jalralor.module_c300i.ble.enableSceneModel
import com.jalralor.module_c300i.ble.enableVibrationMassageWaist
import com.jalralor.module_c300i.ble.getAmbientLight
import com.jalralor.module_c300i.ble.getSceneModel
import com.jalralor.module_c300i.ble.getSceneSwitch
import com.jalralor.module_c300i.ble.setAirbagWaistLevel
import com.jalralor.module_c300i.ble.setHeatingTime
import com.jalralor.module_c300i.ble.setIntensityAdjustment
import com.jalralor.module_c300i.ble.setMassageModel
import com.jalralor.module_c300i.ble.setMassageTime
import com.jalralor.module_c300i.ble.setSceneModel
import com.jalralor.module_c300i.ble.setTemperatureAdjustment
import com.jalralor.module_c300i.moreSetting.C300ModeDataBean
import com.jalralor.module_c300i.moreSetting.ModeHeating
import com.jalralor.module_c300i.moreSetting.ModeLight
import com.jalralor.module_c300i.moreSetting.ModeMassage
import com.jalralor.module_c300i.moreSetting.ModeSupportWaist

private val TAG = "C300ModeValue"

/**
 * Returns the stored bean for a mode index, or the defaults for it. An index outside 0..4 falls
 * back to 0, so getModeBean(9, sid) reads slot 0.
 */
fun getModeBean(orignal: Int, sid: String?): C300ModeDataBean? {
    val current = if (orignal in 0..4) orignal else 0
    val json = getModeDataString(sid, current)
    // A missing key and an empty stored string both count as empty and give the defaults; any
    // other text is parsed as it is.
    var modeBean: C300ModeDataBean? = if (TextUtils.isEmpty(json)) getDefaultModeData(current) else (json?.let {
        gson(true).fromJson(it,object : TypeToken<C300ModeDataBean>(){}.type)
    })
    return modeBean
}

/**
 * Sends a whole scene for the B series in one write: scene number, scene switch, massage and
 * heating parameters with their switches, then an ambient-light packet. A switch goes out as on
 * only when sync is true and its stored section is enabled.
 */
fun setBseriModeData(orignal: Int, sync: Boolean, sid: String?) {
    //B系列场景模式下发包含场景开启

    var c300iDevice = getC300IDevice(sid)

    val current = if (orignal in 0..4) orignal else 0
    val json = getModeDataString(sid, current)
    var modeBean: C300ModeDataBean? = if (TextUtils.isEmpty(json)) getDefaultModeData(current) else (json?.let {
        gson(true).fromJson(it, object : TypeToken<C300ModeDataBean>() {}.type)
    })
    modeBean?.let {
        val modeMassage = it.modeMassage
        val modeHeating = it.modeHeating
        val modeSupportWaist = it.modeSupportWaist

        val hashList = ArrayList<ByteArray>()
        // The scene number sent is the index plus one, so index 0 goes out as 1 and index 4 as 5.
        hashList.add(setSceneModel(orignal + 1, sid))//设置当前场景模式
        // The scene switch follows sync directly and is sent before any massage or heating packet.
        hashList.add(enableSceneModel(sync))
        // Stays false when the bean has no massage section, so the massage switch below is still
        // sent, as off.
        var massageEn = false
        modeMassage?.let {
            massageEn = it.enable
            val level = it.massageLevel
            val mode = it.massageMode
            val time = it.massageTime

            hashList.add(setMassageModel(mode))//模式
            hashList.add(setIntensityAdjustment(level))//强度
            hashList.add(setMassageTime(time))//时间

            // The device object records massage as on only for a synced, enabled section; time,
            // strength and mode are copied either way.
            c300iDevice?.massageEnable = sync && massageEn
            c300iDevice?.modeMassageMaxTime = time
            c300iDevice?.massageStrength = level
            c300iDevice?.massageModeLevel = mode

            // An enabled massage section also pushes its level as a single property through
            // sendDeviceProperty, apart from the packet list; a null map skips this.
            if (it.enable) {
                val map = getSingleParamWithAddress(
                    sid,
                    C300ISIID.SIID_Vibration_Massage_Waist.siidValue,
                    2,
                    level
                )
                if (map != null) {
                    sendDeviceProperty(map, "app")
                }
            }

            info(TAG, "setModeData:按摩 $orignal $modeBean $level $mode")
        }
        //按摩开关
        hashList.add(enableVibrationMassageWaist(massageEn && sync))
        // Follows the massage pattern, so a bean with no heating section still yields a
        // heating-off switch.
        var heatEn = false
        modeHeating?.let {
            heatEn = it.enable
            val time = it.heatingTime
            val level = it.heatingLevel

            hashList.add(setHeatingTime(time))//热敷时间下发
            hashList.add(setTemperatureAdjustment(level,sid))//热敷温度

            c300iDevice?.heatingEnable = sync && heatEn
            c300iDevice?.modeHeatMaxTime = time
            c300iDevice?.heatingMode = level

            // As with massage, only an enabled section pushes its level as a separate property.
            if (it.enable) {
                var map = getSingleParamWithAddress(
                    sid,
                    C300ISIID.SIID_Heating_Waist.siidValue,
                    4,
                    level
                )
                if (map != null) {
                    sendDeviceProperty(map, "app")
                }
            }
        }
        //热敷开关
        hashList.add(enableHeatingWaist(heatEn && sync))
        hashList.add(getAmbientLight())
        // Clears cutDownTime each time a scene is sent.
        c300iDevice?.cutDownTime = 0
        info(TAG, "setModeData: $modeSupportWaist")
        // When sid has no C300IDevice, nothing is written over BLE, though the properties above
        // may already have gone out.
        c300iDevice?.let {
            it.isSceneEnable = sync
            it.scenMode = orignal + 1
            info(TAG, "setModeData: ${orignal + 1} ${it.isSceneEnable}")
            // The list is handed to C300iDataSend in insertion order, and the result is written
            // with writeLongData.
            var sendData = C300iDataSend.getInstance().sendData(hashList)
            it?.writeLongData(sendData!!)
        }
    }
}

/**
 * Sends a scene on the C300 path and returns at once when sid does not resolve to a C300IDevice.
 * Unlike setBseriModeData, it also sends the waist airbag level and clamps the heating level. On
 * the device object it sets only scenMode, cutDownTime and the two max times.
 */
fun setModeData(orignal: Int, sync: Boolean, sid: String?) {

    val current = if (orignal in 0..4) orignal else 0
    val json = getModeDataString(sid, current)
    var modeBean: C300ModeDataBean? = if (TextUtils.isEmpty(json)) getDefaultModeData(current) else (json?.let {
        gson(true).fromJson(it, object : TypeToken<C300ModeDataBean>() {}.type)
    })
    modeBean?.let {
        val modeMassage = it.modeMassage
        val modeHeating = it.modeHeating
        val modeSupportWaist = it.modeSupportWaist

        val hashList = ArrayList<ByteArray>()
        //send new command
        var jalralorDevice = BleDeviceOperation.instance.getJalralorDevice(sid)
        var c300iDevice = jalralorDevice as? C300IDevice ?: return
        val sceneEnable = c300iDevice?.isSceneEnable
        // A scene that is already running is switched off first, so the new scene number is set
        // while the scene is off.
        if (sceneEnable == true) {
            hashList.add(enableSceneModel(false))//关闭场景模式
        }
        hashList.add(setSceneModel(orignal + 1, sid))//设置当前场景模式
        hashList.add(getSceneModel())
        // Massage and heating are forced off here. The scene is switched back on only when sync is
        // true, and the final massage and heating switches follow their parameters further down.
        hashList.add(enableVibrationMassageWaist(false))
        hashList.add(enableHeatingWaist(false))
        if (sync) {
            hashList.add(enableSceneModel(sync))
        }
        hashList.add(getSceneSwitch())
        var massageEn = false
        modeMassage?.let {
            massageEn = it.enable
            val level = it.massageLevel
            val mode = it.massageMode
            val time = it.massageTime

            hashList.add(setMassageModel(mode))//模式
            hashList.add(setIntensityAdjustment(level))//强度
            hashList.add(setMassageTime(time))//时间
            c300iDevice.modeMassageMaxTime = time
            info(TAG, "setModeData: $orignal $modeBean $level")
        }
        //按摩开关
        hashList.add(enableVibrationMassageWaist(massageEn && sync))
        var heatEn = false
        modeHeating?.let {
            heatEn = it.enable
            val time = it.heatingTime
            val level = it.heatingLevel
            // 下发的热敷档位限制在 1-2
            val safeHeatingLevel = level.coerceIn(1, 2)

            // The packet below uses the level clamped to 1..2, so a stored 0 goes out as 1 and a
            // stored 3 as 2, while the log still shows the stored value.
            c300iDevice.modeHeatMaxTime = time
            hashList.add(setHeatingTime(time))//热敷时间下发
            hashList.add(
                setTemperatureAdjustment(safeHeatingLevel, sid)
            )//热敷温度
            info(TAG, "C300场景热敷档位下发：配置档位=${it.heatingLevel}，实际档位=$safeHeatingLevel")
        }
        //热敷开关
        hashList.add(enableHeatingWaist(heatEn && sync))
        hashList.add(getAmbientLight())
        c300iDevice.cutDownTime = 0
        info(TAG, "setModeData: $modeSupportWaist")
        // A missing waist section sends level 0. Otherwise the stored supportLevel goes out only
        // when sync is true or the index is 4; index 2 with sync false sends 0.
        if (modeSupportWaist == null) {
            hashList.add(setAirbagWaistLevel(0))
        } else {
            val level = if (sync || orignal == 4) modeSupportWaist.supportLevel else 0
            hashList.add(setAirbagWaistLevel(level))//气囊腰托下发
            info(TAG, "setModeData:supportLevel ${modeSupportWaist.supportLevel}")
        }
        // The device is looked up again here. Only a C300IDevice receives the write, and its
        // scenMode is set just before it.
        BleDeviceOperation.instance.getJalralorDevice(sid)?.let {
            when (it) {
                is C300IDevice -> {
                    it.scenMode = orignal + 1
                    info(TAG, "setModeData: $orignal")
                    var sendData = C300iDataSend.getInstance().sendData(hashList)
                    it?.writeLongData(sendData!!)
                }
            }
        }
    }
}

/**
 * Builds the built-in settings for a mode index, clamped to 0..4 like the readers. Index 0 has
 * only waist support. Index 3 has no waist support but adds heating and light. Index 4 carries
 * heating with its enable flag false.
 */
fun getDefaultModeData(current:Int): C300ModeDataBean {
    var current = if (current in 0..4) current else 0
    // 各模式默认的按摩模式
    val defaultMassageModes = intArrayOf(0, 10, 11, 12, 14)
    // The massage mode is picked from the table by index, so index 2 gives 11 and index 4 gives
    // 14.
    val defaultMassageMode = defaultMassageModes[current]

    var modeSupportWaist: ModeSupportWaist? = null
    var modeMassage: ModeMassage? = null
    var modeHeating: ModeHeating? = null
    var modeLight: ModeLight? = null

    when (current) {
        0 -> {
            modeSupportWaist = ModeSupportWaist(8)
        }
        1 -> {
            modeSupportWaist = ModeSupportWaist(8)
            modeMassage = ModeMassage(true, 1, defaultMassageMode, 15)
        }
        2 -> {
            modeSupportWaist = ModeSupportWaist(8)
            modeMassage = ModeMassage(true, 3, defaultMassageMode, 15)
        }
        3 -> {
            modeMassage = ModeMassage(true, 1, defaultMassageMode, 15)
            modeHeating = ModeHeating(true, 1, 15)
            modeLight = ModeLight(true, 4, 50, -65536)// 0xFFFF0000 红色
        }
        4 -> {
            modeSupportWaist = ModeSupportWaist(8)
            modeMassage = ModeMassage(true, 1, defaultMassageMode, 15)
            modeHeating = ModeHeating(false, 1, 15)
            modeLight = ModeLight(true, 4, 50, -65536)// 0xFFFF0000 红色
        }
    }

    // The bean's name is the name of the C300ModeValue entry at the same position.
    val name = C300ModeValue.values()[current].name
    val c300ModeDataBean = C300ModeDataBean(name)
    c300ModeDataBean.modeLight = modeLight
    c300ModeDataBean.modeMassage = modeMassage
    c300ModeDataBean.modeHeating = modeHeating
    c300ModeDataBean.modeSupportWaist = modeSupportWaist

    return c300ModeDataBean

}

/**
 * Returns null when the MMKV store is unavailable or holds no value under the key.
 */
fun getModeDataString(sid: String?, current: Int): String? {
    return getUserDataMMkv()?.decodeString(getModeDataKey(sid, current))
}

/**
 * Joins a fixed prefix, the device id and the index: sid "A1" with index 3 gives
 * "KEY_C300iMODE_DataA13", and a null sid is written as the text null.
 */
fun getModeDataKey(sid: String?, current: Int): String {
    return "KEY_C300iMODE_Data${sid}${current}"
}

/**
 * Returns the device for sid only when it is a C300IDevice; any other type, or no device, gives
 * null.
 */
fun getC300IDevice(sid: String?): C300IDevice? {
    return when (val jalralorDevice = BleDeviceOperation.instance.getJalralorDevice(sid)) {
        is C300IDevice -> jalralorDevice
        else -> null
    }
}
