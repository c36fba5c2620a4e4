/*
 * Debounced click handler for the agreement area that hands the click to the activity's
 * changeAgreement. Clicks within 400 ms of the time in the shared ref are dropped, and clicks on
 * views tagged with "T6" are pushed as events first.
 */
package com.jalralor.JalralorSmart.login.onekeylogin

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class OneKeyLoginAgreementAreaClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val activity: OneKeyLoginActivity,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        // A negative gap is treated as 400, so a backward clock jump never blocks clicks.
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

        activity.changeAgreement()
    }
}
