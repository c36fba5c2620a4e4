package com.jalralor.module_c300i.ble

import com.jalralor.JalralorSmart.ble.C300iDataSend
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.pager.IPager

/**
 * One frame queued for the device.
 */
typealias BaseEntry = ByteArray

// Read commands the Kuikly pages queue by name; each builds the same frame as its get...() twin.
val battery: ByteArray get() = getBattery()
val batteryChargeState: ByteArray get() = getBatteryChargeState()
val firmareVersion: ByteArray get() = getFirmareVersion()
val buttonSoundLevel: ByteArray get() = getButtonSoundLevel()
val enableSitReminder: ByteArray get() = getEnableSitReminder()
val sitReminderTime: ByteArray get() = getSitReminderTime()
val vibrationReminderMode: ByteArray get() = getVibrationReminderMode()
val sedentaryReminderTimeToday: ByteArray get() = getSedentaryReminderTimeToday()
val massageWaistEnable: ByteArray get() = getVibrationMassageWaist()
val massageStrength: ByteArray get() = getIntensityAdjustment()
val massageModel: ByteArray get() = getMassageModel()
val massageTime: ByteArray get() = getMassageTime()
val massageTimeToday: ByteArray get() = getMassageTimeToday()
val massageComfortLevel: ByteArray get() = getMassageStrength()
val heatingWaistEnable: ByteArray get() = getHeatingWaistEnable()
val heatingTime: ByteArray get() = getHeatingTime()
val temperatureAdjustment: ByteArray get() = getTemperatureAdjustment()
val heatingWaistTimeToday: ByteArray get() = getHeatingWaistTimeToday()
val airbagWaistSupportEnable: ByteArray get() = GetAirbagWaistSupport()
val airbagWaistLevel: ByteArray get() = getAirbagWaistLevel()
val ambientLightSwitch: ByteArray get() = getAmbientLight()
val color: ByteArray get() = getColor()
val ambientLightModel: ByteArray get() = getAmbientLightModel()
val sceneModel: ByteArray get() = getSceneModel()
val sceneSwitch: ByteArray get() = getSceneSwitch()

/**
 * The four HSV bytes that setColor sends for this colour and that the device reports back.
 */
fun getColorHsvArray(color: Color): ByteArray {
    return getColorHsvArray(color.hexColor.toInt())
}

val Color.colorHsvArray: ByteArray
    @JvmName("colorHsvArrayOf") get() = getColorHsvArray(this)

/**
 * The command that sets the ambient light to this colour.
 */
fun setColor(color: Color): ByteArray = setColor(getColorHsvArray(color))

/**
 * Storage key of a per-user, per-device setting: user id, device MAC and name run together, e.g.
 * "12AA:BB:CC:DD:EE:FFColorList".
 */
fun IPager.getSaveName(name: String): String {
    val params = pageData.params
    val userId = params.optInt("userId")
    val macAddress = params.optJSONObject("bindDeviceInfo")?.optString("macAddress") ?: ""
    return "$userId$macAddress$name"
}

@JvmName("getSaveNameOf")
fun getSaveName(pager: IPager, name: String): String {
    return pager.getSaveName(name)
}

/**
 * The health plan switch as the settings page saved it (1 is on).
 */
fun getHealthPlanEnable(pager: IPager): Boolean {
    val preferences = pager.acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
    return preferences.getInt(getSaveName(pager, "HealthPlanEnable")) == 1
}

/**
 * The ambient light colours the lamp dialog saved under "colors", or the six default colours when
 * none are saved.
 */
fun getColorList(pager: IPager): List<Color>? {
    val preferences = pager.acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
    val saved = preferences.getObject(getSaveName(pager, "ColorList"))?.optJSONArray("colors")
    if (saved == null || saved.length() == 0) {
        return getC300IDefaultColorArray().map { Color(it.toLong() and 0xFFFFFFFFL) }
    }
    return (0 until saved.length()).mapNotNull { index ->
        when (val item = saved.opt(index)) {
            is Color -> item
            is Number -> Color(item.toLong())
            is String -> Color(Color.parseString16ToLong(item))
            else -> null
        }
    }
}

/**
 * Parses one notification of the chair (a 0xC3 frame, or the link packet that C300iDataSend
 * unwraps into one) and hands the result to callback; anything else is dropped. After 0xC3 and the
 * CRC byte comes the function code:
 * - 4 (read reply): flag, siid, piid, data type, length, data;
 * - 9 (device report): siid, piid, data type, length, data;
 * - 2 and 6 (write and action replies): status, siid, piid, and the status is the result's value;
 * - 7 (event): siid and piid at offsets 11 and 12.
 * The result keeps the whole frame in sourceArray.
 */
fun resloveData(value: ByteArray, callback: (ParsedResult) -> Unit) {
    val frame = toC300Frame(value) ?: return
    val funCode = frame[2].toInt() and 0xFF
    val siidIndex = when (funCode) {
        7 -> 11
        9 -> 3
        else -> 4
    }
    if (frame.size <= siidIndex) return
    val siid = frame[siidIndex].toInt() and 0xFF
    val piid = frame.getOrNull(siidIndex + 1)?.let { it.toInt() and 0xFF } ?: 0
    val dataValue = when (funCode) {
        2, 6 -> frame[3].toInt() and 0xFF
        4, 9 -> readC300Value(frame, siidIndex + 2)
        else -> null
    }
    callback(ParsedResult(funCode, siid, piid, dataValue).apply { sourceArray = frame })
}

/**
 * Same as resloveData(value, callback), for the page or view that received the data.
 */
fun resloveData(ctx: ComposeView<*, *>, value: ByteArray, callback: (ParsedResult) -> Unit) {
    resloveData(value, callback)
}

private fun toC300Frame(value: ByteArray): ByteArray? {
    val frame = if (value.isNotEmpty() && value[0] == 0xC3.toByte()) {
        value
    } else {
        C300iDataSend.getInstance()?.resolveC300Data(value)
    }
    return frame?.takeIf { it.size >= 4 && it[0] == 0xC3.toByte() }
}

/**
 * Reads the value whose type byte is at typeIndex: integers little-endian (as writeData sends
 * them), bool as 1/0, strings as text; other types stay raw bytes.
 */
private fun readC300Value(frame: ByteArray, typeIndex: Int): Any? {
    if (frame.size <= typeIndex + 1) return null
    val dataType = frame[typeIndex].toInt() and 0xFF
    val length = frame[typeIndex + 1].toInt() and 0xFF
    val start = typeIndex + 2
    if (start + length > frame.size) return null
    val data = frame.copyOfRange(start, start + length)
    var unsigned = 0L
    data.forEachIndexed { index, byte -> unsigned = unsigned or ((byte.toLong() and 0xFF) shl (8 * index)) }
    return when (dataType) {
        C300IDataType.DATA_FORMAT_BOOL.dataType -> data.firstOrNull()?.toInt() == 1
        C300IDataType.DATA_FORMAT_STRING.dataType -> data.decodeToString().trimEnd('\u0000')
        C300IDataType.DATA_FORMAT_UINT8.dataType,
        C300IDataType.DATA_FORMAT_UINT16.dataType,
        C300IDataType.DATA_FORMAT_UINT32.dataType -> unsigned.toInt()
        C300IDataType.DATA_FORMAT_INT8.dataType -> unsigned.toByte().toInt()
        C300IDataType.DATA_FORMAT_INT16.dataType -> unsigned.toShort().toInt()
        C300IDataType.DATA_FORMAT_INT32.dataType -> unsigned.toInt()
        else -> data
    }
}
