/*
 * Pairs a list of agreement ids with a token and user id.
 */
package com.jalralor.JalralorSmart.entiy

data class AgreementBean(
    val agreementIdList: List<Int>?,
    val token: String?,
    val userId: Int?
)
