/*
 * Groups one time string with token, user id and equipment id, each nullable.
 */
package com.jalralor.JalralorSmart.entiy

data class QueryActivityByDay(
    val time: String?,
    val token: String?,
    val userId: Int?,
    val equipmentId: Int?
)
