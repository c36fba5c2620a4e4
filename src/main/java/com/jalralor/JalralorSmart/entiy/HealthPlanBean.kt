/*
 * Room entity marking a named plan finished or not on a date; date, name and macAddress together
 * form its key.
 */
package com.jalralor.JalralorSmart.entiy

import androidx.room.Entity

@Entity(primaryKeys = ["date", "name", "macAddress"])
data class HealthPlanBean(
    val date: String,
    val name: String,
    val isFinish: Boolean,// true-已完成 false-未完成
    val macAddress: String
) {
}
