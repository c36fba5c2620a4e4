/*
 * Describes one level: its name key, two picture states and its rule and subcategory codes.
 */
package com.jalralor.JalralorSmart.entiy

data class LevelArray(
    val level: Int?,
    val nameKey: String?,
    val pictureDisabled: String?,
    val pictureEnabled: String?,
    val ruleCode: String?,
    val medalDescKey: String?,
    val subcategoryCode: String?
) {
    /**
     * Body properties stay out of equals, hashCode and copy.
     */
    var medalTypeNameKey: String? = null
    var medalFinish: Medal? = null
}
