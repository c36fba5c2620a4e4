/*
 * Opens the ambient-light dialog on a click after a 400 ms debounce against the shared LongRef,
 * logging a control event first. A tag containing "T6" is pushed as an event.
 */
package com.jalralor.module_c300i

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class LightSettingClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val activity: C300IManagerActivity,
) : View.OnClickListener {

    override fun onClick(view: View) {
        var gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap ${400L}")
        // If the last click was accepted at 5000, a click at 5399 is ignored and one at 5400
        // passes, because only a gap under 400 returns.
        if (gap < 0) gap = 400
        if (gap < 400) return
        lastClick.element = System.currentTimeMillis()
        if (view.tag != null && view.tag.toString().contains("T6")) pushEvent(
            view.context,
            view.tag.toString()
        )
        activity.logControlEvent("AmbientLightSettingClick")
        activity.showC300LightDialog()
    }
}
