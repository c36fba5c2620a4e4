/*
 * Carries a list of HealthRecords with totalPages and currentPage, all nullable.
 */
package com.jalralor.JalralorSmart.entiy

data class HealthRecordListBean(
    val records: List<HealthRecords>?,
    val totalPages: Int?,
    val currentPage: Int?
)
