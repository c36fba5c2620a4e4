/*
 * Holds a place name together with nullable country, adm1 and adm2 strings.
 */
package com.jalralor.JalralorSmart.entiy

data class CityArea (
    val adm1: String?,
    val adm2: String?,
    val country: String?,
    val name: String?
)
