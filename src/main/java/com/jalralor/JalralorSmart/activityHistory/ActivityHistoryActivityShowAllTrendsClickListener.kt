/*
 * On a tap that passes the shared 400 ms repeat-tap guard, opens a new ActivityHistoryActivity in
 * all-trends mode. Any "T6" tag is pushed as an event first.
 */
package com.jalralor.JalralorSmart.activityHistory

import android.content.Intent
import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class ActivityHistoryActivityShowAllTrendsClickListener(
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

        if (v.tag?.toString()?.contains("T6") == true) {
            pushEvent(v.context, v.tag.toString())
        }
        // The new screen is a separate instance with showAllTrends=true. This listener does not
        // finish the current one.
        activity.startActivity(Intent(activity, ActivityHistoryActivity::class.java).apply {
            putExtra("showAllTrends", true)
            // CurDevice is copied only when the current intent carries it. Otherwise the new
            // screen gets no CurDevice extra.
            activity.intent.getStringExtra("CurDevice")?.let {
                putExtra("CurDevice", it)
            }
        })
    }
}
