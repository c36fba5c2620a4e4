/*
 * On tap, opens the sit reminder dialog for the MAC in macAddress, after a 400 ms tap filter and a
 * T6-tag tracking event.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.showDmSitReminderDialog
import kotlin.jvm.internal.Ref.LongRef
import kotlin.jvm.internal.Ref.ObjectRef

internal class DmInitSitReminderClickListener(
    private val lastClick: LongRef,
    private val logTag: String,
    private val activity: DmActivity,
    private val macAddress: ObjectRef<String?>
) : View.OnClickListener {
    override fun onClick(v: View) {
        var gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        if (gap < 0) {
            // 系统时间回拨时视为已超过间隔
            gap = 400L
        }
        // Gaps under 400 ms return before lastClick is reset, so rapid taps cannot keep extending
        // the window.
        if (gap < 400L) {
            return
        }
        // 记录本次的点击时间
        lastClick.element = System.currentTimeMillis()
        // 判断是否需要处理数据埋点
        if (v.tag != null && v.tag.toString().contains("T6")) {
            v.context.pushEvent(v.tag.toString())
        }
        // The dialog gets the alert enable label and a DmInitEnableTextFunction, which routes its
        // on/off result back to showEnableText to update that label.
        activity.showDmSitReminderDialog(macAddress.element!!, activity.binding.tvDmAlertEnable, DmInitEnableTextFunction(activity))
    }
}
