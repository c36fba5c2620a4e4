/*
 * Holds a nullable CommonData list and CostDetail entries grouped as a list of lists.
 */
package com.jalralor.JalralorSmart.entiy

data class WordsResult(
    val CommonData: List<CommonData>?,
    val CostDetail: List<List<CostDetail>>?
)
