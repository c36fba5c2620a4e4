/*
 * Immutable item holding a label, its key and a type string.
 */
package com.jalralor.JalralorSmart.entiy

data class CareerItem(
    val label: String?,
    val labelKey: String?,
    val type : String?
)
