/*
 * Names the device page to open by its numeric equipment ID, with optional product key and reason.
 */
package com.jalralor.JalralorSmart.service

data class DevicePageRequest(
    val equipmentId: Int,
    private val productKey: String?,
    private val reason: String?
)
