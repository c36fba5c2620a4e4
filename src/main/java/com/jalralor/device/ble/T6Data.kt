/*
 * Turns raw byte arrays into text: colon-separated uppercase hex for a six-byte address, unbroken
 * uppercase hex for a byte run, and ASCII up to a NUL. The hex helpers return an empty string when
 * the array is too short.
 */
package com.jalralor.device.ble

import java.util.Locale

private val HEX_CHARS = "0123456789abcdef".toCharArray()

internal fun ByteArray.toBluetoothMacAddress(startIndex: Int = 13): String {
    if (size < startIndex + 6) return ""
    val sb = StringBuilder(17)
    for (i in startIndex until startIndex + 6) {
        // Masking with 0xFF makes a byte of -1 into 255, so shr 4 gives 15 and indexes 'f', not a
        // negative slot.
        val b = this[i].toInt() and 0xFF
        sb.append(HEX_CHARS[b shr 4]).append(HEX_CHARS[b and 0x0F])
        if (i < startIndex + 5) sb.append(':')
    }
    return sb.toString().uppercase(Locale.ROOT)
}

internal fun ByteArray.toJalralorString(startIndex: Int, maxLength: Int): String {
    // Six bytes past startIndex are required even if maxLength is smaller; maxLength 4 yields 8
    // hex characters.
    if (size < startIndex + 6 || size < startIndex + maxLength) return ""
    val sb = StringBuilder(maxLength)
    for (i in startIndex until startIndex + maxLength) {
        val b = this[i].toInt() and 0xFF
        sb.append(HEX_CHARS[b shr 4]).append(HEX_CHARS[b and 0x0F])
    }
    return sb.toString().uppercase(Locale.ROOT)
}

// Reads ASCII characters up to the first NUL byte, skipping non-ASCII bytes.
internal fun ByteArray.parseVersionString(startIndex: Int, endExclusive: Int): String {
    // Clamped bounds keep out-of-range indexes from throwing; a start past the end gives "".
    val start = startIndex.coerceAtLeast(0)
    val end = endExclusive.coerceAtMost(size)
    val sb = StringBuilder()
    var i = start
    while (i < end) {
        val byte = this[i]
        if (byte == 0.toByte()) {
            break
        }
        if (byte in 0..127) {
            sb.append(byte.toInt().toChar())
        }
        i++
    }
    return sb.toString()
}
