/*
 * Debounces tool list item clicks within 300 ms, pushes an event for any tagged item view, and
 * hands the position to the fragment's onToolItemClick.
 */
package com.jalralor.b100i

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class ToolItemClickListener(
    val lastClick: Ref.LongRef,
    private val fragment: HomeB100iFragment
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        //阻止300毫秒内重复点击
        var gap: Long = System.currentTimeMillis() - lastClick.element
        info("setListSafeListener", "setListSafeListener: " + gap)
        // Example: a gap of -50 after a clock change becomes 300, passes the check, and the click
        // is handled.
        gap = if (gap<0) 300 else gap
        if (gap< 300) {
            return
        }
        lastClick.element= System.currentTimeMillis()

        if (view.tag != null) {
            pushEvent(view.context, view.tag.toString())
        }
        fragment.onToolItemClick(position)
    }
}
