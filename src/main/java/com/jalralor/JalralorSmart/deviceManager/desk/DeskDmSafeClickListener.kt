/*
 * Debounces clicks. A click that passes the 400 ms gap check records its time, pushes an event
 * when the view's tag contains "T6", and opens the mode dialog.
 */
package com.jalralor.JalralorSmart.deviceManager.desk

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class DeskDmSafeClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val activity: DeskDmActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val elapsed: Long = System.currentTimeMillis() - lastClick.element
        val tag = logTag
        info(tag, "setSafeListener:gapss $elapsed 400")
        // Ignore clicks within 400 ms of the previous one; a negative gap counts as allowed
        val gap = if (elapsed >= 0) elapsed else 400
        // For example, with the last click at 1000 ms and this one at 1300 ms, the gap is 300, so
        // the click is dropped and 1000 stays stored.
        if (gap < 400) {
            return
        }
        // The time lives in the shared LongRef, so listeners built with the same ref debounce one
        // another.
        lastClick.element = System.currentTimeMillis()

        if(v.tag != null && v.tag.toString().contains("T6")){
            pushEvent(v.context,v.tag.toString())
        }
        activity.showModeDialog()
    }
}
