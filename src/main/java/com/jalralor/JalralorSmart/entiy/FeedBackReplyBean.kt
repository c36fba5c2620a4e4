/*
 * Groups a list of reply contents with a token and a user id, all nullable.
 */
package com.jalralor.JalralorSmart.entiy

data class FeedBackReplyBean(val contentList: MutableList<ReplyContent>?, val token: String?,
                             val userId: String?)
