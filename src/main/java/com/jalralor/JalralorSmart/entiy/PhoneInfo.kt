/*
 * Nullable phone model, ids, system, carrier and network details.
 */
package com.jalralor.JalralorSmart.entiy

data class PhoneInfo(
    val phoneModel: String?,
    val phoneUid: String?,
    val phoneName: String?,
    val systemType: String?,
    val systemVersion: String?,
    val phoneResolution: String?,
    val phoneCarrier: String?,
    val networkType: String?,
) {
    /**
     * Declared in the body, so data-class equals, hashCode, copy and toString skip these two.
     */
    var appVersion: String? = null
    var deviceToken: String? = null
}
