/*
 * Handles taps on items of the media list. Taps within 300 ms of the last accepted one are
 * dropped, and each gap is logged. A tagged view is reported, and the position is passed to the
 * activity's onMediaClick.
 */
package com.jalralor.JalralorSmart.feedback

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class FeedbackDetailActivityMediaClickListener(
    private val lastClick: Ref.LongRef,
    private val activity: FeedbackDetailActivity,
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        var gap = System.currentTimeMillis() - lastClick.element
        info("setListSafeListener", "setListSafeListener: $gap")
        // A negative gap from a clock set back is forced to 300, the threshold itself, so the tap
        // passes the next check.
        if (gap < 0) {
            gap = 300
        }
        if (gap < 300) {
            return
        }
        // Only accepted taps update the holder, so a burst of taps spaced 100 ms apart lets just
        // the first one through.
        lastClick.element = System.currentTimeMillis()
        if (view.tag != null) {
            pushEvent(view.context, view.tag.toString())
        }
        activity.onMediaClick(position)
    }
}
