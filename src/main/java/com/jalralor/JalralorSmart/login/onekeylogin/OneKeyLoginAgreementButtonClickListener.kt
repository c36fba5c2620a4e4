/*
 * Debounced click handler for the agreement button that toggles agreement through the activity's
 * changeAgreement. Clicks within 400 ms of the shared ref's time are ignored, and tags containing
 * "T6" are pushed as events before the toggle.
 */
package com.jalralor.JalralorSmart.login.onekeylogin

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class OneKeyLoginAgreementButtonClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val activity: OneKeyLoginActivity,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        // Negative gaps become 400, letting the click pass; a gap of 399 is rejected.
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
