/*
 * Holds an object name with a token and user id, all nullable.
 */
package com.jalralor.JalralorSmart.entiy

import androidx.annotation.Keep

@Keep
data class GetSignAddress(
    val objectName: String?,
    val token: String?,
    val userId: Int?
)
