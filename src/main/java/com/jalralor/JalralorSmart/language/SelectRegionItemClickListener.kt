/*
 * Debounces taps on the region list. A tap is accepted only when at least 300 ms have passed since
 * the last accepted tap stored in lastClick. It then logs any view tag as an event and opens the
 * selection dialog for the tapped position.
 */
package com.jalralor.JalralorSmart.language

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class SelectRegionItemClickListener(private val lastClick: Ref.LongRef, private val activity: RegionSelectActivity): OnItemClickListener{
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val gap = System.currentTimeMillis() - lastClick.element
        info("setListSafeListener", "setListSafeListener: ${gap}")
        // Ignore clicks that come within 300 ms of the previous one
        val fixGap = if (gap < 0L) 300L else gap
        if (fixGap < 300L) return
        lastClick.element = System.currentTimeMillis()
        if (view.tag != null) {
            pushEvent(view.context, view.tag.toString())
        }
        activity.showSelectRegionDialog(position)
    }
    
}
