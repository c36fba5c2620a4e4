/*
 * Holder whose currentPage and pageSize are var, so callers can change paging on an instance.
 */
package com.jalralor.JalralorSmart.entiy

data class QueryHealthBean(var currentPage: Int? , val memberId: Int? , var pageSize: Int? , val token: String?  , val userId: Int? ) {
}
