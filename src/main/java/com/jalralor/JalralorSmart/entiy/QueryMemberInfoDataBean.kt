/*
 * Immutable, all-nullable holder of memberId together with token and userId.
 */
package com.jalralor.JalralorSmart.entiy

data class QueryMemberInfoDataBean(val memberId: Int? , val token: String? , val userId: Int? ) {
}
