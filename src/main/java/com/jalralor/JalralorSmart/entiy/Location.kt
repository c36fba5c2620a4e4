/*
 * Holds one place's identifiers, coordinates and time-zone data, with every field, lat and lon
 * included, a nullable string.
 */
package com.jalralor.JalralorSmart.entiy

data class Location(
    val adm1: String?,
    val adm2: String?,
    val country: String?,
    val fxLink: String?,
    val id: String?,
    val isDst: String?,
    val lat: String?,
    val lon: String?,
    val name: String?,
    val rank: String?,
    val type: String?,
    val tz: String?,
    val utcOffset: String?
)
