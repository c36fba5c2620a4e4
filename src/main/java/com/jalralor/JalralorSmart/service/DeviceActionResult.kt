/*
 * Reports the outcome of a device action as a success flag, code, message and optional data map.
 */
package com.jalralor.JalralorSmart.service

data class DeviceActionResult(
    val success: Boolean,
    val code: String,
    val message: String,
    val data: Map<String, Any?> = emptyMap()
)
