/*
 * Immutable query of date type, health type, member, equipment and start time, with token and
 * userId.
 */
package com.jalralor.JalralorSmart.entiy

data class QueryHealthTrend(val dateType: Int?, val healthType: Int? ,
                            val memberId: Int?, val startTime: String?,
                            val token: String?, val userId: Int? , val equipmentId: Int? ) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var startTimeUtc: Long? = null
}
