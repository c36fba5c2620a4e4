/*
 * Immutable holder of five nullable values, with data-class equality and copy.
 */
package com.jalralor.JalralorSmart.entiy

data class TotalInfo(
    val configLink: String?,
    val extraInfo: Any?,
    val firmwareVersion: String?,
    val md5: String?,
    val size: Int?,
)
