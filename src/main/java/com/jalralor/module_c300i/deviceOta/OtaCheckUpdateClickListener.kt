/*
 * Handles the check-update tap. It ignores taps within 400 ms of the time held in the LongRef and
 * reports analytics events. It then shows a progress dialog, logs the tap and asks the activity
 * for the device version. The ref is read and written by reference, so any listener given the same
 * ref shares one debounce window.
 */
package com.jalralor.module_c300i.deviceOta

import android.view.View

import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent

import kotlin.jvm.internal.Ref

internal class OtaCheckUpdateClickListener(
    lastClick: Ref.LongRef,
    tagName: String,
    activity: C300IOtaActivity
) : View.OnClickListener {
    private val lastClick = lastClick
    private val tagName = tagName
    private val activity = activity

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        var gap = now - lastClick.element
        info(tagName, "setSafeListener:gapss $gap 400")
        // A negative gap means the clock moved back; forcing it to 400 lets the tap through.
        if (gap < 0L) {
            gap = 400L
        }
        // 400ms 内的重复点击忽略
        if (gap < 400L) {
            return
        }
        // Stamped only after the check passes, so ignored taps don't extend the window.
        lastClick.element = System.currentTimeMillis()
        val tag = v.tag
        // Only a view whose tag text contains T6 also pushes that tag as an event.
        if (tag != null && tag.toString().contains("T6")) {
            v.context.pushEvent(v.tag.toString())
        }
        activity.pushEvent(getDeviceControlTag(activity.bindDeviceResultBean, "FirmwareCheckUpdateClick"))
        activity.showProgressDialog("")
        activity.recordOtaLog("init", "点击检查固件更新")
        activity.getDeviceVersion()
    }
}
