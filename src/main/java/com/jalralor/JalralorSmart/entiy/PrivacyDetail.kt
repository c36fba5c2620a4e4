/*
 * Read-only agreement record whose seven fields are all nullable, so callers must null-check each.
 */
package com.jalralor.JalralorSmart.entiy

data class PrivacyDetail(
    val agreementId: Int?,
    val createTime: String?,
    val link: String?,
    val name: String?,
    val nameKey: String?,
    val updateTime: String?,
    val version: String?
)
