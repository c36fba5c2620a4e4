/*
 * Pairs a nullable intensity value with a time string; both fields may be null.
 */
package com.jalralor.JalralorSmart.entiy

data class RecentActivity(
    val intensity: Int?,
    val time: String?
)
