/*
 * Shows the date-selection dialog on a tap, after the same 400 ms repeat-tap guard based on the
 * shared lastClick holder. Tags containing "T6" are also reported through pushEvent.
 */
package com.jalralor.JalralorSmart.activityHistory

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class ActivityHistoryActivityDateClickListener(
   private val lastClick: Ref.LongRef, private val logTag: String, private val activity: ActivityHistoryActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        //一段时间的重复点击屏蔽
        var gapss = (System.currentTimeMillis() - lastClick.element)
        info(
            logTag,
            "setSafeListener:gapss $gapss 400"
        )
        if (gapss < 0) {
            gapss = 400L
        }
        // For example, with the last tap accepted at 10,000 ms, a tap at 10,250 gives a gap of 250
        // and is dropped. lastClick is not updated, so the window still counts from 10,000.
        if (gapss < 400L) {
            return
        }
        //重置点击时间
        lastClick.element = System.currentTimeMillis()

        if (v.tag?.toString()?.contains("T6") == true) {
            pushEvent(v.context, v.tag.toString())
        }
        activity.showDateSelectedDialog()
    }
}
