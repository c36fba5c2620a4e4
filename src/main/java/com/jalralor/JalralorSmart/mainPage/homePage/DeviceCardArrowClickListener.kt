/*
 * Debounced handler for the arrow on a home device card. Clicks less than gapTime ms after the
 * last accepted one are ignored. An accepted click stores its time, logs, and opens the
 * device-management page with the fragment's context.
 */
package com.jalralor.JalralorSmart.mainPage.homePage

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import kotlin.jvm.internal.Ref

private class DeviceCardArrowClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val gapTime: Long,
    private val fragment: HomePageFragment,
) : View.OnClickListener {
    override fun onClick(v: View) {
        var gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap $gapTime")
        // A negative elapsed time becomes gapTime, so the click is accepted.
        if (gap < 0) {
            gap = gapTime
        }
        if (gap < gapTime) {
            return
        }
        lastClick.element = System.currentTimeMillis()
        v.tag
        info(fragment.TAG, "点击首页设备卡片进入箭头，准备进入设备管理页")
        // requireContext throws when the fragment is detached.
        fragment.toDmPage(fragment.requireContext())
    }
}
