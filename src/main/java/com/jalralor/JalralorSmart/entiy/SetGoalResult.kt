/*
 * Holds the starting, achieved and goal weights with their time strings; every field is nullable.
 */
package com.jalralor.JalralorSmart.entiy

data class SetGoalResult(
    val achieveWeight: Int?,
    val achieveWeightTime: String?,
    val goalWeight: Int?,
    val goalWeightKg: Float?,
    val initiateWeight: Int?,
    val initiateWeightTime: String?
)
