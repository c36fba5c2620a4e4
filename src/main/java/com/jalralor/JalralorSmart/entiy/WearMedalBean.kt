/*
 * Carries the token, user id and medal code for wearing a medal.
 */
package com.jalralor.JalralorSmart.entiy

data class WearMedalBean(
    val token: String?,
    val userId: Int?,
    val medalCode: String?
)
