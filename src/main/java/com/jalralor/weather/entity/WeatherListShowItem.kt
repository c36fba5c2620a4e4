package com.jalralor.weather.entity

/** One hour (tempValue) or one day (tempMin/tempMax) in the weather lists. */
class WeatherListShowItem {
    var date: String? = null
    var weatherText: String? = null
    var tempValue: String? = null
    var tempMin: String? = null
    var tempMax: String? = null
    var weatherCode: Int? = null
}
