/*
 * Nullable record pairing an activity type string with three integer column values.
 */
package com.jalralor.JalralorSmart.entiy

data class AllActivity(
    val activityType: String?,
    val allColumn1: Int?,
    val allColumn2: Int?,
    val allColumn3: Int?
)
