/*
 * Pairs an element type string with its content; both may be null.
 */
package com.jalralor.JalralorSmart.entiy

data class FeedBackContent(val elementType:String?,val content:String?) {
}
