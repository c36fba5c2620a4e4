/*
 * Builds the byte arrays sent to set each lamp option. Every function pairs a fixed id for one
 * setting with a payload and passes both to initWriteByteArray. Switches become a payload through
 * enableByteArray and then getSingleDataByteArray. Mode and brightness values go through
 * getSingleDataByteArray alone. Colour temperature and RGB colour build their payload bytes here.
 */
package com.example.sihookuiklydemo.ble

import com.tencent.kuikly.core.base.Color

/**
 * The value is not framed directly: it first goes through getSingleDataByteArray, and that result
 * is framed under the id.
 */
fun setSingleData(id: Int, value: Int): ByteArray {
    return initWriteByteArray(id, getSingleDataByteArray(value))
}

/**
 * Takes the same path as setSingleData, except that the boolean is first turned into a value by
 * enableByteArray.
 */
fun setEnableData(id: Int, enable: Boolean): ByteArray {
    return initWriteByteArray(id, getSingleDataByteArray(enableByteArray(enable)))
}

/**
 * Each enable function differs only in its fixed id, so sending a switch to the wrong lamp part
 * comes down to the id chosen here.
 */
fun enableLampTotal(enable: Boolean): ByteArray {
    return setEnableData(0xF000, enable)
}

fun enableLampUp(enable: Boolean): ByteArray {
    return setEnableData(0xF002, enable)
}

fun enableLampDown(enable: Boolean): ByteArray {
    return setEnableData(0xF004, enable)
}

fun enableLampBack(enable: Boolean): ByteArray {
    return setEnableData(0xF006, enable)
}

fun enableLampRadar(enable: Boolean): ByteArray {
    return setEnableData(0xF00a, enable)
}

fun enableLampRhyLight(enable: Boolean): ByteArray {
    return setEnableData(0xF008, enable)
}

fun enableLampRgb(enable: Boolean): ByteArray {
    return setEnableData(0xF00e, enable)
}

fun setLampMode(mode: Int): ByteArray {
    return setSingleData(0xF00c, mode)
}

fun setLampRgbMode(mode: Int): ByteArray {
    return setSingleData(0xF010, mode)
}

fun setLampBrightValue(value: Int): ByteArray {
    return setSingleData(0xF018, value)
}

// 4字节大端序
fun setLampColorTempValue(value: Int): ByteArray {
    // Most significant byte first: for value 258 (0x102) the payload is 00 00 01 02, and a
    // negative value keeps its sign bits in the first byte.
    val array = ArrayList<Byte>()
    array.add((value.shr(24) and 0xFF).toByte())
    array.add((value.shr(16) and 0xFF).toByte())
    array.add((value.shr(8) and 0xFF).toByte())
    array.add((value and 0xFF).toByte())
    return initWriteByteArray(0xF01a, array.toByteArray())
}

fun setLampRgbColor(color: Color): ByteArray {
    val hex = color.hexColor
    val data = byteArrayOf(
        ((hex and 0x00FF0000L).shr(24).toByte()),
        ((hex and 0x00FF0000L).shr(16).toByte()),
        ((hex and 0xFF00L).shr(16).toByte()),
        ((hex and 0xFF00L).shr(8).toByte()),
        ((hex and 0xFFL).shr(8).toByte()),
        ((hex and 0xFFL).toByte())
    )
    return initWriteByteArray(0xF012, data)
}
