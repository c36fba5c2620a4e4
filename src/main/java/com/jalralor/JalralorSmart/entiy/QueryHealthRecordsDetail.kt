package com.jalralor.JalralorSmart.entiy

/**
 * Equality compares report id, token and user id together.
 */
data class QueryHealthRecordsDetail(val hospitalReportId: Int?, val token: String?, val userId: Int?) {
}
