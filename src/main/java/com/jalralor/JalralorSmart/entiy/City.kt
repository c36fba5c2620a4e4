/*
 * Groups a city's nullable code and name with an optional list of Area entries.
 */
package com.jalralor.JalralorSmart.entiy

data class City (
    val areaList: List<Area>?,
    val code: String?,
    val name: String?
)
