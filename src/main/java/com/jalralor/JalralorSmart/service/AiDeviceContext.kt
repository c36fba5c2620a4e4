package com.jalralor.JalralorSmart.service

/**
 * userId, token and activeDeviceId are nullable; devices holds the AiDeviceState entries.
 */
data class AiDeviceContext(
    val bridgeVersion: String,
    val appVersion: String,
    val loginStatus: String,
    val userId: String?,
    val token: String?,
    val activeDeviceId: String?,
    val contextRevision: String,
    val devices: List<AiDeviceState>
)
