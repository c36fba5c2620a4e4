/*
 * Debounced click handler for the add-device control. A click within 400 ms of the last accepted
 * one is dropped. Otherwise it stores the time, reports the view tag as an event when the tag
 * contains "T6", and asks the fragment to open add-device.
 */
package com.jalralor.JalralorSmart.mainPage.homePage

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

private class AddDeviceClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val fragment: HomePageFragment,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Every listener given the same lastClick ref shares one debounce window.
        var gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        // A negative gap is set to 400, which passes the check below.
        if (gap < 0) {
            gap = 400L
        }
        // Example: last accepted at 1000 and now 1300 gives 300, so the click is ignored; at 1500
        // the gap is 500 and the click proceeds.
        if (gap < 400L) {
            return
        }
        lastClick.element = System.currentTimeMillis()
        if (!(v.tag == null || !v.tag.toString().contains("T6"))) pushEvent(
            v.context,
            v.tag.toString()
        )
        fragment.toAddDevice()
    }
}
