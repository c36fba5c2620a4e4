/*
 * Holds the air-quality record for one monitoring station, with every value, pollutant levels
 * included, kept as a nullable String.
 */
package com.jalralor.JalralorSmart.entiy

data class Station(
    val aqi: String?,
    val category: String?,
    val co: String?,
    val id: String?,
    val level: String?,
    val name: String?,
    val no2: String?,
    val o3: String?,
    val pm10: String?,
    val pm2p5: String?,
    val primary: String?,
    val pubTime: String?,
    val so2: String?
)
