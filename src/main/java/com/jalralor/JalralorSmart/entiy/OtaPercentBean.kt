/*
 * Pairs an OTA percent with equipment id, user id and token, all nullable.
 */
package com.jalralor.JalralorSmart.entiy

data class OtaPercentBean(
    val equipmentId: Int?,
    val percent: Int?,
    val token: String?,
    val userId: Int?,
)
