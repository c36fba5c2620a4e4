/*
 * Wraps a single nullable creation time, which is kept as a string rather than a date.
 */
package com.jalralor.JalralorSmart.entiy

data class ChildTypes(
    val createTime: String?
)
