/*
 * Carries a token and user id, plus a warrantyId that can be reassigned later.
 */
package com.jalralor.JalralorSmart.entiy

data class QueryWarrantyBean(
    val token: String?,
    val userId: Int?,
    var warrantyId: Int?
)
