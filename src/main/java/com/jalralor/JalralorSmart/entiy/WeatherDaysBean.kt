/*
 * Multi-day forecast response with status code, daily entries, link, refer and update time.
 */
package com.jalralor.JalralorSmart.entiy

data class WeatherDaysBean(
    val code: String?,
    val daily: List<Daily>?,
    val fxLink: String?,
    val refer: Refer?,
    val updateTime: String?
)
