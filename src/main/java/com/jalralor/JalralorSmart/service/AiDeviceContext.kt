package com.jalralor.JalralorSmart.service

/**
 * userId, token and activeEquipmentId are nullable; devices holds the connected devices.
 */
data class AiDeviceContext(
    val protocolVersion: String,
    val appVersion: String,
    val loginStatus: String,
    val userId: String?,
    val token: String?,
    val activeEquipmentId: String?,
    val revision: String,
    val devices: List<AiConnectedDevice>
)
