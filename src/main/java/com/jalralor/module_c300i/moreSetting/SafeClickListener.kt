/*
 * A close-button click listener that throttles taps using a timestamp held in the shared
 * Ref.LongRef. When a tap passes, it may record a tracking event named by the view's tag, then
 * finishes the given activity.
 */
package com.jalralor.module_c300i.moreSetting

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

// Ignores clicks that come within 400 ms of the previous one, then closes the activity.
class SafeClickListener(
    private var lastClick: Ref.LongRef,
    private var tag: String,
    private val activity: SoundSettingActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        var gap = System.currentTimeMillis() - lastClick.element
        info(tag, "setSafeListener:gapss $gap ${400}")
        // A negative gap means the clock went backwards; setting it to 400 lets that click through
        // rather than blocking clicks.
        if (gap < 0) {
            gap = 400
        }
        if (gap < 400) {
            return
        } else {
            lastClick.element = System.currentTimeMillis()
            if (v.tag != null && v.tag.toString().contains("T6")) {
                pushEvent(v.context, v.tag.toString())
            }
            activity.finish()
        }
    }
}
