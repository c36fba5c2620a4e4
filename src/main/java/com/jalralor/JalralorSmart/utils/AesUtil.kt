package com.jalralor.JalralorSmart.utils

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The checks and the cipher of the C300 BLE protocol and of the cloud's location answer.
 */
object AesUtil {
    /**
     * The pairing secret hashed with the device's random bytes and its MAC (C300Data.getPairHash);
     * the device side uses the same bytes.
     */
    val PAIR_SECT: IntArray = "JALRALOR_PAIR_SECT".map { it.code }.toIntArray()

    /**
     * CRC-8 (polynomial 0x07, initial value 0) over len bytes from offset.
     */
    fun CRC8(data: ByteArray, offset: Int, len: Int): Byte {
        var crc = 0
        for (i in offset until offset + len) {
            crc = crc xor (data[i].toInt() and 0xFF)
            for (bit in 0 until 8) {
                crc = if (crc and 0x80 != 0) (crc shl 1) xor 0x07 else crc shl 1
                crc = crc and 0xFF
            }
        }
        return crc.toByte()
    }

    /**
     * AES-CBC with PKCS#5 padding; key and iv are the UTF-8 bytes of the texts. Null when data is
     * null or cannot be decrypted.
     */
    fun decryptCBC(data: ByteArray?, key: String, iv: String): String? {
        if (data == null) return null
        return try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(
                Cipher.DECRYPT_MODE,
                SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"),
                IvParameterSpec(iv.toByteArray(Charsets.UTF_8))
            )
            String(cipher.doFinal(data), Charsets.UTF_8)
        } catch (e: Exception) {
            info("AesUtil", "decryptCBC: $e")
            null
        }
    }
}
