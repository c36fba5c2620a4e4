package com.jalralor.JalralorSmart.entiy

/**
 * Request to delete health records by hospitalReportId.
 */
data class DeleteHealthRecords(
    val hospitalReportIds: List<Int>,
    val token: String?,
    val userId: Int?
)
