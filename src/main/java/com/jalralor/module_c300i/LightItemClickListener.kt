/*
 * Forwards a tap on a light list item to the activity by its position. Taps within 300 ms of the
 * last accepted one, as recorded in the shared LongRef, are dropped.
 */
package com.jalralor.module_c300i

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class LightItemClickListener(
    private val lastClick: Ref.LongRef,
    private val activity: C300IManagerActivity,
) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        var gap = System.currentTimeMillis() - lastClick.element
        info("setListSafeListener", "setListSafeListener: $gap")
        // A negative gap counts as 300, so the tap is accepted.
        if (gap < 0) gap = 300
        if (gap < 300) return
        lastClick.element = System.currentTimeMillis()
        // Unlike the view click listeners, this pushes any non-null tag, with no "T6" check.
        if (view.tag != null) pushEvent(view.context, view.tag.toString())
        activity.onLightItemClick(position)
    }
}
