/*
 * Debounced click handler for trying the connection again. After the 400 ms gap check it logs a
 * ConnectAgainButtonClick event tagged by device type and calls preScan on the activity.
 */
package com.jalralor.JalralorSmart.deviceBind

import android.view.View
import com.jalralor.JalralorSmart.utils.getAddTag
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class PreScanSafeClickListener(
    private val lastClick: Ref.LongRef,
    private val TAG: String,
    private val activity: ConnectDeviceActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        var gapss = System.currentTimeMillis() - lastClick.element
        info(TAG, "setSafeListener:gapss $gapss 400")
        // A negative gap, such as after the clock is set back, is raised to 400 so the click still
        // counts.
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
        activity.pushEvent(activity.deviceType.getAddTag("ConnectAgainButtonClick"))
        activity.preScan()
    }
}
