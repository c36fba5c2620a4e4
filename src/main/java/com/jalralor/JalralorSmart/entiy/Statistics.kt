/*
 * Holds usage statistics for music massage, time on seat and waist support. Counts and durations
 * are nullable Ints, while the earliest and latest waist-support values are nullable Strings.
 */
package com.jalralor.JalralorSmart.entiy

data class Statistics(
    val musicMassageAverageDuration: Int?,
    val musicMassageTotalDuration: Int?,
    val musicMassageTotalDurationCompare: Int?,
    val musicMassageTotalTimes: Int?,
    val onSeatTotalTimes: Int?,
    val useDays: Int?,
    val waistSupportAverageDuration: Int?,
    val waistSupportEarliest: String?,
    val waistSupportLatest: String?,
    val waistSupportTotalDuration: Int?,
    val waistSupportTotalDurationCompare: Int?
)
