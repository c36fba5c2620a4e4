/*
 * Pairs a name with its Level list; either may be null.
 */
package com.jalralor.JalralorSmart.entiy

data class HealthHomeTextItem(
    val level: List<Level>?,
    val name: String?
)
