/*
 * Builds T5 command frames on top of module_c300i.ble's readData and writeData, and rewraps its
 * parsed replies. Private writers encode bool, one-byte and two-byte values, and each public
 * setter passes its service and property id to one of them. The colour setter first converts the
 * Kuikly Color to HSV with t5HsvColor. Callers send the returned bytes themselves.
 */
package com.example.sihookuiklydemo.t5.ble

import com.jalralor.module_c300i.ble.readData
import com.jalralor.module_c300i.ble.resloveData
import com.jalralor.module_c300i.ble.writeData
import com.tencent.kuikly.core.base.Color

/*
 * T5 lumbar pillow commands. The T5 speaks the same thing BLE protocol as the C-series chairs
 * (0xC3 frames built and parsed in module_c300i.ble), with its own service ids (T5SIID) and these
 * property ids.
 */

/**
 * Read commands for every property the main control page shows.
 */
fun t5GetAllInfo(): Array<ByteArray> {
    // 18 read frames, grouped by service: device info, massage, heating, ambient light, airbag,
    // sedentary reminder.
    return arrayOf(
        readData(T5SIID.DEVICE_INFO.value, 5),
        readData(T5SIID.DEVICE_INFO.value, 14),
        readData(T5SIID.MASSAGE.value, 1),
        readData(T5SIID.MASSAGE.value, 2),
        readData(T5SIID.MASSAGE.value, 3),
        readData(T5SIID.MASSAGE.value, 6),
        readData(T5SIID.HEATING.value, 1),
        readData(T5SIID.HEATING.value, 2),
        readData(T5SIID.HEATING.value, 6),
        readData(T5SIID.AMBIENT_LIGHT.value, 1),
        readData(T5SIID.AMBIENT_LIGHT.value, 2),
        readData(T5SIID.AMBIENT_LIGHT.value, 3),
        readData(T5SIID.AMBIENT_LIGHT.value, 4),
        readData(T5SIID.AIRBAG.value, 2),
        readData(T5SIID.AIRBAG.value, 3),
        readData(T5SIID.AIRBAG.value, 12),
        readData(T5SIID.SEDENTARY_REMINDER.value, 1),
        readData(T5SIID.SEDENTARY_REMINDER.value, 2)
    )
}

/**
 * Copies each parsed reply into a T5ParsedResult and keeps the raw frame through setSourceArray
 * before callback runs.
 */
fun t5ResolveData(value: ByteArray, callback: (T5ParsedResult) -> Unit) {
    resloveData(value) { result ->
        callback(T5ParsedResult(result.funCode, result.siid, result.piid, result.dataValue).apply {
            setSourceArray(result.sourceArray)
        })
    }
}

private fun t5WriteBool(siid: T5SIID, piid: Int, enable: Boolean): ByteArray {
    // One byte: 1 for true and 0 for false.
    return writeData(siid.value, piid, T5DataType.BOOL.value, byteArrayOf(if (enable) 1 else 0))
}

private fun t5WriteUInt8(siid: T5SIID, piid: Int, value: Int): ByteArray {
    // toByte keeps only the low 8 bits, so 300 goes out as 44.
    return writeData(siid.value, piid, T5DataType.UINT8.value, byteArrayOf(value.toByte()))
}

/**
 * Sent low byte first, as the device reports it.
 */
private fun t5WriteUInt16(siid: T5SIID, piid: Int, value: Int): ByteArray {
    // Example: 90 minutes gives 0x5A 0x00 and 300 gives 0x2C 0x01; anything over 65535 loses its
    // high bits.
    return writeData(siid.value, piid, T5DataType.UINT16.value, byteArrayOf(value.toByte(), (value shr 8).toByte()))
}

fun t5SetMassageEnable(enable: Boolean): ByteArray = t5WriteBool(T5SIID.MASSAGE, 1, enable)

fun t5SetMassageStrength(strength: Int): ByteArray = t5WriteUInt8(T5SIID.MASSAGE, 2, strength)

fun t5SetMassageMode(mode: Int): ByteArray = t5WriteUInt8(T5SIID.MASSAGE, 3, mode)

fun t5SetMassageTime(minute: Int): ByteArray = t5WriteUInt16(T5SIID.MASSAGE, 6, minute)

fun t5SetHeatingEnable(enable: Boolean): ByteArray = t5WriteBool(T5SIID.HEATING, 1, enable)

fun t5SetHeatingLevel(level: Int): ByteArray = t5WriteUInt8(T5SIID.HEATING, 2, level)

fun t5SetHeatingTime(minute: Int): ByteArray = t5WriteUInt16(T5SIID.HEATING, 6, minute)

fun t5SetAmbientLightEnable(enable: Boolean): ByteArray = t5WriteBool(T5SIID.AMBIENT_LIGHT, 1, enable)

fun t5SetAmbientLightBrightness(brightness: Int): ByteArray = t5WriteUInt8(T5SIID.AMBIENT_LIGHT, 2, brightness)

/**
 * The colour goes out as HSV in four bytes: value and saturation (0..100), then hue (0..359) low
 * byte first.
 */
fun t5SetAmbientLightColor(color: Color): ByteArray {
    val hsv = t5HsvColor(color)
    val bytes = byteArrayOf(
        hsv.value.toByte(),
        hsv.saturation.toByte(),
        hsv.hue.toByte(),
        (hsv.hue shr 8).toByte()
    )
    // The four bytes go out with the UINT32 type code. An orange of hue 30 at full saturation and
    // value gives 100, 100, 30, 0.
    return writeData(T5SIID.AMBIENT_LIGHT.value, 3, T5DataType.UINT32.value, bytes)
}

fun t5SetAmbientLightMode(mode: Int): ByteArray = t5WriteUInt8(T5SIID.AMBIENT_LIGHT, 4, mode)

fun t5SetAirbagPressure(pressure: Int): ByteArray = t5WriteUInt8(T5SIID.AIRBAG, 2, pressure)

fun t5SetAirbagMemoryEnable(enable: Boolean): ByteArray = t5WriteBool(T5SIID.AIRBAG, 3, enable)

fun t5SetAirbagMode(mode: Int): ByteArray = t5WriteUInt8(T5SIID.AIRBAG, 12, mode)

fun t5SetSedentaryEnable(enable: Boolean): ByteArray = t5WriteBool(T5SIID.SEDENTARY_REMINDER, 1, enable)

fun t5SetSedentaryTime(minute: Int): ByteArray = t5WriteUInt16(T5SIID.SEDENTARY_REMINDER, 2, minute)

/**
 * How the reminder alerts: 0 off, 2 vibration (the page sends only these two).
 */
fun t5SetSedentaryRemindMode(mode: Int): ByteArray = t5WriteUInt8(T5SIID.SEDENTARY_REMINDER, 14, mode)

private fun t5HsvColor(color: Color): T5HsvColor {
    // Reads red, green and blue from bits 16..23, 8..15 and 0..7, and ignores any alpha above
    // them.
    val argb = color.hexColor
    val red = ((argb shr 16) and 0xFF) / 255f
    val green = ((argb shr 8) and 0xFF) / 255f
    val blue = (argb and 0xFF) / 255f
    val max = maxOf(red, green, blue)
    val min = minOf(red, green, blue)
    val delta = max - min
    // Grey (delta 0) gets hue 0. For orange 255,128,0 the max is red, and (0.502 - 0) % 6 times 60
    // is 30.1, stored as 30.
    val hue = when {
        delta == 0f -> 0f
        // Red is checked first, so magenta 255,0,255 takes this branch: -1 % 6 is -1, giving -60,
        // which the wrap below turns into 300.
        max == red -> 60f * (((green - blue) / delta) % 6f)
        max == green -> 60f * ((blue - red) / delta + 2f)
        else -> 60f * ((red - green) / delta + 4f)
    }.let { if (it < 0f) it + 360f else it }
    // Black has max 0, so saturation is set to 0 instead of dividing by it.
    val saturation = if (max == 0f) 0f else delta / max
    // toInt truncates, so a saturation of 0.999 becomes 99 rather than 100.
    return T5HsvColor(hue.toInt(), (saturation * 100).toInt(), (max * 100).toInt())
}
