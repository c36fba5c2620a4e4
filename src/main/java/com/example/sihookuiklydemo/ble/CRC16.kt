/*
 * Computes a bitwise 16-bit CRC over a byte range with a chosen polynomial, initial value, input
 * and output reflection and final XOR. MCRF4XX fixes those settings, and the reversal helpers do
 * the output reflection.
 */
package com.example.sihookuiklydemo.ble

object CRC16 {
    fun MCRF4XX(data: ByteArray, offset: Int, length: Int): Int {
        return CRC(0x1021, 0xFFFF, data, offset, length, true, true, 0x0000)
    }

    fun CRC(
        poly: Int,
        initial: Int,
        data: ByteArray,
        offset: Int,
        length: Int,
        reflectIn: Boolean,
        reflectOut: Boolean,
        xorOut: Int
    ): Int {
        var crc = initial
        for (i in offset until offset + length) {
            // A range that runs past the end of the array is cut short instead of failing.
            if (i >= data.size) break
            val curByte = data[i]
            for (j in 0..7) {
                var bit = if (curByte.toInt() shr 7 - (
                            if (reflectIn) 7 - j else j
                            ) and 1 == 1
                ) 1 else 0
                // Bit 15 is compared with the next input bit, and the polynomial is XORed in when
                // they differ. Higher bits are left in place until the end.
                val c15 = if (crc shr 15 and 1 == 1) 1 else 0
                crc = crc shl 1
                if (bit xor c15 != 0) crc = crc xor poly
            }
        }
        if (reflectOut) {
            // Reversing all 32 bits moves the low 16 bits into the high half, and the shift brings
            // them back reflected: a register of 1 becomes 0x8000.
            return (reverse(crc) ushr 16) xor xorOut
        }
        return crc xor xorOut and 0xFFFF
    }

    // 32 位整数按位反转
    fun reverse(value: Int): Int {
        val pairs = (value ushr 1 and 0x55555555) or ((value and 0x55555555) shl 1)
        val nibbles = (pairs ushr 2 and 0x33333333) or ((pairs and 0x33333333) shl 2)
        return reverseBytes((nibbles ushr 4 and 0x0F0F0F0F) or ((nibbles and 0x0F0F0F0F) shl 4))
    }

    /**
     * Swaps byte order; for example, 0x11223344 becomes 0x44332211.
     */
    fun reverseBytes(value: Int): Int {
        return (value ushr 24) or
                (value shl 24) or
                ((value and 0xFF00) shl 8) or
                ((value ushr 8) and 0xFF00)
    }
}
