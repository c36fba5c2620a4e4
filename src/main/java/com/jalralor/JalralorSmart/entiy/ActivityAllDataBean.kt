/*
 * A Room entity for a device's all-day statistics and activity grid, keyed by equipmentId and
 * startTime together.
 */
package com.jalralor.JalralorSmart.entiy

import androidx.annotation.NonNull
import androidx.room.Entity

import java.util.ArrayList

@Entity(primaryKeys = ["equipmentId","startTime"])
/**
 * 全天数据
 */
data class ActivityAllDataBean(
    val allDayStatistics: AllDayStatistics,
    val guardDays: Int,
    val activityGridList: ArrayList<RecentActivity>
) {
    /**
     * The key fields are set after construction and are left out of equals. startTime must be
     * assigned before it is read, or lateinit throws.
     */
    @NonNull
    var equipmentId: Int = 0
    @NonNull
    lateinit var startTime: String
}
