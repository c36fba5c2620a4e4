package com.jalralor.JalralorSmart.setttingActivity

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.common.R

/**
 * Leaves getMargin(position) pixels below each settings row: a thin divider line, or a wider gap
 * that starts a new group. A gap of at most 1dp is drawn in the divider colour.
 */
abstract class SettingItemDecoration : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { isAntiAlias = true }

    abstract fun getMargin(position: Int): Int

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.bottom = getMargin(position)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        paint.color = ContextCompat.getColor(parent.context, R.color.grey_2)
        val lineLimit = ScreenUtils.dip2px(parent.context, 1f)
        val inset = ScreenUtils.dip2px(parent.context, 16f)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val margin = getMargin(position)
            if (margin in 1..lineLimit) {
                val top = child.bottom.toFloat()
                c.drawRect(child.left + inset.toFloat(), top, child.right - inset.toFloat(), top + margin, paint)
            }
        }
    }
}
