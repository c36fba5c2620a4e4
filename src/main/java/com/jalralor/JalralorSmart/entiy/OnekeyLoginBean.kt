package com.jalralor.JalralorSmart.entiy

/**
 * 一键登陆 bean
 */
data class OnekeyLoginBean(
    val accessToken: String?,
    val phoneInfo: PhoneInfo?,
) {
}
