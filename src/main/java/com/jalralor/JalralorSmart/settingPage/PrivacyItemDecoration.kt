/*
 * Adds header rows to a list. startsGroup compares an item's header name with the previous item's.
 * getItemOffsets reserves a 40dp band above each group start, and onDraw writes the name into that
 * band. Both steps call getPrivacyHeaderName, so it must give the same answer for a position every
 * time.
 */
package com.jalralor.JalralorSmart.settingPage

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.common.R

/**
 * Groups the privacy items under their type: the first item of each group gets a header row with
 * getPrivacyHeaderName(position) above it.
 */
abstract class PrivacyItemDecoration : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { isAntiAlias = true }

    /**
     * Neighbouring nulls count as one group. A null that follows a name still starts a group, so
     * it gets the gap but no text.
     */
    abstract fun getPrivacyHeaderName(position: Int): String?

    private fun startsGroup(position: Int): Boolean =
        position == 0 || getPrivacyHeaderName(position) != getPrivacyHeaderName(position - 1)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position, such as one being removed, gets no extra space.
        if (position == RecyclerView.NO_POSITION) return
        if (startsGroup(position)) {
            outRect.top = ScreenUtils.dip2px(parent.context, 40f)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        paint.color = ContextCompat.getColor(parent.context, R.color.fg_3)
        paint.textSize = ScreenUtils.dip2px(parent.context, 13f).toFloat()
        val left = ScreenUtils.dip2px(parent.context, 16f).toFloat()
        // The baseline sits 12dp above the row's top, inside the 40dp band.
        val baselineGap = ScreenUtils.dip2px(parent.context, 12f)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || !startsGroup(position)) continue
            val name = getPrivacyHeaderName(position) ?: continue
            c.drawText(name, left, (child.top - baselineGap).toFloat(), paint)
        }
    }
}
