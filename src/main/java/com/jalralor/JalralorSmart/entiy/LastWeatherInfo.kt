package com.jalralor.JalralorSmart.entiy

/**
 * The last weather shown, cached with the location it was queried for.
 */
data class LastWeatherInfo(
    val locCode: String?,
    val areaName: String?
) {
    var weatherInfo: WeatherResultBean? = null
}
