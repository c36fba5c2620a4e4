package com.jalralor.JalralorSmart.scroller

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 测量某个子 View 需要滚动多少才能按对齐方式（-1 靠起始、1 靠末尾、0 刚好可见）出现在列表可见区内
 */
class Rangefinder(private val layoutManager: RecyclerView.LayoutManager) {

    fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
        if (!layoutManager.canScrollHorizontally()) return 0
        val params = view.layoutParams as RecyclerView.LayoutParams
        val left = layoutManager.getDecoratedLeft(view) - params.leftMargin
        val right = layoutManager.getDecoratedRight(view) + params.rightMargin
        val start = layoutManager.paddingLeft
        val end = layoutManager.width - layoutManager.paddingRight
        return calculateDtToFit(left, right, start, end, snapPreference)
    }

    fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
        if (!layoutManager.canScrollVertically()) return 0
        val params = view.layoutParams as RecyclerView.LayoutParams
        val top = layoutManager.getDecoratedTop(view) - params.topMargin
        val bottom = layoutManager.getDecoratedBottom(view) + params.bottomMargin
        val start = layoutManager.paddingTop
        val end = layoutManager.height - layoutManager.paddingBottom
        return calculateDtToFit(top, bottom, start, end, snapPreference)
    }

    private fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
        return when (snapPreference) {
            -1 -> boxStart - viewStart
            1 -> boxEnd - viewEnd
            else -> {
                val dtStart = boxStart - viewStart
                if (dtStart > 0) return dtStart
                val dtEnd = boxEnd - viewEnd
                if (dtEnd < 0) dtEnd else 0
            }
        }
    }
}
