/*
 * Handles taps on items of a BaseQuickAdapter list by passing the tapped position to
 * onHomeMassageClick. Taps are debounced over 300 ms using the shared lastClick.
 */
package com.jalralor.module_c300i.home

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

internal class InitItemClickListener(
    private val lastClick: Ref.LongRef,
    private val fragment: HomeC300iFragment,
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val gap = System.currentTimeMillis() - lastClick.element
        info("setListSafeListener", "setListSafeListener: $gap")
        if ((if (gap < 0) 300L else gap) >= 300L) {
            lastClick.element = System.currentTimeMillis()
            // Unlike the single-view listeners, any non-null tag is pushed as an event, with no T6
            // check.
            view.tag?.let { tag ->
                pushEvent(view.context, tag.toString())
            }
            fragment.onHomeMassageClick(position)
        }
    }
}
