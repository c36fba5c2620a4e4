/*
 * Pairs a piid with a value of any type; either may be null.
 */
package com.jalralor.JalralorSmart.entiy

data class ArgumentsEvent(
    val piid: Int?,
    val value: Any?,
)
