/*
 * Pairs a nullable spuName with a single nullable Card value.
 */
package com.jalralor.JalralorSmart.entiy

data class ToolSpBean(
    val spuName: String?,
    val cardList: Card?,
)
