/*
 * Carries an equipment id together with a token and a user id.
 */
package com.jalralor.JalralorSmart.entiy

data class ResetDeviceBean(
    val equipmentId: Int?,
    val token: String?,
    val userId: Int?
)
