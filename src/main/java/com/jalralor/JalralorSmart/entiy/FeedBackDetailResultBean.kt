/*
 * Holds the read-only fields of one feedback record, each nullable, with its content as a list of
 * detail items.
 */
package com.jalralor.JalralorSmart.entiy

/**
 * equipmentId and updateBy are typed Any?, so they accept any value.
 */
data class FeedBackDetailResultBean(
    val createTime: String?,
    val createTimeUtc: Long?,
    val equipmentId: Any?,
    val feedbackContent: List<FeedbackDetailContent>?,
    val feedbackId: Int?,
    val feedbackStatus: String?,
    val feedbackText: String?,
    val problemType: Int?,
    val sn: String?,
    val updateBy: Any?,
    val userId: Int?
) {
}
