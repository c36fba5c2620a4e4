/*
 * Groups PrivacyItem entries under a type and type name, with an agreed time.
 */
package com.jalralor.JalralorSmart.entiy

data class Agreement(
    val items: ArrayList<PrivacyItem>?,
    val type: String?,
    val typeName: String?,
    val userAgreedTime: String?
)
