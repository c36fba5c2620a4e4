/*
 * Carries four nullable strings: login time, invalid type, phone model and phone name.
 */
package com.jalralor.JalralorSmart.entiy

data class TokenInvalidReason(
    val loginTime: String?,
    val invalidType: String?,
    val phoneModel: String?,
    val phoneName: String?
)
