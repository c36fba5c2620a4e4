/*
 * Holds four nullable credential fields; the expiration is kept as a string.
 */
package com.jalralor.JalralorSmart.entiy

data class AvatarOssResult(
    val accessKeyId: String?,
    val accessKeySecret: String?,
    val expiration: String?,
    val securityToken: String?
)
