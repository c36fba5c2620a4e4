/*
 * Describes one medal by subcategory code and name key, plus mutable body fields.
 */
package com.jalralor.JalralorSmart.entiy

import java.util.ArrayList

data class MedalInfo(
    var subcategoryCode: String?,
    var nameKey: String?,
) {
    /**
     * Body properties stay outside the data-class equals, hashCode, toString and copy.
     */
    var ruleCode: String? = null
    val categoryCode: String? = null
    val levelArray: ArrayList<LevelArray>? = null
    var mainTitleKey: String? = null
    var pictureDisabled: String? = null
    var pictureEnabled: String? = null
    var subTitleKey: String? = null
    var medalDescKey: String? = null
    var medal: Medal? = null
}
