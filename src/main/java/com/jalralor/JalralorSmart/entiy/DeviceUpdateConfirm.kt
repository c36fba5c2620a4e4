/*
 * Holds the token, user ID and equipment ID; only equipmentId can be reassigned.
 */
package com.jalralor.JalralorSmart.entiy

data class DeviceUpdateConfirm(
    val token: String?,
    val userId: Int?,
    var equipmentId : Int?
)
