/*
 * Holds two nullable string lists, license and sources, together as one value.
 */
package com.jalralor.JalralorSmart.entiy

data class Refer(
    val license: List<String>?,
    val sources: List<String>?
)
