/*
 * Bounds a query by grid start and end time strings, plus token and ids.
 */
package com.jalralor.JalralorSmart.entiy

data class QueryActivityByTime(
    val gridStartTime: String?,
    val gridEndTime: String?,
    val token: String?,
    val userId: Int?,
    val equipmentId: Int?
)
