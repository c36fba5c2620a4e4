/*
 * A request for one device's status, keyed by equipment id and product key.
 */
package com.jalralor.JalralorSmart.service

data class AiGetDeviceStatusRequest(
    val requestId: String,
    val timestamp: Long,
    val equipmentId: String,
    val productKey: String,
    val source: String
)
