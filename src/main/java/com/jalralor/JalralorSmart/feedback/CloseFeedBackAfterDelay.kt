/*
 * Shows a "closed" toast on the UI thread, waits 500 ms, then finishes the activity.
 */
package com.jalralor.JalralorSmart.feedback

import kotlinx.coroutines.delay

/**
 * The toast is posted with runOnUiThread because this suspend function may resume off the main
 * thread; the fixed text is used when getShowText returns null.
 */
suspend fun FeedbackDetailActivity.closeFeedBackAfterDelay() {
    runOnUiThread {
        showCenterToast(getShowText("feedback_detail_closed") ?: "问题已关闭")
    }
    delay(500)
    finish()
}
