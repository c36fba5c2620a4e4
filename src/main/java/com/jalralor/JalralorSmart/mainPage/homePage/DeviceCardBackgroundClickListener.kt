/*
 * Debounced handler for a home device card's background. It applies the same gapTime window as the
 * arrow, then opens the device-management page through the fragment.
 */
package com.jalralor.JalralorSmart.mainPage.homePage

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import kotlin.jvm.internal.Ref

private class DeviceCardBackgroundClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val gapTime: Long,
    private val fragment: HomePageFragment,
) : View.OnClickListener {
    override fun onClick(v: View) {
        var gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap $gapTime")
        // A negative gap, such as after a clock change, is treated as exactly gapTime and passes.
        if (gap < 0) {
            gap = gapTime
        }
        if (gap < gapTime) {
            return
        }
        // The time is stored only for accepted clicks, so ignored taps don't extend the window.
        lastClick.element = System.currentTimeMillis()
        v.tag
        info(fragment.TAG, "点击首页设备卡片背景，准备进入设备管理页")
        fragment.toDmPage(fragment.requireContext())
    }
}
