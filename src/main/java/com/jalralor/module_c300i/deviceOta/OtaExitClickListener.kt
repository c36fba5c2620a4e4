/*
 * Handles the stop-upgrade tap with the same 400 ms debounce on the shared last-click ref, then
 * logs the tap and shows the exit dialog.
 */
package com.jalralor.module_c300i.deviceOta

import android.view.View

import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent

import kotlin.jvm.internal.Ref

internal class OtaExitClickListener(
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
        // For example, a last click at 2000 and now at 1900 gives -100, which is reset to 400 so
        // the tap proceeds.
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
        activity.recordOtaLog("init", "点击停止升级按钮")
        // Shows the exit dialog only; nothing here stops the upgrade itself.
        activity.showExitDialog()
    }
}
