/*
 * Data holder for a nullable report status string and a nullable pause deadline string.
 */
package com.jalralor.JalralorSmart.entiy

data class AppLogReportContent(
    val reportStatus: String?,
    val pauseDeadline: String?,
)
