/*
 * Passes a tap on to cycleCompactMassage only when at least 400 ms have gone by since the last
 * accepted tap recorded in lastClick.
 */
package com.jalralor.module_c300i.home

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

internal class CompactMassageClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val fragment: HomeC300iFragment,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        if ((if (gap < 0) 400L else gap) >= 400L) {
            lastClick.element = System.currentTimeMillis()
            // Only a tag whose text contains T6 is pushed as an event, and a view with no tag
            // still triggers the cycle.
            view.tag?.let { tag ->
                if (tag.toString().contains("T6")) {
                    pushEvent(view.context, tag.toString())
                }
            }
            fragment.cycleCompactMassage()
        }
    }
}
