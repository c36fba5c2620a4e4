/*
 * Device version query; token and userId, declared in the body, are ignored by equals and copy.
 */
package com.jalralor.JalralorSmart.entiy

/**
 * 设备版本查询
 */
data class DeviceVersionQuery(
    val firmwareVersion: String?,
    val equipmentId: Int?,
) {
    var token: String? = null
    var userId: Int? = null

}
