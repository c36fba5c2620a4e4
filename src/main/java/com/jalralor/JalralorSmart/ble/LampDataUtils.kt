/*
 * Builds byte-array commands for lamp settings: each setter picks a write address and wraps its
 * payload with initWriteByteArray, and the two getters build read requests with initReadByteArray.
 * On/off switches go through setEnableData, and single values go through setSingleData. Color
 * temperature and RGB color build their multi-byte payloads inline. These functions only return
 * arrays, and callers send them.
 */
package com.jalralor.JalralorSmart.ble

import android.graphics.Color

import com.jalralor.JalralorSmart.utils.enableByteArray
import com.jalralor.JalralorSmart.utils.getSingleDataByteArray
import com.jalralor.JalralorSmart.utils.initReadByteArray
import com.jalralor.JalralorSmart.utils.initWriteByteArray

/**
 * Each read address is its write address plus 0x0100; for example, the total switch is written at
 * 0xF000 and read at 0xF100. Version and SKU have read addresses only.
 */
const val ADDRESS_LAMP_TOTAL_SWITCH_READ: Int = 0xF100// uint8_t ON/OFF:1
const val ADDRESS_LAMP_TOTAL_SWITCH_WRITE: Int = 0xF000        // uint8_t ON/OFF:1
const val ADDRESS_LAMP_UP_SWITCH_READ: Int = 0xF102// uint8_t ON/OFF:1
const val ADDRESS_LAMP_UP_SWITCH_WRITE: Int = 0xF002        // uint8_t ON/OFF:1
const val ADDRESS_LAMP_DOWN_SWITCH_READ: Int = 0xF104// uint8_t ON/OFF:1
const val ADDRESS_LAMP_DOWN_SWITCH_WRITE: Int = 0xF004        // uint8_t ON/OFF:1
const val ADDRESS_LAMP_BACK_SWITCH_READ: Int = 0xF106// uint8_t ON/OFF:1
const val ADDRESS_LAMP_BACK_SWITCH_WRITE: Int = 0xF006        // uint8_t ON/OFF:1
const val ADDRESS_LAMP_RADAR_SWITCH_READ: Int = 0xF10A// uint8_t ON/OFF:1
const val ADDRESS_LAMP_RADAR_SWITCH_WRITE: Int = 0xF00A        // uint8_t ON/OFF:1

const val ADDRESS_LAMP_RHY_LIGHT_SWITCH_READ: Int = 0xF108// uint8_t ON/OFF:1
const val ADDRESS_LAMP_RHY_LIGHT_SWITCH_WRITE: Int = 0xF008        // uint8_t ON/OFF:1
const val ADDRESS_LAMP_RGB_SWITCH_READ: Int = 0xF10E // uint8_t ON/OFF:1
const val ADDRESS_LAMP_RGB_SWITCH_WRITE: Int = 0xF00E        // uint8_t ON/OFF:1

const val ADDRESS_LAMP_MODE_READ: Int = 0xF10C// uint8_t mode
const val ADDRESS_LAMP_MODE_WRITE: Int = 0xF00C                // uint8_t mode:

const val ADDRESS_LAMP_RGB_MODE_READ: Int = 0xF110// uint8_t mode
const val ADDRESS_LAMP_RGB_MODE_WRITE: Int = 0xF010        // uint8_t mode

const val ADDRESS_LAMP_BRIGHT_READ: Int = 0xF118// uint8_t value
const val ADDRESS_LAMP_BRIGHT_WRITE: Int = 0xF018                // uint8_t value:

const val ADDRESS_LAMP_COLOR_TEMP_READ: Int = 0xF11A// uint8_t[4] value
const val ADDRESS_LAMP_COLOR_TEMP_WRITE: Int = 0xF01A            // uint8_t[4] value

const val ADDRESS_LAMP_RGB_COLOR_READ: Int = 0xF112                // uint8_t[3] rgb
/**
 * The write payload is six bytes but the read is three, because setLampRgbColor puts a zero byte
 * before each channel.
 */
const val ADDRESS_LAMP_RGB_COLOR_WRITE: Int = 0xF012    // uint8_t[6] rgb

const val ADDRESS_LAMP_VERSION_READ: Int = 0xF120// uint32_t version
const val ADDRESS_LAMP_SKU_READ: Int = 0xF11E

//************************************ lamp***************************//

fun setSingleData(address: Int, data: Int): ByteArray {
    return initWriteByteArray(address, getSingleDataByteArray(data))
}

/**
 * enableByteArray turns the Boolean into a value first; it then takes the same
 * getSingleDataByteArray and initWriteByteArray path as setSingleData.
 */
fun setEnableData(address: Int, enable: Boolean): ByteArray {
    return initWriteByteArray(address, getSingleDataByteArray(enableByteArray(enable)))
}

/**
 * Each enableLamp function pairs one _WRITE switch address with setEnableData.
 */
fun enableLampTotal(enable: Boolean): ByteArray {
    return setEnableData(ADDRESS_LAMP_TOTAL_SWITCH_WRITE, enable)
}

fun enableLampUp(enable: Boolean): ByteArray {
    return setEnableData(ADDRESS_LAMP_UP_SWITCH_WRITE, enable)
}

fun enableLampDown(enable: Boolean): ByteArray {
    return setEnableData(ADDRESS_LAMP_DOWN_SWITCH_WRITE, enable)
}

fun enableLampBack(enable: Boolean): ByteArray {
    return setEnableData(ADDRESS_LAMP_BACK_SWITCH_WRITE, enable)
}

fun enableLampRadar(enable: Boolean): ByteArray {
    return setEnableData(ADDRESS_LAMP_RADAR_SWITCH_WRITE, enable)
}

fun enableLampRhyLight(enable: Boolean): ByteArray {
    return setEnableData(ADDRESS_LAMP_RHY_LIGHT_SWITCH_WRITE, enable)
}

fun enableLampRgb(enable: Boolean): ByteArray {
    return setEnableData(ADDRESS_LAMP_RGB_SWITCH_WRITE, enable)
}

fun setLampMode(mode: Int): ByteArray {
    return setSingleData(ADDRESS_LAMP_MODE_WRITE, mode)
}

fun setLampRgbMode(mode: Int): ByteArray {
    return setSingleData(ADDRESS_LAMP_RGB_MODE_WRITE, mode)
}

fun setLampBrightValue(value: Int): ByteArray {
    return setSingleData(ADDRESS_LAMP_BRIGHT_WRITE, value)
}

/**
 * Packs value big-endian into four bytes, highest first; toByte keeps the low eight bits of each
 * shift, so 5000 (0x1388) becomes 00 00 13 88.
 */
fun setLampColorTempValue(value: Int): ByteArray {
    return initWriteByteArray(
        ADDRESS_LAMP_COLOR_TEMP_WRITE,
        byteArrayOf(
            (value shr 24).toByte(),
            (value shr 16).toByte(),
            (value shr 8).toByte(),
            (value).toByte()
        )
    )
}

fun setLampRgbColor(color: Color): ByteArray {
    // toArgb packs the color as 0xAARRGGBB, so shifts of 16, 8 and 0 give red, green and blue, and
    // alpha is dropped; 0xFF336699 gives 00 33 00 66 00 99.
    val rgbColor = byteArrayOf(0, (color.toArgb() shr 16).toByte(), 0, (color.toArgb() shr 8).toByte(), 0, (color.toArgb()).toByte())
    return initWriteByteArray(
        ADDRESS_LAMP_RGB_COLOR_WRITE,
        rgbColor
    )
}

/**
 * The count of 3 matches the three bytes noted for the RGB read address.
 */
fun getLampRgbColor(): ByteArray {
    return initReadByteArray(ADDRESS_LAMP_RGB_COLOR_READ, 3)
}

fun getLampColorTemp(): ByteArray {
    return initReadByteArray(ADDRESS_LAMP_COLOR_TEMP_READ, 2)
}
