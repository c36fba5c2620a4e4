/*
 * Carries current-condition readings such as temperature, humidity and wind, all as nullable
 * strings; only updateTime is var, so it alone can be changed after construction.
 */
package com.jalralor.JalralorSmart.entiy

data class Now(
    val cloud: String?,
    val dew: String?,
    val feelsLike: String?,
    val humidity: String?,
    val icon: String?,
    val obsTime: String?,
    val precip: String?,
    val pressure: String?,
    val temp: String?,
    val text: String?,
    val vis: String?,
    val wind360: String?,
    val windDir: String?,
    val windScale: String?,
    val windSpeed: String?,
    var updateTime:String?
)
