/*
 * Start and end time strings; the UTC times and activityType start null and can be set only inside
 * this class.
 */
package com.jalralor.JalralorSmart.entiy

data class Duration(
    val endTime: String?,
    val startTime: String?
) {
    var startTimeUtc: Long? = null
        private set
    var endTimeUtc: Long? = null
        private set
    var activityType: String? = null
        private set
}
