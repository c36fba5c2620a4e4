/*
 * Holds one hourly weather entry: time, temperature, humidity, icon code, text and wind direction.
 */
package com.jalralor.JalralorSmart.entiy

data class Hour(
    val fxTime: String?,
    val humidity: Int?,
    val icon: Int?,
    val temp: Int?,
    val text: String?,
    val windDir: String?
)
