/*
 * Carries login input; the body fields are set after construction and are left out of equality.
 */
package com.jalralor.JalralorSmart.entiy

data class LoginBean(
    val phoneNumber: String?,
    val passwordSalt: String?,
    val phoneInfo: PhoneInfo?,
) {
    var areaCode: String? = null
    var verificationType: String? = null
    var email: String? = null
}
