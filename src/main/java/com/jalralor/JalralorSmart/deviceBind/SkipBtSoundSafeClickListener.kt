/*
 * Debounced click handler that, after the 400 ms gap check, logs a SkipConnectBTSoundClick event
 * tagged by device type and then starts the activity's device info timer.
 */
package com.jalralor.JalralorSmart.deviceBind

import android.view.View
import com.jalralor.JalralorSmart.utils.getAddTag
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class SkipBtSoundSafeClickListener(
    private val lastClick: Ref.LongRef,
    private val TAG: String,
    private val activity: ConnectDeviceActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        var gapss = System.currentTimeMillis() - lastClick.element
        info(TAG, "setSafeListener:gapss $gapss 400")
        if (gapss < 0) {
            gapss = 400
        }
        if (gapss < 400) {
            return
        }
        // The stamp is written only here, so rejected taps never extend the 400 ms window.
        lastClick.element = System.currentTimeMillis()
        // Views tagged with a T6 event name report it before handling the click
        if (v?.tag?.toString()?.contains("T6") == true) {
            v?.context?.pushEvent(v?.tag.toString())
        }
        activity.pushEvent(activity.deviceType.getAddTag("SkipConnectBTSoundClick"))
        activity.startGetDeviceInfoTimer()
    }
}
