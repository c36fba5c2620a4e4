/*
 * Holds one medal record; all fields nullable, createTimeUtc defaulting to null.
 */
package com.jalralor.JalralorSmart.entiy

data class Medal(
    val createTime: String?,
    val medalCode: String?,
    val isRead: Boolean?,
    val userRank: Int?,
    val createTimeUtc: Long?=null,
)
