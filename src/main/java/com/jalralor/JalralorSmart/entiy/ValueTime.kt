package com.jalralor.JalralorSmart.entiy

import androidx.room.Entity

/**
 * One point of a health trend: a member's value of one health type at one time, for one date
 * granularity. index, lastCompare and userCompare may be missing.
 */
@Entity(primaryKeys = ["memberId", "time", "healthType", "dateType"])
data class ValueTime(var value: Int) {
    var healthType: Int = 0
    var dateType: Int = 0
    var index: Int? = null
    var lastCompare: Int? = null
    var time: String = ""
    var userCompare: String? = null
    var memberId: Int = 0
    var min: Int = 0
    var max: Int = 0
}
