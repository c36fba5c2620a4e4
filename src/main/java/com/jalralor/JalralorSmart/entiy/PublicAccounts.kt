/*
 * Holds one nullable account string for each of four social platforms.
 */
package com.jalralor.JalralorSmart.entiy

data class PublicAccounts(
    val bilibili: String?,
    val douyin: String?,
    val red: String?,
    val wechat: String?
)
