/*
 * Adapts module_c300i.ble to the types and names this package uses. resloveData rewraps parsed
 * replies as ParsedResult, and the device-info getters delegate straight to that module. The rest
 * build read or write frames from a service id and a property id. Every command function returns a
 * new frame for the caller to send; none of them sends anything.
 */
package com.example.sihookuiklydemo.ble

import com.jalralor.module_c300i.ble.C300IDataType
import com.jalralor.module_c300i.ble.C300ISIID
import com.jalralor.module_c300i.ble.getProductKey
import com.jalralor.module_c300i.ble.getWriteDataValue
import com.jalralor.module_c300i.ble.getWriteEnableValue

/*
 * Commands and replies of the thing BLE protocol (0xC3 frames) as the H300 and device-strategy
 * pages use them. The frames are the ones module_c300i.ble builds and parses; only the putter
 * massager service (siid 0x0C) and a few device-info properties are new here.
 */

typealias C300SIID = com.jalralor.module_c300i.ble.C300SIID

/**
 * Each result the module's parser passes back is copied into a local ParsedResult, with the raw
 * frame kept as sourceArray, before callback runs.
 */
fun resloveData(value: ByteArray, callback: (ParsedResult) -> Unit) {
    com.jalralor.module_c300i.ble.resloveData(value) { result ->
        callback(ParsedResult(result.funCode, result.siid, result.piid, result.dataValue).apply {
            sourceArray = result.sourceArray
        })
    }
}

/**
 * Renamed because, as an extension, it would have the same JVM signature as the top-level
 * resloveData above.
 */
@JvmName("resloveDataOf")
fun ByteArray.resloveData(callback: (ParsedResult) -> Unit) {
    resloveData(this, callback)
}

/**
 * Service ids come from C300ISIID, so frames here use the same values as the module's own
 * commands.
 */
private val deviceInfoSiid = C300ISIID.SIID_DEVICE_INFO.siidValue
private val ambientLightSiid = C300ISIID.SIID_Ambient_Light.siidValue
private val putterSiid = C300ISIID.SIID_Putter_Massager.siidValue

private fun readThingData(siid: Int, piid: Int): ByteArray {
    return com.jalralor.module_c300i.ble.readData(siid, piid)
}

fun getBattery(): ByteArray = com.jalralor.module_c300i.ble.getBattery()

fun getBatteryChargeState(): ByteArray = com.jalralor.module_c300i.ble.getBatteryChargeState()

fun getDeviceProduceKey(): ByteArray = com.jalralor.module_c300i.ble.getDeviceProduceKey()

fun getFirmareVersion(): ByteArray = com.jalralor.module_c300i.ble.getFirmareVersion()

fun resetDevice(): ByteArray = com.jalralor.module_c300i.ble.resetDevice()

fun setDeviceRtcTime(): ByteArray = com.jalralor.module_c300i.ble.setDeviceRtcTime()

fun unbindDevice(): ByteArray = com.jalralor.module_c300i.ble.unbindDevice()

// Read commands queued by name.
val battery: ByteArray
    @JvmName("batteryCommand") get() = getBattery()
val firmareVersion: ByteArray
    @JvmName("firmareVersionCommand") get() = getFirmareVersion()
val deviceProduceKey: ByteArray
    @JvmName("deviceProduceKeyCommand") get() = getDeviceProduceKey()
val productKey: ByteArray
    @JvmName("productKeyCommand") get() = getProductKey()

//设备信息 - 设备序列号
fun getProductSn(): ByteArray = readThingData(deviceInfoSiid, 12)

//设备信息 - 设备时间
fun getC300DeviceRtcTime(): ByteArray = readThingData(deviceInfoSiid, 15)

//设备信息 - 绑定（配对）状态
fun getEnablePairStatus(): ByteArray = readThingData(deviceInfoSiid, 28)

/**
 * Writes the pairing state as an enable value to the same property that getEnablePairStatus reads.
 */
fun enablePairStatus(enable: Boolean): ByteArray = getWriteEnableValue(enable, deviceInfoSiid, 28)

//氛围灯 - 开关、延迟熄灭开关、延迟时间
fun getAmbientLightSwitch(): ByteArray = readThingData(ambientLightSiid, 1)

fun getAmbientLightDelayTime(): ByteArray = readThingData(ambientLightSiid, 6)

fun getAmbientLightDelayOff(): ByteArray = readThingData(ambientLightSiid, 7)

//推杆按摩 - 推杆动作：0 停止，1 前进，2 后退
fun getPutterMassagerStatus(): ByteArray = readThingData(putterSiid, 1)

fun setPutterMassagerStatus(status: Int): ByteArray =
    getWriteDataValue(status, putterSiid, 1, C300IDataType.DATA_FORMAT_UINT8)

//推杆按摩 - 推杆模式：0 关闭，1 开启
fun getPutterMassagerMode(): ByteArray = readThingData(putterSiid, 2)

fun setPutterMassagerMode(mode: Int): ByteArray =
    getWriteDataValue(mode, putterSiid, 2, C300IDataType.DATA_FORMAT_UINT8)

//推杆按摩 - 剩余时长
fun getPutterRealDelayTime(): ByteArray = readThingData(putterSiid, 4)

//推杆按摩 - 设置时长
fun getPutterMassagerTime(): ByteArray = readThingData(putterSiid, 6)

/**
 * The time is written in the two-byte format, unlike the one-byte status, mode and pause values.
 */
fun setPutterMassagerTime(time: Int): ByteArray =
    getWriteDataValue(time, putterSiid, 6, C300IDataType.DATA_FORMAT_UINT16)

//推杆按摩 - 律动模式暂停状态：1 暂停
fun getPutterPauseRhythmMode(): ByteArray = readThingData(putterSiid, 10)

fun setPutterPauseRhythmMode(mode: Int): ByteArray =
    getWriteDataValue(mode, putterSiid, 10, C300IDataType.DATA_FORMAT_UINT8)

//推杆按摩 - 推杆五态状态
fun getPushRodStatus(): ByteArray = readThingData(putterSiid, 11)
