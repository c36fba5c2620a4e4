/*
 * After the shared 400 ms debounce and the optional "T6" tag event, shows the activity's clock
 * dialog. Unlike the height and settings listeners, no device-control event is logged here.
 */
package com.jalralor.JalralorSmart.deviceManager.desk

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

internal class DeskDmActivityInitClickListener10(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val deskDmActivity: DeskDmActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val gaps: Long = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gaps 400")
        // Ignore clicks within 400 ms of the last one; a negative gap counts as elapsed
        if ((if (gaps < 0L) 400L else gaps) < 400L) {
            return
        }
        // The time is set before the dialog opens, so a second tap within 400 ms returns early
        // instead of opening it again.
        lastClick.element = System.currentTimeMillis()
        if (!(v.tag == null || !v.tag.toString().contains("T6"))) {
            pushEvent(v.context, v.tag.toString())
        }
        deskDmActivity.showClockDialog()
    }
}
