/*
 * Debounced click handler that opens the activity's exist dialog once the click passes the 400 ms
 * gap check against the lastClick timestamp.
 */
package com.jalralor.JalralorSmart.deviceBind

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class ExistDialogSafeClickListener(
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
        // Only accepted clicks update the stamp, so the window is measured from the last click
        // that went through.
        lastClick.element = System.currentTimeMillis()
        // Views tagged with a T6 event name report it before handling the click
        if (v?.tag?.toString()?.contains("T6") == true) {
            v?.context?.pushEvent(v?.tag.toString())
        }
        activity.showExistDialog()
    }
}
