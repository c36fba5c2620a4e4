/*
 * Pairs a category code with a category name, both nullable.
 */
package com.jalralor.JalralorSmart.entiy

data class MedalCategoryItem(
    val categoryCode: String?,
    val categoryName: String?
)
