/*
 * Click handler that opens the feedback view. It drops clicks within 400 ms of the last accepted
 * one and logs the gap. It reports tags containing "T6", then calls the activity's
 * showFeedBackView.
 */
package com.jalralor.JalralorSmart.feedback

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class FeedbackDetailActivityShowFeedBackClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag : String,
    private val activity: FeedbackDetailActivity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        var gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        // A negative gap means the clock went back; setting it to 400 accepts the click rather
        // than blocking it.
        if (gap < 0) {
            gap = 400
        }
        if (gap < 400) {
            return
        }
        lastClick.element = System.currentTimeMillis()
        if (view.tag != null && view.tag.toString().contains("T6")) {
            pushEvent(view.context, view.tag.toString())
        }
        activity.showFeedBackView()
    }
}
