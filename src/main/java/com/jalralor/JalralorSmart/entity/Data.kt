/*
 * Pairs a nullable music id with nullable start and stop strings.
 */
package com.jalralor.JalralorSmart.entity

data class Data(
    val musicId: Int?,
    val start: String?,
    val stop: String?
)
