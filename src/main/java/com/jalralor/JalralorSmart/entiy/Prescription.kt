/*
 * Groups two nullable Int counts, a Long log_id and a nullable WordsResult.
 */
package com.jalralor.JalralorSmart.entiy

data class Prescription(
    val CommonData_result_num: Int?,
    val CostDetail_row_num: Int?,
    val log_id: Long?,
    val words_result: WordsResult?
)
