/*
 * Drops a click that comes less than 400 ms after the last accepted one. Otherwise it reports a
 * tagged event and finishes the activity. The timestamp is kept in the Ref passed in.
 */
package com.jalralor.JalralorSmart.deviceBind

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class BackSafeClickListener(
    private val lastClick: Ref.LongRef,
    private val TAG: String,
    private val activity: ConnectDeviceActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        var gapss = System.currentTimeMillis() - lastClick.element
        info(TAG, "setSafeListener:gapss $gapss 400")
        // A clock set backwards gives a negative gap, which is treated as 400 so the click still
        // goes through.
        if (gapss < 0) {
            gapss = 400
        }
        if (gapss < 400) {
            return
        }
        lastClick.element = System.currentTimeMillis()
        // Views tagged with a T6 event name report it before handling the click
        if (v?.tag?.toString()?.contains("T6") == true) {
            v?.context?.pushEvent(v?.tag.toString())
        }
        activity.finish()
    }
}
