/*
 * Debounced click handler for the email subscription box that calls the activity's setEmailSub. It
 * shares the 400 ms window held in the ref with the other listeners given that ref, and pushes
 * tags containing "T6" as events.
 */
package com.jalralor.JalralorSmart.login.onekeylogin

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class OneKeyLoginEmailSubBoxClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val activity: OneKeyLoginActivity,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        // A negative gap counts as 400; e.g. 120 ms since the last click returns early.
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

        activity.setEmailSub()
    }
}
