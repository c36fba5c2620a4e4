/*
 * A bridge reply that carries the request id, a status code, optional data and a message.
 */
package com.jalralor.JalralorSmart.service

data class AiBridgeResponse(
    val requestId: String? = null,
    val code: String,
    val data: Any? = null,
    val message: String? = null
) {
    companion object {
        /**
         * A success always uses code SUCCESS, and a failure never carries data.
         */
        fun success(requestId: String?, data: Any?) = AiBridgeResponse(requestId, "SUCCESS", data, "成功")
        fun failure(requestId: String?, code: String, message: String) = AiBridgeResponse(requestId, code, null, message)
    }
}
