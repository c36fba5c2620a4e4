/*
 * Carries the phone, SMS code, token, user id and phone info in the constructor; the other fields
 * are set afterwards.
 */
package com.jalralor.JalralorSmart.entiy

data class BindAuthCode(
        val phoneNumber: String?,
        val smsCode: String?,
        val token: String?,
        val userId: Int?,
        val phoneInfo: PhoneInfo?
) {
    /**
     * These body properties are not part of the generated equals, hashCode, toString or copy.
     */
    var verificationType: String? = null
    var email: String? = null
    var areaCode: String? = null
    var isForce: Boolean? = false
}
