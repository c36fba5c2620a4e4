package com.jalralor.JalralorSmart.entiy

/**
 * The kinds of feedback content; the order is the item type of FeedBackDetailItemAdapter.
 */
enum class FeedBackElementType(val value: String) {
    TEXT("TEXT"),
    PICTURE("PICTURE"),
    VIDEO("VIDEO")
}
