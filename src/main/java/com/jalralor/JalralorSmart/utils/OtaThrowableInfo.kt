/*
 * Holds the error details serialized by reportOtaThrowable; userId is set afterwards when a main
 * user exists.
 */
package com.jalralor.JalralorSmart.utils

data class OtaThrowableInfo(private val message: String, private val errodCode: Int) {
    var userId: Int? = null
}
