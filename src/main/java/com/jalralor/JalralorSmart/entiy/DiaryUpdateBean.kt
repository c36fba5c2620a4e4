/*
 * Request body of nullable values; every field, including token and userId, may be null.
 */
package com.jalralor.JalralorSmart.entiy

data class DiaryUpdateBean(
    val isEnabled: Boolean?,
    val item: String?,
    val time: String?,
    val token: String?,
    val userId: Int?
)
