/*
 * Immutable, all-nullable holder pairing lang and location with token and userId.
 */
package com.jalralor.JalralorSmart.entiy

data class QueryCityListBean(
    val lang: String?,
    val location: String?,
    val token: String?,
    val userId: Int?
)
