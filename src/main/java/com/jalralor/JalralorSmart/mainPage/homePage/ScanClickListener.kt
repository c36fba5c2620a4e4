/*
 * Debounced handler for the scan icon. A tap within 400 ms of the last accepted one is ignored. An
 * accepted tap stores its time, may send the tag event, and shows the fragment's device action
 * popup for the scan icon view.
 */
package com.jalralor.JalralorSmart.mainPage.homePage

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

private class ScanClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val fragment: HomePageFragment,
) : View.OnClickListener {
    override fun onClick(v: View) {
        var gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        // A negative gap is replaced by 400, so the tap is accepted.
        if (gap < 0) {
            gap = 400L
        }
        // Example: a gap of 399 returns here, and a gap of 400 goes on to the popup.
        if (gap < 400L) {
            return
        }
        lastClick.element = System.currentTimeMillis()
        if (!(v.tag == null || !v.tag.toString().contains("T6"))) pushEvent(
            v.context,
            v.tag.toString()
        )
        fragment.showDeviceActionPopup(fragment.binding.ivHomeScan)
    }
}
