/*
 * Closes the warranty add screen on click, ignoring clicks that come within 400 ms of the last
 * accepted one.
 */
package com.jalralor.JalralorSmart.warranty

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent

import kotlin.jvm.internal.Ref

class WarrantyAddActivityFinishClickListener(val lastClick:Ref.LongRef,val TAG:String,val activity:WarrantyAddActivity)
    : View.OnClickListener {
        override  fun onClick(v: View) {

            var gap =  System.currentTimeMillis() - lastClick.element
            info(TAG, "setSafeListener:gapss $gap 400")
            // A negative gap, from the clock moving back, becomes 400, so that click is accepted
            // rather than blocked.
            if (gap < 0) {
                gap = 400L
            }
            if (gap < 400L) {
                //小于时间则不响应点击
                return
            }
            lastClick.element = System.currentTimeMillis()
            v.tag?.let {
                // Only tags containing "T6" are passed to pushEvent.
                if (it.toString().contains("T6")) {
                    v.context.pushEvent(it.toString())
                }
            }
            activity.finish()


        }

    }
