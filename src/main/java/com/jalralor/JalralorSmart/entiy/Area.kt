/*
 * Pairs a nullable code with a nullable name, both strings.
 */
package com.jalralor.JalralorSmart.entiy

data class Area(
    val code: String?,
    val name: String?,
)
