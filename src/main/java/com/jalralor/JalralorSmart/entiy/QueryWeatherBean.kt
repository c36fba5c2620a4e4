/*
 * Holds weather query values; lang and isForceRefresh default to "zh" and false, and equals
 * ignores them.
 */
package com.jalralor.JalralorSmart.entiy

data class QueryWeatherBean(
    val location: String?,
    val token: String?,
    val userId: Int?
) {
    var lang: String? = "zh"
    var isForceRefresh: Boolean? = false
}
