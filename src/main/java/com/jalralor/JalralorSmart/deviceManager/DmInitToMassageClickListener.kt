/*
 * On tap, moves to the massage screen through toMassageActivity. Taps within 400 ms of the last
 * handled one are dropped, and tags containing T6 push a tracking event.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref.LongRef

internal class DmInitToMassageClickListener(
    private val lastClick: LongRef,
    private val logTag: String,
    private val activity: DmActivity
) : View.OnClickListener {
    /**
     * lastClick is a LongRef, so every listener built with the same reference shares one 400 ms
     * window.
     */
    override fun onClick(v: View) {
        var gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        if (gap < 0) {
            // 系统时间回拨时视为已超过间隔
            gap = 400L
        }
        if (gap < 400L) {
            return
        }
        // 记录本次的点击时间
        lastClick.element = System.currentTimeMillis()
        // 判断是否需要处理数据埋点
        if (v.tag != null && v.tag.toString().contains("T6")) {
            v.context.pushEvent(v.tag.toString())
        }

        activity.toMassageActivity()
    }
}
