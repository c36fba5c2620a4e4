/*
 * Closes the activity on tap, ignoring taps that come less than 400 ms after the last accepted one
 * in the shared lastClick. It logs an event when the view's tag contains "T6".
 */
package com.jalralor.JalralorSmart.language

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class RegionSelectSafeClickListener(private val lastClick: Ref.LongRef, private val tag: String, private val activity: RegionSelectActivity): View.OnClickListener {
    override fun onClick(v: View) {
        val gap = System.currentTimeMillis() - lastClick.element
        info(tag, "setSafeListener:gapss $gap 400")
        // Ignore clicks that come within 400 ms of the previous one
        val fixGap = if (gap < 0L) 400L else gap
        if (fixGap < 400L) return
        lastClick.element = System.currentTimeMillis()
        if (v.tag != null && v.tag.toString().contains("T6")) {
            pushEvent(v.context, v.tag.toString())
        }
        activity.finish()
    }
}
