/*
 * Shows the device dialog on click after a 400 ms debounce kept in the caller's lastClick stamp.
 */
package com.jalralor.music.music

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class MusicChangeDeviceTextClickListener(
    private val lastClick: Ref.LongRef,
    private val TAG: String,
    private val activity: MusicPlayActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        var gap = System.currentTimeMillis() - lastClick.element
        info(TAG, "setSafeListener:gapss $gap 400")
        // ignore clicks that follow the previous one within 400 ms
        if (gap < 0) gap = 400L
        if (gap < 400L) return
        // Only accepted clicks move the stamp: after one at 1000 ms, a tap at 1300 ms is dropped
        // and one at 1450 ms passes.
        lastClick.element = System.currentTimeMillis()
        if (v.tag?.toString()?.contains("T6") == true) {
            pushEvent(v.context, v.tag.toString())
        }
        activity.showDeviceDialog()
    }
}
