/*
 * Throttled click handler that logs SedentaryRemindersClick and shows the activity's sit reminder
 * dialog. Taps closer than 400 ms to the last accepted one, measured on the shared Ref.LongRef,
 * are ignored. A negative gap counts as 400 and passes.
 */
package com.jalralor.module_c300i

import android.view.View

import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent

import kotlin.jvm.internal.Ref

class SedentaryRemindersClickListener constructor(private val lastClick: Ref.LongRef,
                                                  private val logTag:String,
                                                  private val activity: C300IManagerActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val gap = System.currentTimeMillis() - lastClick.element
        info(
            logTag,
            "setSafeListener:gapss $gap 400"
        )
        if ((if (gap < 0) 400L else gap) < 400) {
            return
        }
        // The clock is read again here, so the stored time is slightly later than the reading used
        // for gap.
        lastClick.element = System.currentTimeMillis()
        if (view.tag != null && view.tag.toString().contains("T6")) {
            view.context.pushEvent(view.tag.toString())
        }
        activity.logControlEvent("SedentaryRemindersClick")
        activity.showSitReminderDialog()

    }
}
