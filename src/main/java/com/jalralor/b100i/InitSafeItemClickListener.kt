/*
 * Debounces list item clicks with a 300 ms window, pushes an event for any tagged view, and passes
 * the clicked position to the fragment's onHomeMassageClick.
 */
package com.jalralor.b100i

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

//初始化的列表项点击监听器
class InitSafeItemClickListener(
    val lastClick: Ref.LongRef,
    val fragment: HomeB100iFragment
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        //阻止300毫秒内重复点击

        var gap: Long = System.currentTimeMillis() - lastClick.element
        info("setListSafeListener", "setListSafeListener: " + gap)
        // A negative gap is set to 300 so a clock moving back still lets the click through.
        gap = if (gap < 0) 300 else gap
        if (gap < 300) {
            return
        }
        lastClick.element = System.currentTimeMillis()

        // Every non-null tag is pushed here, not only tags containing T6.
        if (view.tag != null) {
            pushEvent(context = view.context, name = view.tag.toString())
        }
        fragment.onHomeMassageClick(position)
    }
}
