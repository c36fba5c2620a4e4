/*
 * Carries an assignIdList together with memberId, token and userId, all nullable.
 */
package com.jalralor.JalralorSmart.entiy

data class AssignDataBean(
    val assignIdList: List<Int>?,
    val memberId: Int?,
    val token: String?,
    val userId: Int?,
)
