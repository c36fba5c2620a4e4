package com.jalralor.JalralorSmart.scroller

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Measures how far a laid-out child of a list must move to stand fully inside the list's padded
 * area. snapPreference -1 puts its start at the start, 1 its end at the end, and 0 moves it the
 * least that makes it whole (0 when it already is).
 */
class Rangefinder(private val layoutManager: RecyclerView.LayoutManager?) {

    fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
        val manager = layoutManager ?: return 0
        if (!manager.canScrollHorizontally()) return 0
        val params = view.layoutParams as RecyclerView.LayoutParams
        return distanceToFit(
            manager.getDecoratedLeft(view) - params.leftMargin,
            manager.getDecoratedRight(view) + params.rightMargin,
            manager.paddingLeft,
            manager.width - manager.paddingRight,
            snapPreference
        )
    }

    fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
        val manager = layoutManager ?: return 0
        if (!manager.canScrollVertically()) return 0
        val params = view.layoutParams as RecyclerView.LayoutParams
        return distanceToFit(
            manager.getDecoratedTop(view) - params.topMargin,
            manager.getDecoratedBottom(view) + params.bottomMargin,
            manager.paddingTop,
            manager.height - manager.paddingBottom,
            snapPreference
        )
    }

    private fun distanceToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
        when {
            snapPreference < 0 -> boxStart - viewStart
            snapPreference > 0 -> boxEnd - viewEnd
            boxStart - viewStart > 0 -> boxStart - viewStart
            boxEnd - viewEnd < 0 -> boxEnd - viewEnd
            else -> 0
        }
}
