/*
 * Builds the byte commands for a T6 device with the ble helpers, and decodes two kinds of reply
 * packet. Each setting is a register address plus a value, and the value is clamped to that
 * setting's range before encoding. Massage builders split a 0–2 level between registers 4110 and
 * 4112 by area. The start command also writes the duration and then reads back all four registers.
 * The parsers return null for packets that are too short or of the wrong kind.
 */
package com.jalralor.t6

import com.example.sihookuiklydemo.ble.byteToIntValue
import com.example.sihookuiklydemo.ble.getDataType
import com.example.sihookuiklydemo.ble.getSingleDataByteArray
import com.example.sihookuiklydemo.ble.initReadByteArray
import com.example.sihookuiklydemo.ble.initWriteByteArray

/**
 * Negative values become 0 here; upper bounds are left to each builder.
 */
internal fun t6WriteValue(address: Int, value: Int): ByteArray =
    initWriteByteArray(address, getSingleDataByteArray(value.coerceAtLeast(0)))

fun t6ReadValue(address: Int): ByteArray = initReadByteArray(address, 1)

/**
 * Reads 14 units from 4130, the data type parseT6SedentarySettings accepts.
 */
fun buildT6SedentaryReadCommand(): ByteArray = initReadByteArray(4130, 14)

internal fun buildT6MassageCommands(
    level: Int,
    area: T6MassageArea,
): Array<ByteArray> {
    val safeLevel = level.coerceIn(0, 2)
    // Area picks the registers. SHOULDER zeroes 4110, WAIST zeroes 4112, and ALL sets both. For
    // example, level 1 with WAIST writes 1 to 4110 and 0 to 4112.
    val deviceLevel =
        when (area) {
            T6MassageArea.SHOULDER -> 0
            T6MassageArea.WAIST -> safeLevel
            T6MassageArea.ALL -> safeLevel
        }
    val secondDeviceLevel =
        when (area) {
            T6MassageArea.SHOULDER -> safeLevel
            T6MassageArea.WAIST -> 0
            T6MassageArea.ALL -> safeLevel
        }
    return arrayOf(
        t6WriteValue(4110, deviceLevel),
        t6WriteValue(4112, secondDeviceLevel),
    )
}

/**
 * Writes the duration to 4432 and 4454, then the same level split as buildT6MassageCommands, then
 * reads 4110, 4112, 4432 and 4454.
 */
internal fun buildT6MassageStartCommands(
    duration: Int,
    level: Int,
    area: T6MassageArea,
): Array<ByteArray> {
    // Duration is held to 5–30, so 40 becomes 30 and 0 becomes 5.
    val safeDuration = duration.coerceIn(5, 30)
    val safeLevel = level.coerceIn(0, 2)
    val deviceLevel =
        when (area) {
            T6MassageArea.SHOULDER -> 0
            T6MassageArea.WAIST -> safeLevel
            T6MassageArea.ALL -> safeLevel
        }
    val secondDeviceLevel =
        when (area) {
            T6MassageArea.SHOULDER -> safeLevel
            T6MassageArea.WAIST -> 0
            T6MassageArea.ALL -> safeLevel
        }
    return arrayOf(
        t6WriteValue(4432, safeDuration),
        t6WriteValue(4454, safeDuration),
        t6WriteValue(4110, deviceLevel),
        t6WriteValue(4112, secondDeviceLevel),
        t6ReadValue(4110),
        t6ReadValue(4112),
        t6ReadValue(4432),
        t6ReadValue(4454),
    )
}

/**
 * Returns the preset triple, not bytes; sceneIndex must be 0–7, one of the eight presets below.
 */
internal fun buildT6SceneMassageCommands(sceneIndex: Int): Triple<Int, Int, T6MassageArea> =
    getAllMassageCommands()[sceneIndex]

// Scene presets as (duration, level, area)
internal fun getAllMassageCommands(): Array<Triple<Int, Int, T6MassageArea>> =
    arrayOf(
        Triple(10, 2, T6MassageArea.ALL),
        Triple(15, 1, T6MassageArea.ALL),
        Triple(15, 2, T6MassageArea.SHOULDER),
        Triple(5, 2, T6MassageArea.WAIST),
        Triple(20, 2, T6MassageArea.ALL),
        Triple(10, 1, T6MassageArea.ALL),
        Triple(5, 1, T6MassageArea.ALL),
        Triple(10, 2, T6MassageArea.ALL),
    )

/**
 * Writes four zero bytes starting at 4110, the first level register the massage builders use.
 */
fun stopAllMassage(): ByteArray = initWriteByteArray(4110, byteArrayOf(0, 0, 0, 0))

internal fun buildT6LumbarCommand(level: Int): ByteArray = t6WriteValue(4114, level.coerceIn(0, 2))

internal fun buildT6FanCommand(level: Int): ByteArray = t6WriteValue(4108, level.coerceIn(0, 2))

fun buildT6MassageTimeCommands(minutes: Int): Array<ByteArray> =
    arrayOf(
        t6WriteValue(4432, minutes.coerceIn(5, 30)),
        t6WriteValue(4454, minutes.coerceIn(5, 30)),
    )

internal fun buildT6FanTimeCommand(minutes: Int): ByteArray = t6WriteValue(4458, minutes.coerceIn(10, 90))

internal fun buildT6SedentaryEnableCommand(enabled: Boolean): ByteArray = t6WriteValue(4132, if (enabled) 1 else 0)

internal fun buildT6SedentaryDurationCommand(minutes: Int): ByteArray = t6WriteValue(4130, minutes.coerceIn(30, 300))

internal fun buildT6SedentaryModeCommand(mode: Int): ByteArray = t6WriteValue(4488, mode.coerceIn(0, 2))

/**
 * The payload is start hour, 0, end hour, 0. The end hour is kept between start + 1 and 24, so
 * start 22 with end 8 is sent as 22 and 23.
 */
internal fun buildT6SedentaryPeriodCommand(
    startHour: Int,
    endHour: Int,
): ByteArray {
    val safeStart = startHour.coerceIn(0, 23)
    return initWriteByteArray(
        4134,
        byteArrayOf(safeStart.toByte(), 0, endHour.coerceIn(safeStart + 1, 24).toByte(), 0),
    )
}

internal fun buildT6SedentaryNoonBreakCommand(enabled: Boolean): ByteArray = t6WriteValue(4142, if (enabled) 1 else 0)

internal fun buildT6VoiceStateCommand(enabled: Boolean): ByteArray = t6WriteValue(4148, if (enabled) 1 else 0)

/**
 * Decodes the reply to buildT6SedentaryReadCommand. The interval comes from offset 13 and is
 * clamped to 30–300. Flags are read at 15 and 25. Start and end hours are unsigned bytes at 17 and
 * 19. Packets of 26 bytes or fewer, or with a data type other than 4130, give null.
 */
internal fun parseT6SedentarySettings(packet: ByteArray): T6SedentarySettings? {
    if (packet.size <= 26 || packet.size <= 11) return null
    if (packet.getDataType() != 4130) return null
    return T6SedentarySettings(
        packet.byteToIntValue(13).coerceIn(30, 300),
        packet.byteToIntValue(15) == 1,
        (packet[17].toInt() and 0xff).coerceIn(0, 23),
        (packet[19].toInt() and 0xff).coerceIn(1, 24),
        packet.byteToIntValue(25) == 1,
    )
}

/**
 * Packets of 14 bytes or fewer, or with 0x20 at byte 9, give null. Otherwise the result pairs the
 * data type with the value at offset 13.
 */
internal fun parseT6BleState(packet: ByteArray): T6BleState? {
    if (packet.size <= 14 || packet.size <= 11) return null
    if (packet.getOrNull(9)?.toInt()?.and(0xff) == 0x20) return null
    return T6BleState(
        packet.getDataType(),
        packet.byteToIntValue(13),
    )
}
