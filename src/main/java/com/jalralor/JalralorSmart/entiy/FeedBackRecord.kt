/*
 * Holds one feedback entry, with every field nullable, and reports whether the entry is closed.
 */
package com.jalralor.JalralorSmart.entiy

data class FeedBackRecord(
        val createTimeUtc: Long?, val feedbackId: Int?, val feedbackStatus: String?,
        val feedbackText: String?, val problemType: Int?, val isCanReply: Boolean?,
        val isRead: Boolean?
) {
    fun isClosed(): Boolean {
        // The match is exact and case-sensitive, so a null status does not count as closed.
        return feedbackStatus == "CLOSED"
    }
}
