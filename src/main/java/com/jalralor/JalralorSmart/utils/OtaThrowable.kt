/*
 * A Throwable that carries only a message, used by reportOtaThrowable to post JSON error details.
 */
package com.jalralor.JalralorSmart.utils

class OtaThrowable(message: String): Throwable(message) {

}
