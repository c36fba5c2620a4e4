/*
 * Immutable holder of an optional start and end time plus token and userId, all nullable.
 */
package com.jalralor.JalralorSmart.entiy

data class QueryCalByTime(val startTime: String? , val endTime : String? , val token :  String?  , val userId : Int?) {
}
