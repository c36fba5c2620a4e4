/*
 * Holds one page of feedback records together with the current page number and the overall page
 * and record counts.
 */
package com.jalralor.JalralorSmart.entiy

data class FeedBackResultBean(val currentPage : Int?,
                         val records:MutableList<FeedBackRecord>?,
                         val totalPages:Int?,
                         val totalRecords:Int?
)
