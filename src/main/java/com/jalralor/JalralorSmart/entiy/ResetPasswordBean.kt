/*
 * Holds password-reset fields; equals and hashCode use only the constructor values, not the body
 * properties.
 */
package com.jalralor.JalralorSmart.entiy

data class ResetPasswordBean (val newPasswordSalt: String?, val phoneNumber: String?, val resetPasswordToken: String?){
    var areaCode: String? = null
    var verificationType: String? = null
    var email: String? = null
}
