/*
 * Combined weather for one city: air quality, area, hourly, indices, current conditions, seven
 * days and warnings.
 */
package com.jalralor.JalralorSmart.entiy

data class WeatherGeneral(
    val airQuality: AirQuality?,
    val cityArea: CityArea?,
    val hours: List<Hourly>?,
    val indices: List<IndicesDaily>?,
    val now: Now?,
    val sevenDay: List<Daily>?,
    val warnings: WeatherWarning?
)//城市实时天气综合信息
