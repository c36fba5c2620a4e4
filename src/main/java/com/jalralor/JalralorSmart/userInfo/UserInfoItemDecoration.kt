/*
 * Puts a divider under each row. The paint, the line height and the inset are set once from the
 * constructor's context, in pixels. getItemOffsets reserves a strip of lineHeight below every row,
 * and onDraw fills exactly that strip, starting at the child's bottom, with a rectangle inset on
 * both sides.
 */
package com.jalralor.JalralorSmart.userInfo

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.common.R

/**
 * A 0.5dp divider, inset 16dp, below each row of the profile form.
 */
class UserInfoItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.grey_2)
    }
    private val lineHeight = ScreenUtils.dip2px(context, 0.5f)
    private val inset = ScreenUtils.dip2px(context, 16f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // This applies to every row, the last one included, so the list also ends with a divider.
        outRect.bottom = lineHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val top = child.bottom.toFloat()
            // The rectangle is drawn in onDraw, under the children, and covers only the reserved
            // strip.
            c.drawRect((child.left + inset).toFloat(), top, (child.right - inset).toFloat(), top + lineHeight, paint)
        }
    }
}
