package com.jalralor.JalralorSmart.entiy

/**
 * Unlike AirNow, aqi and level are Int?, so null means absent, not zero.
 */
data class AirQuality(
    //空气质量指数
    val aqi: Int?,
    //空气质量状态
    val category: String?,
    //质量等级
    val level: Int?,
    //发布时间
    val pubTime: String?
)
