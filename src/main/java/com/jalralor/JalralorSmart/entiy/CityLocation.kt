/*
 * Bundles a nullable code, an optional list of Location entries and a CityRefer.
 */
package com.jalralor.JalralorSmart.entiy

data class CityLocation(
    val code: String?,
    val cityList: List<Location>?,
    val refer: CityRefer?
)
