/*
 * Pairs trend query parameters with a max, a min and a list of timed values.
 */
package com.jalralor.JalralorSmart.entiy

data class HealthTrendBean(
    val queryTrendByTimeRequestParam: QueryTrendByTimeRequestParam?,
    val max: Int?,
    val min: Int?,
    val valueTimeList: List<ValueTime>?
)
