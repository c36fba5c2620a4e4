/*
 * Pairs a list of ActivityWeekDaily entries with a Statistics object, both nullable.
 */
package com.jalralor.JalralorSmart.entiy

data class ActivityWeekResultBean(
    val dailyList: List<ActivityWeekDaily>?,
    val statistics: Statistics?
)
