/*
 * Holds a start time and query type string alongside token, user and equipment ids.
 */
package com.jalralor.JalralorSmart.entiy

data class QueryActivityByWeek(
    val startTime: String?,
    val token: String?,
    val userId: Int?,
    val equipmentId: Int?,
    val queryType: String?
)
