/*
 * Holds a code and name with a nested list of City entries.
 */
package com.jalralor.JalralorSmart.entiy

data class AdcodeBeanItem(
    val cityList: List<City>?,
    val code: String?,
    val name: String?
)
