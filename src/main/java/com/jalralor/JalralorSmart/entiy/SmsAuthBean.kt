/*
 * Describes an SMS verification request; only smsType counts in equals and toString, and the
 * settable fields start null, except isValidateRegistered at false.
 */
package com.jalralor.JalralorSmart.entiy

import androidx.annotation.Keep

@Keep
data class SmsAuthBean(val smsType: Int?) {
    var phoneInfo: PhoneInfo? = null
    var isPreCheck: Boolean? = null
    var phoneNumber: String? = null
    var areaCode: String? = null
    var langType: String? = null
    var email: String? = null
    var isValidateRegistered: Boolean? = false
    var verificationType: String? = null
}
