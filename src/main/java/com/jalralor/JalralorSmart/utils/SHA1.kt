package com.jalralor.JalralorSmart.utils

import java.security.MessageDigest

/**
 * Digests of the account passwords sent to the cloud.
 */
object SHA1 {
    /**
     * The SHA-256 digest of the UTF-8 text, as 64 lowercase hex digits.
     */
    fun SHA256(text: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it.toInt() and 0xFF) }
    }
}
