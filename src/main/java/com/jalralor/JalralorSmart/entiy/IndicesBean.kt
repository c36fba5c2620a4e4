/*
 * Response holder with a code, update time, reference and daily index entries, all nullable.
 */
package com.jalralor.JalralorSmart.entiy

data class IndicesBean(
        val code: String?,
        val daily: List<IndicesDaily>?,
        val fxLink: String?,
        val refer: Refer?,
        val updateTime: String?
)
