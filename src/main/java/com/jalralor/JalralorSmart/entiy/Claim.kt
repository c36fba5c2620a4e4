/*
 * Holds one record of integer readings, many paired with a matching Lv field, plus ids, claimed
 * and deleted flags, and times; it carries data only.
 */
package com.jalralor.JalralorSmart.entiy

/**
 * Every property is nullable, so a missing value stays null; as a data class, equals and hashCode
 * use all properties, and generateTimeUtc holds a Long beside the string times.
 */
data class Claim(
    val bfr: Int?,
    val bfrLv: Int?,
    val bmi: Int?,
    val bmiLv: Int?,
    val bmr: Int?,
    val bmrLv: Int?,
    val bodyAge: Int?,
    val boneMass: Int?,
    val boneMassLv: Int?,
    val createTime: String?,
    val equipmentId: Int?,
    val generateTime: String?,
    val hardwareVersion: String?,
    val healthId: Int?,
    val heartRate: Int?,
    val isClaimed: Boolean?,
    val isDeleted: Boolean?,
    val memberId: Int?,
    val pbw: Int?,
    val pbwLv: Int?,
    val pr: Int?,
    val prLv: Int?,
    val resistance: Int?,
    val rom: Int?,
    val romLv: Int?,
    val sfm: Int?,
    val sfmLv: Int?,
    val updateTime: String?,
    val userId: Int?,
    val vat: Int?,
    val vatLv: Int?,
    val weight: Int?,
    val generateTimeUtc: Long?,
) {}
