/*
 * Groups a third-party type with a token and userId; every field is nullable.
 */
package com.jalralor.JalralorSmart.entiy

data class ThirdAuthUnbind(
    val thirdPartyType: String?,
    val token: String?,
    val userId: Int?
)
