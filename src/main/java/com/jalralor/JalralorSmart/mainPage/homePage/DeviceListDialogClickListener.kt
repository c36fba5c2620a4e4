/*
 * Debounced handler that opens the fragment's device list dialog. Taps within 400 ms of the last
 * accepted one are ignored. An accepted tap stores its time and may send a tag event before the
 * dialog is shown.
 */
package com.jalralor.JalralorSmart.mainPage.homePage

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

private class DeviceListDialogClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val fragment: HomePageFragment,
) : View.OnClickListener {
    override fun onClick(v: View) {
        var gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        // A negative gap becomes 400 and is therefore accepted.
        if (gap < 0) {
            gap = 400L
        }
        if (gap < 400L) {
            return
        }
        lastClick.element = System.currentTimeMillis()
        // An event is sent only when a tag exists and its text contains "T6"; a null tag sends
        // nothing.
        if (!(v.tag == null || !v.tag.toString().contains("T6"))) pushEvent(
            v.context,
            v.tag.toString()
        )
        fragment.showDeviceListDialog(fragment.requireContext())
    }
}
