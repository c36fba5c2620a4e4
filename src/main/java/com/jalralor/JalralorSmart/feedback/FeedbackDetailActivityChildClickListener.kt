/*
 * Handles taps on child views inside list items. A tap is dropped if it comes within 300 ms of the
 * last accepted one. Tagged views are reported through pushEvent, and a tap on the ivFeedBack
 * image opens it through the activity's toPic with the item position.
 */
package com.jalralor.JalralorSmart.feedback

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.setting.R
import kotlin.jvm.internal.Ref

class FeedbackDetailActivityChildClickListener(
    private val lastClick: Ref.LongRef,
    private val activity: FeedbackDetailActivity,
) :
    OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        var gap = System.currentTimeMillis() - lastClick.element
        // A negative gap means the clock is now earlier than the stored time; forcing it to 300
        // lets the tap through instead of blocking until the clock catches up. For example, a gap
        // of 120 returns early, while a gap of -50 becomes 300 and passes.
        if (gap < 0) {
            gap = 300
        }
        if (gap < 300) {
            return
        }
        // The accepted time is written back into the passed-in holder, so the next tap is measured
        // against it.
        lastClick.element = System.currentTimeMillis()
        if (view.tag != null) {
            pushEvent(view.context, view.tag.toString())
        }
        when (view.id) {
            R.id.ivFeedBack -> {
                activity.toPic(view as ImageView, position)
            }
        }
    }
}
