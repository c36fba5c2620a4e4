/*
 * Selects the standing height preset with the same flow as the sitting listener: debounce,
 * optional "T6" tag event, a "StanceHeightClick" control event for the current device, then
 * changeHeight(1).
 */
package com.jalralor.JalralorSmart.deviceManager.desk

import android.view.View
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

// 站姿高度
internal class DeskDmActivityInitClickListener3(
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
        lastClick.element = System.currentTimeMillis()
        if (!(v.tag == null || !v.tag.toString().contains("T6"))) {
            pushEvent(v.context, v.tag.toString())
        }
        pushEvent(deskDmActivity, getDeviceControlTag(deskDmActivity.getCurrentDevice(),"StanceHeightClick"))
        // Index 1 is the stance slot, between sitting (0) and custom (2). Keep it matched to the
        // event label above.
        deskDmActivity.changeHeight(1)
    }
}
