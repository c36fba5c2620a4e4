/*
 * Popup query fields; popupResult and systemType default to null, so callers may omit them.
 */
package com.jalralor.JalralorSmart.entiy

data class PopupQueryBean(
    val popupResult: String? = null,
    val systemType: String? = null,
    val token: String?,
    val triggerSource: String?,
    val userId: Int?,
    val appVersion: String?,
) {
}
