/*
 * Draws a thin divider above each settings row of a RecyclerView. getItemOffsets reserves half a
 * dp above every child, whatever its view type. onDraw then strokes a line in the divider colour
 * along the top of each child's decorated bounds, so the line sits in that reserved gap beneath
 * the items. Sizes are converted from dp with the list's own context on every draw.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.common.R

/**
 * RecyclerView的ItemDecoration，实现更多设备设置项目之间的分割线
 */
class MoreSettingItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val TAG = "MoreSettingItemDecoration"

    private val mRect = Rect()
    private val paint: Paint = Paint()
    private var textPaint: TextPaint = TextPaint()

    private var rx = 0f
    private var ry = 0f
    private var textStartMargin = 0
    private var textTopMargin = 0

    init {
        paint.isAntiAlias = true
        paint.color = ContextCompat.getColor(context, R.color.grey_2)
        textPaint.color = Color.BLACK
        textPaint.isAntiAlias = true

    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        // These radii, margins and the text size are recomputed on each pass from the parent's
        // context, so they follow its display density.
        rx = ScreenUtils.dip2px(parent.context, 10f).toFloat()
        ry = ScreenUtils.dip2px(parent.context, 10f).toFloat()
        textStartMargin = ScreenUtils.dip2px(parent.context, 16f)
        textTopMargin = ScreenUtils.dip2px(parent.context, 8f)
        textPaint.textSize = ScreenUtils.dip2px(parent.context, 13f).toFloat()
        val count = parent.childCount
        for (i in 0 until count) {
            val view = parent.getChildAt(i)
            // These bounds include decoration offsets and margins, so their top edge is the top of
            // the reserved gap, not of the item view.
            parent.getDecoratedBoundsWithMargins(view, mRect)
            // 绘画分割线
            canvas.drawLine(
                mRect.left.toFloat(),
                mRect.top.toFloat(),
                mRect.right.toFloat(),
                mRect.top.toFloat(),
                paint
            )
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val viewHolder = parent.getChildViewHolder(view)
        val itemType = viewHolder.itemViewType
        info(TAG,"getItemOffsets: $itemType")
        // Only the top offset is set, so the first row also gets a gap above it and the last row
        // gets none below.
        outRect.top = ScreenUtils.dip2px(view.context, 0.5f)
    }

}
