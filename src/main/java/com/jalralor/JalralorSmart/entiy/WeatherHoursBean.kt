/*
 * Hourly forecast response with status code, link, hourly entries, refer and update time.
 */
package com.jalralor.JalralorSmart.entiy

data class WeatherHoursBean(
    val code: String?,
    val fxLink: String?,
    val hourly: List<Hourly>?,
    val refer: Refer?,
    val updateTime: String?
)
