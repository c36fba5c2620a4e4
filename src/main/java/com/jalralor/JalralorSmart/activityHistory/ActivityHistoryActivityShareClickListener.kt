/*
 * Starts the activity's share action on a tap, after the shared 400 ms repeat-tap guard. A tag
 * containing "T6" is pushed as an event first.
 */
package com.jalralor.JalralorSmart.activityHistory

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class ActivityHistoryActivityShareClickListener(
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
        if (gapss < 400L) {
            return
        }
        //重置点击时间
        lastClick.element = System.currentTimeMillis()

        // By this point the timestamp has already been reset. So a tap that gets this far starts a
        // new 400 ms window even if pushEvent or share throws.
        if (v.tag?.toString()?.contains("T6") == true) {
            pushEvent(v.context, v.tag.toString())
        }
        activity.share()
    }
}
