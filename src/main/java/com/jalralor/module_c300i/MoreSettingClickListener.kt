/*
 * Throttled click handler that opens DeviceSettingActivity for the current device, passing the
 * device serialized to JSON under "KEY_DEVICE". It uses the 400 ms gap check on the shared
 * timestamp and the "T6" tag reporting common to these listeners, and logs MoreSettingClick before
 * navigating.
 */
package com.jalralor.module_c300i

import android.content.Intent
import android.view.View

import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.module_c300i.moreSetting.DeviceSettingActivity

import kotlin.jvm.internal.Ref

class MoreSettingClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val activity: C300IManagerActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        if ((if (gap < 0) 400L else gap) < 400) {
            return
        }
        lastClick.element = System.currentTimeMillis()
        if (view.tag != null && view.tag.toString().contains("T6")) {
            view.context.pushEvent(view.tag.toString())
        }
        activity.logControlEvent("MoreSettingClick")
        // Unlike the listeners that use !!, this one skips navigation when currentDevice is null.
        // The click is still stamped and logged.
        activity.currentDevice?.let {
            val intent = Intent(activity, DeviceSettingActivity::class.java)
            intent.putExtra("KEY_DEVICE",it.toJson())
            activity.startActivity(intent)
        }

    }
}
