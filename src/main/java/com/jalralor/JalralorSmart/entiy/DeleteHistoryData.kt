package com.jalralor.JalralorSmart.entiy

/**
 * Request to delete health measurements by id.
 */
data class DeleteHistoryData(
    val healthIds: List<Int>,
    val token: String,
    val userId: Int
)
