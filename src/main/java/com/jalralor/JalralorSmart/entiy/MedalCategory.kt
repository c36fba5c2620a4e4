/*
 * Pairs a category code with a name key; both fields nullable.
 */
package com.jalralor.JalralorSmart.entiy

data class MedalCategory(
    val categoryCode: String?,
    val categoryNameKey: String?
)
