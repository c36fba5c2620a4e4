/*
 * Category code and key. Equality compares only these two values; the show status and minimum
 * version can be set only inside the class.
 */
package com.jalralor.JalralorSmart.entiy

data class CategoryType(
    val categoryCode: String?,
    val categoryKey: String?

) {
    var appShowStatus: Boolean? = null
        private set
    var minAppVersion: String? = null
        private set

}
