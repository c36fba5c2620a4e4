/*
 * Holds a token, a user id and a feedback id, each nullable.
 */
package com.jalralor.JalralorSmart.entiy

data class FeedBackDetailQueryBean (val token: String?, val userId:Int?,val feedbackId:Int?) {
}
