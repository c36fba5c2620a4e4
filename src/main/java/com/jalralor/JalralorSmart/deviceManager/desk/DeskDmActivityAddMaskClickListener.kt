/*
 * Debounces clicks through a timestamp kept in a shared Ref.LongRef. Once a click is accepted, it
 * reports the view's tag through pushEvent when the tag contains "T6". It does nothing else.
 */
package com.jalralor.JalralorSmart.deviceManager.desk

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

internal class DeskDmActivityAddMaskClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        val gaps: Long = System.currentTimeMillis() - lastClick.element
        info(this.logTag, "setSafeListener:gapss $gaps 400")
        // Ignore clicks within 400 ms of the last one; a negative gap counts as elapsed
        if ((if (gaps < 0L) 400L else gaps) < 400L) {
            return
        }
        // The time is stored again only for accepted clicks, so listeners given the same LongRef
        // share one 400 ms window.
        lastClick.element = System.currentTimeMillis()
        if (!(v.tag == null || !v.tag.toString().contains("T6"))) {
            pushEvent(v.context, v.tag.toString())
        }
    }
}
