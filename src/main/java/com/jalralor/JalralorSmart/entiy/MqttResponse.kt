/*
 * Wraps one message envelope whose params payload type is chosen per use through T.
 */
package com.jalralor.JalralorSmart.entiy

data class MqttResponse<T>(
    val code: Int?,
    val id: String?,
    val method: String?,
    val params: T,
    val version: String?
)
