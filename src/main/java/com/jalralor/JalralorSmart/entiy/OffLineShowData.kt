package com.jalralor.JalralorSmart.entiy

/**
 * 离线待展示数据
 */
data class OffLineShowData(
    val weight: Int?,
    val healthId: Int?,
    val generateTime: String?,
    val generateTimeUtc: Long?,
    val healthMeasureBean: HealthMeasureBean?
) {
}
