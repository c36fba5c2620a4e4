/*
 * Holds paging values plus a token and user id; only the page fields are mutable.
 */
package com.jalralor.JalralorSmart.entiy

data class FeedBackQueryBean(
    var currentPage: Int?,
    var pageSize: Int?,
     val token: String?,
    val userId: Int?) {
}
