/*
 * Bundles device token, OS type, login token, user id and phone details.
 */
package com.jalralor.JalralorSmart.entiy

data class BindTokenBean(
    val deviceToken: String?,
    val osType: Int?,
    //登录登录token
    val token: String?,
    val userId : Int?,
    val phoneInfo: PhoneInfo?
)
