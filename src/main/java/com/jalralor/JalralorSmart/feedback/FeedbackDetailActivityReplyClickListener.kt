/*
 * Click handler for sending a reply. It applies a 400 ms debounce and logs the gap. It reports
 * tags containing "T6" and passes the current text of the reply field to the activity's
 * replyFeedBack.
 */
package com.jalralor.JalralorSmart.feedback

import android.view.View
import android.widget.EditText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class FeedbackDetailActivityReplyClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag : String,
    private val activity: FeedbackDetailActivity,
    private val editFeedBackContent: Ref.ObjectRef<EditText>,
) : View.OnClickListener {
    override fun onClick(view: View) {
        var gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        // A negative gap becomes 400 so the click is accepted; gaps from 0 to 399 are dropped.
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
        // The text is read from the holder at click time, so it uses whatever EditText and content
        // the holder has when the click arrives.
        activity.replyFeedBack(editFeedBackContent.element.text.toString())
    }
}
