/*
 * Holds nullable filters for a trend query, where equipmentId may be of any type.
 */
package com.jalralor.JalralorSmart.entiy

data class QueryTrendByTimeRequestParam(
    val dateType: Int?,
    val equipmentId: Any?,
    val healthType: Int?,
    val memberId: Int?,
    val startTime: String?
)
