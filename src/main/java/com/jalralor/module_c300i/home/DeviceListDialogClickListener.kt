/*
 * Opens the fragment's device list dialog on a tap, ignoring any tap that comes within 400 ms of
 * the last accepted one.
 */
package com.jalralor.module_c300i.home

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

internal class DeviceListDialogClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val fragment: HomeC300iFragment,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        // If the clock has moved back, the gap is negative. It is then treated as exactly 400, so
        // the tap is accepted.
        if ((if (gap < 0) 400L else gap) >= 400L) {
            lastClick.element = System.currentTimeMillis()
            view.tag?.let { tag ->
                if (tag.toString().contains("T6")) {
                    pushEvent(view.context, tag.toString())
                }
            }
            fragment.showDeviceListDialog()
        }
    }
}
