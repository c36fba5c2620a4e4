/*
 * Agreement fields plus linkKey, all nullable; nameKey alone is a var and can be reassigned after
 * construction.
 */
package com.jalralor.JalralorSmart.entiy

data class PrivacyItem(
    val agreementId: Int?,
    val createTime: String?,
    val link: String?,
    val linkKey: String?,
    val name: String?,
    val updateTime: String?,
    val version: String?,
    var nameKey:String?
)
