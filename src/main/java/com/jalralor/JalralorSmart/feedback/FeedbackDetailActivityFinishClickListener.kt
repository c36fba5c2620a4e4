/*
 * Click handler that leaves the feedback screen. After a 400 ms debounce against the lastClick
 * holder, it reports tags containing "T6" and finishes the activity.
 */
package com.jalralor.JalralorSmart.feedback

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class FeedbackDetailActivityFinishClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag : String,
    private val activity: FeedbackDetailActivity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        var gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        // A negative gap from a clock moved back becomes 400, so the click passes rather than
        // being blocked.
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
        activity.finish()
    }
}
