/*
 * Turns touches on the quick index list into item positions. The listener intercepts every touch
 * and divides the touch's y by the height of item 0. It passes the truncated quotient to the
 * activity on both press and drag.
 */
package com.jalralor.JalralorSmart.language

import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

private class RegionSelectActivityTouchListener(private val regionQuickLayoutManager: Ref.ObjectRef<*>, private val activity: RegionSelectActivity) : RecyclerView.OnItemTouchListener {
    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        val firstChildTop = (regionQuickLayoutManager.element as LinearLayoutManager?)!!.findViewByPosition(0)?.top
        val layoutHeight = (regionQuickLayoutManager.element as LinearLayoutManager?)!!.findViewByPosition(0)?.height
        // Map the touch position to an item index using the height of the first item
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                // For example, y = 250 with a 50 px item gives index 5. Item 0 must be laid out,
                // because a null height throws at the !!.
                val range = e.y / layoutHeight!!
                activity.showQuickRegion(range.toInt())
            }

            MotionEvent.ACTION_MOVE -> {
                val range = e.y / layoutHeight!!
                activity.showQuickRegion(range.toInt())
            }
        }
    }

    override fun onInterceptTouchEvent(
        rv: RecyclerView,
        e: MotionEvent
    ): Boolean {
        // Returning true sends every gesture to onTouchEvent instead of to the list's own
        // scrolling.
        return true
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }
}
