/*
 * Debounced click handler that opens region selection on the activity. After the 400 ms check
 * against the shared ref, it may push two events. The first is the view's tag when that tag
 * contains "T6". The second is always the SelectRegionClick login control tag. It then calls
 * toRegionSelect.
 */
package com.jalralor.JalralorSmart.login.onekeylogin

import android.view.View
import com.jalralor.JalralorSmart.utils.getLoginControlTag
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class OneKeyLoginRegionClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val activity: OneKeyLoginActivity,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        // A negative gap is treated as 400, so the click proceeds.
        if ((if (gap < 0) 400L else gap) < 400) {
            return
        }
        lastClick.element = System.currentTimeMillis()

        // Track control event
        v.tag?.let {
            if (it.toString().contains("T6")) {
                pushEvent(v.context, it.toString())
            }
        }

        // Sent on every accepted click, independent of the view tag above.
        pushEvent(activity, getLoginControlTag("SelectRegionClick"))
        activity.toRegionSelect()
    }
}
