/*
 * A command naming the target equipment, an action string with string parameters, and bridge
 * versions.
 */
package com.jalralor.JalralorSmart.service

data class AiDeviceCommand(
    val bridgeVersion: String,
    val schemaVersion: String,
    val requestId: String,
    val timestamp: Long,
    val equipmentId: String,
    val productKey: String?,
    val actions: String,
    val parameters: Map<String, String>,
    val source: String
)
