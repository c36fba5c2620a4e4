/*
 * Holds a nullable destDcCode, phone info, token and user id together.
 */
package com.jalralor.JalralorSmart.entiy

data class SwitchDcBean(
    val destDcCode: String?,
    val phoneInfo: PhoneInfo?,
    val token: String?,
    val userId: Int?
)
