package com.jalralor.weather.entity

import com.jalralor.JalralorSmart.entiy.WeatherWarningItem

/** The weather page's title row: current weather, air quality, humidity and the first warning. */
class WeatherShowNowItem {
    var weatherText: String? = null
    var tempValue: String? = null
    var hum: String? = null
    var weatherCode: Int? = null
    var warningItem: WeatherWarningItem? = null
    var airValue: String? = null
}
