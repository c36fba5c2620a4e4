/*
 * Handles the update-settings tap. After the 400 ms debounce on the shared last-click ref, it
 * reports a settings-click event and opens OtaSettingActivity.
 */
package com.jalralor.module_c300i.deviceOta

import android.view.View

import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent

import kotlin.jvm.internal.Ref

internal class OtaSettingClickListener(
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
        // A clock that moved backwards yields a negative gap; forcing it to 400 lets the tap pass
        // rather than blocking it.
        if (gap < 0L) {
            gap = 400L
        }
        // 400ms 内的重复点击忽略
        if (gap < 400L) {
            return
        }
        // Takes a fresh time rather than now, though the two differ only by the time spent
        // logging.
        lastClick.element = System.currentTimeMillis()
        val tag = v.tag
        if (tag != null && tag.toString().contains("T6")) {
            v.context.pushEvent(v.tag.toString())
        }
        activity.pushEvent(getDeviceControlTag(activity.bindDeviceResultBean, "FirmwareUpdateSettingClick"))
        // This Class overload is not Android's own startActivity(Intent).
        activity.startActivity(OtaSettingActivity::class.java)
    }
}
