/*
 * Opens the air dialog for the current macAddress value on tap, drops taps within 400 ms of the
 * last handled one, and pushes a tracking event when the view's tag contains T6.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref.LongRef
import kotlin.jvm.internal.Ref.ObjectRef

internal class DmInitAirDialogClickListener(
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
        // A dropped tap leaves lastClick unchanged. For example, with the last click at 1000 and
        // now at 1250, the gap is 250 and the tap returns; at 1400 the gap is 400 and the tap
        // passes.
        if (gap < 400L) {
            return
        }
        // 记录本次的点击时间
        lastClick.element = System.currentTimeMillis()
        // 判断是否需要处理数据埋点
        if (v.tag != null && v.tag.toString().contains("T6")) {
            v.context.pushEvent(v.tag.toString())
        }
        activity.showAirDialog(macAddress.element)
    }
}
