/*
 * Wraps a nullable list of ActivityCalendar entries, so callers must handle null.
 */
package com.jalralor.JalralorSmart.entiy

data class ActivityCalendarList(
    val activityCalendarList: List<ActivityCalendar>?
)
