/*
 * Forwards list item clicks to the activity's light handler by position, with a 300 ms throttle
 * kept in a shared LongRef.
 */
package com.jalralor.b100i

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class InitLightItemClickListener(
    private val lastClick: Ref.LongRef,
    private val activity: B100IManagerActivity
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val gap = System.currentTimeMillis() - lastClick.element
        info("setListSafeListener", "setListSafeListener: $gap")
        // A negative gap counts as 300 and is let through; a gap of 120 is dropped without
        // updating the timestamp.
        if ((if (gap < 0) 300L else gap) < 300L) {
            return
        }
        lastClick.element = System.currentTimeMillis()
        // Any non-null tag is pushed here, with no "T6" filter.
        if (view.tag != null) {
            view.context.pushEvent(view.tag.toString())
        }
        activity.onLightItemClick(position)
    }
}
