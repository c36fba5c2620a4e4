/*
 * Click handler for closing the feedback. It ignores clicks within 400 ms of the last accepted one
 * and logs each gap. It reports tags containing "T6", then calls the activity's closeFeedBack.
 */
package com.jalralor.JalralorSmart.feedback

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class FeedbackDetailActivityCloseFeedBackClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag : String,
    private val activity: FeedbackDetailActivity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        var gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        // A negative gap means the clock went back; it becomes 400 so the click is accepted. A gap
        // of 399 is rejected.
        if (gap < 0) {
            gap = 400
        }
        if (gap < 400) {
            return
        }
        lastClick.element = System.currentTimeMillis()
        // Only tags containing "T6" are reported; other tags are ignored.
        if (view.tag != null && view.tag.toString().contains("T6")) {
            pushEvent(view.context, view.tag.toString())
        }
        activity.closeFeedBack()
    }
}
