/*
 * Carries one config type and value for a user's equipment, plus a token.
 */
package com.jalralor.JalralorSmart.entiy

data class UpdateUserEquipmentConfig(
    val token: String?,
    val userId: Int?,
    val equipmentId: Int?,
    val configType: String?,
    val configValue: String?
)
