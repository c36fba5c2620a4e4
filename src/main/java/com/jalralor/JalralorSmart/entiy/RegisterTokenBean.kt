/*
 * Bundles an OS type number, a device token and phone info, all nullable.
 */
package com.jalralor.JalralorSmart.entiy

data class RegisterTokenBean(
    val osType: Int?,
    val deviceToken: String?,
    val phoneInfo: PhoneInfo?
)
