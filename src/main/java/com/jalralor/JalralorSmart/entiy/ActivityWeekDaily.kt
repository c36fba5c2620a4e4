/*
 * Holds sums of seat, massage, music and waist-support activity for one time string.
 */
package com.jalralor.JalralorSmart.entiy

data class ActivityWeekDaily(
    val massageSum: Int?,
    val musicSum: Int?,
    val offSeatSum: Int?,
    val onSeatSum: Int?,
    val time: String?,
    val waistSupportSum: Int?
)
