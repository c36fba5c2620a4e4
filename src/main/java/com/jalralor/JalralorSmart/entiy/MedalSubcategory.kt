/*
 * Ties a subcategory code to its parent category code and a name key.
 */
package com.jalralor.JalralorSmart.entiy

data class MedalSubcategory(
        val categoryCode: String?,
        val subcategoryCode: String?,
        val subcategoryNameKey: String?
)
