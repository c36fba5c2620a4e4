/*
 * Keeps two nullable string lists, license and sources, either of which may be absent.
 */
package com.jalralor.JalralorSmart.entiy

data class CityRefer(
    val license: List<String>?,
    val sources: List<String>?
)
