/*
 * Holds a time zone; token and userId are assigned after construction.
 */
package com.jalralor.JalralorSmart.entiy

data class UpdateZoneBean(
    val timeZone: String?
) {
    var token: String? = null
    var userId: Int? = null
}
