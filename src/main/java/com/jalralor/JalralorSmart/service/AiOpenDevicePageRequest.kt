/*
 * Carries an AI request to open one device's page, with optional product key and reason.
 */
package com.jalralor.JalralorSmart.service

data class AiOpenDevicePageRequest(
    val requestId: String,
    val equipmentId: String,
    val productKey: String?,
    val reason: String?
)
