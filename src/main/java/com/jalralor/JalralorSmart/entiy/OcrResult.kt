/*
 * Holds an OCR response: two counts, a log id and recognized words, all nullable.
 */
package com.jalralor.JalralorSmart.entiy

data class OcrResult(
    val CommonData_result_num: Int?,
    val CostDetail_row_num: Int?,
    val log_id: Long?,
    val words_result: WordsResult?,
)
