/*
 * Holds a biz token, its expiry and STS credentials; extraInfo and revokeToken, with private
 * setters, fall outside equals and copy.
 */
package com.jalralor.JalralorSmart.entiy

import androidx.annotation.Keep

@Keep
data class SmsAuthResult(
    val bizToken: String?,
    val expireTime: Long?,
    val stsAccessKeyId: String?,
    val stsAccessKeySecret: String?,
    val stsToken: String?
) {
    var extraInfo: String? = null
        private set
    var revokeToken: String? = null
        private set
}
