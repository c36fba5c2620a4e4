/*
 * Holds reply text with its element type, feedback id, and user id and name.
 */
package com.jalralor.JalralorSmart.entiy

data class ReplyContent(
    val content: String?,
    val elementType: String?,
    val feedbackId: Int?,
    val userId: Int?,
    val userName: String?
)
