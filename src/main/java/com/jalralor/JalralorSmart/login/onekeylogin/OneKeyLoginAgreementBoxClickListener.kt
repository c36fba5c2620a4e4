/*
 * Debounced click handler for the agreement box that only records the click. It drops clicks
 * within 400 ms of the time in the shared ref, and pushes an event when the view's tag contains
 * "T6". It changes no agreement state itself.
 */
package com.jalralor.JalralorSmart.login.onekeylogin

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class OneKeyLoginAgreementBoxClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        if ((if (gap < 0) 400L else gap) < 400) {
            return
        }
        // Updated only for accepted clicks.
        lastClick.element = System.currentTimeMillis()

        // Track control event
        v.tag?.let {
            if (it.toString().contains("T6")) {
                pushEvent(v.context, it.toString())
            }
        }
    }
}
