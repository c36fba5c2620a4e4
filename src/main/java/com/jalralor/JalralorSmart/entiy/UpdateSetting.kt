/*
 * Immutable holder of country, lang, userId and token, each nullable.
 */
package com.jalralor.JalralorSmart.entiy

data class UpdateSetting(
    val country: String?,
    val lang: String?,
    val userId: Int?,
    val token: String?,
)
