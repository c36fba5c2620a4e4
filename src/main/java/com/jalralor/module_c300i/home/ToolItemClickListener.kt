/*
 * Forwards list item taps to onToolItemClick with the tapped position, dropping taps that fall
 * within 300 ms of the previous accepted one.
 */
package com.jalralor.module_c300i.home

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

internal class ToolItemClickListener(
    private val lastClick: Ref.LongRef,
    private val fragment: HomeC300iFragment,
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val gap = System.currentTimeMillis() - lastClick.element
        info("setListSafeListener", "setListSafeListener: $gap")
        // The window here is 300 ms, not 400: taps at 1000 and 1250 give 250, so the second is
        // ignored. A negative gap is treated as 300.
        if ((if (gap < 0) 300L else gap) >= 300L) {
            lastClick.element = System.currentTimeMillis()
            view.tag?.let { tag ->
                pushEvent(view.context, tag.toString())
            }
            fragment.onToolItemClick(position)
        }
    }
}
