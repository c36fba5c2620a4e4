package com.jalralor.JalralorSmart.service

/**
 * userId, token and activeDeviceId are nullable; devices holds the connected devices.
 */
data class AiDeviceContext(
    val bridgeVersion: String,
    val appVersion: String,
    val loginStatus: String,
    val userId: String?,
    val token: String?,
    val activeDeviceId: String?,
    val contextRevision: String,
    val devices: List<AiConnectedDevice>
)
