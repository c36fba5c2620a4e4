/*
 * Applies the same 400 ms debounce as the other desk listeners. An accepted click only reports the
 * view's tag through pushEvent, and only when the tag contains "T6".
 */
package com.jalralor.JalralorSmart.deviceManager.desk

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

internal class DeskDmActivityChangeBottomStateClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        val gaps: Long = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gaps 400")
        // Ignore clicks within 400 ms of the last one; a negative gap counts as elapsed
        if ((if (gaps < 0L) 400L else gaps) < 400L) {
            return
        }
        lastClick.element = System.currentTimeMillis()
        // Fires only when the tag is non-null and its text contains "T6". An accepted click with
        // any other tag just resets the timer.
        if (!(v.tag == null || !v.tag.toString().contains("T6"))) {
            pushEvent(v.context, v.tag.toString())
        }
    }
}
