/*
 * Holds body measurement readings, each kept as a nullable string rather than a number.
 */
package com.jalralor.JalralorSmart.entiy

import androidx.annotation.Keep

@Keep
data class HealthDetailPicture(
    val bfr: String?,  //体脂率
    val bmi: String?,
    val bmr: String?,
    val bodyAge: String?, //身体年龄
    val boneMass: String?, //骨量
    val heartRate: String?, //心率
    val pbw: String?,
    val pr: String?, //蛋白质
    val rom: String?,
    val sfm: String?,
    val vat: String?,
    val weight: String?  //体重
)
