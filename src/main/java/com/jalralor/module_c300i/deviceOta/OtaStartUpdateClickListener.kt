/*
 * Handles the start-update tap. After the 400 ms debounce it reports a start event and calls
 * preOta only when checkBleState returns true.
 */
package com.jalralor.module_c300i.deviceOta

import android.view.View

import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent

import kotlin.jvm.internal.Ref

internal class OtaStartUpdateClickListener(
    lastClick: Ref.LongRef,
    tagName: String,
    activity: C300IOtaActivity
) : View.OnClickListener {
    private val lastClick = lastClick
    private val tagName = tagName
    private val activity = activity

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // For example, a last click at 5000 gives 250 at 5250 and the tap is dropped; at 5400 the
        // gap is 400 and the tap proceeds.
        var gap = now - lastClick.element
        info(tagName, "setSafeListener:gapss $gap 400")
        if (gap < 0L) {
            gap = 400L
        }
        // 400ms 内的重复点击忽略
        if (gap < 400L) {
            return
        }
        lastClick.element = System.currentTimeMillis()
        val tag = v.tag
        if (tag != null && tag.toString().contains("T6")) {
            v.context.pushEvent(v.tag.toString())
        }
        activity.pushEvent(getDeviceControlTag(activity.bindDeviceResultBean, "FirmwareStartUpdateClick"))
        // If the check fails nothing else runs, but the click time is already stamped, so a retry
        // must wait 400 ms.
        if (activity.checkBleState()) activity.preOta()
    }
}
