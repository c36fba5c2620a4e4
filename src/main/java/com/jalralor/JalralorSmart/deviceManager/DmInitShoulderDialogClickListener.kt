/*
 * On tap, shows the shoulder dialog for the MAC in macAddress, after a 400 ms tap filter and a
 * tracking event for tags containing T6.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.view.View
import com.jalralor.JalralorSmart.utils.checkOpDevice
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.showDmShoudlerDialog
import kotlin.jvm.internal.Ref.LongRef
import kotlin.jvm.internal.Ref.ObjectRef

internal class DmInitShoulderDialogClickListener(
    private val lastClick: LongRef,
    private val logTag: String,
    private val activity: DmActivity,
    private val macAddress: ObjectRef<String?>
) : View.OnClickListener {
    override fun onClick(v: View) {
        var gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        // A negative gap means the clock went back; setting it to 400 lets the tap through, since
        // only gaps below 400 are dropped.
        if (gap < 0) {
            gap = 400L
        }
        if (gap < 400L) {
            return
        }
        lastClick.element = System.currentTimeMillis()
        if (v.tag != null && v.tag.toString().contains("T6")) {
            v.context.pushEvent(v.tag.toString())
        }
        // The dialog opens only when checkOpDevice accepts the MAC and the activity; otherwise the
        // tap does nothing more.
        activity.takeIf { checkOpDevice(macAddress.element, it) }?.let {
            showDmShoudlerDialog(it, macAddress.element!!)
        }
    }
}
