/*
 * Groups detail contents under one nullable time; equality compares time alone.
 */
package com.jalralor.JalralorSmart.entiy

data class  FeedBackDetailItemBean(val time: Long?) {
    var feedbackDetailArray:List<FeedbackDetailContent>? = null

}
