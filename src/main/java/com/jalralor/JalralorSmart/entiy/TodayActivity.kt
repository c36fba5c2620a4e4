/*
 * Groups an activity type, a nullable list of Duration entries and two integer columns.
 */
package com.jalralor.JalralorSmart.entiy

data class TodayActivity(
    val activityType: String?,
    val durationList: ArrayList<Duration?>?,
    val todayColumn1: Int?,
    val todayColumn2: Int?
)
