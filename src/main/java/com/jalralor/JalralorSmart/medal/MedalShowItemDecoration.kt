/*
 * Draws a rounded background behind each run of consecutive type-2 rows that follows a type-1 row,
 * so those rows appear on one card. onDraw walks the visible children in order and tracks the
 * run's left, top, right and bottom edges. It draws a rectangle when a run ends, or when the
 * visible children run out while a run is still open. Each rectangle reaches 24dp above the run's
 * first row and uses 24dp corner radii in the common bg_2 colour. Item offsets stay at the
 * default.
 */
package com.jalralor.JalralorSmart.medal

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.common.R

class MedalShowItemDecoration(context: Context) :
    RecyclerView.ItemDecoration() {
    private val mRect = Rect()
    private val paint = Paint()
    private var textPaint = TextPaint()
    private var rx = 0f
    private var ry = 0f
    private val TAG = "MedalShowItemDecoration"

    init {
        paint.isAntiAlias = true
        paint.color = ContextCompat.getColor(context,R.color.bg_2)
        textPaint.setColor(ContextCompat.getColor(context,R.color.bg_2))
        textPaint.isAntiAlias = true
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // The radii are recomputed from dp on every draw.
        rx = ScreenUtils.dip2px(parent.context, 24f).toFloat()
        ry = ScreenUtils.dip2px(parent.context, 24f).toFloat()
        val childCount = parent.childCount
        // -1 marks an unset edge. left becomes a child's left only when a run starts. From then
        // on, min keeps the smallest left seen.
        var top = -1
        var bottom = -1
        var left = -1
        var right = -1
        var lastItemViewType = 0//记录上个item的type
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            val viewHolder = parent.getChildViewHolder(child)
            parent.getDecoratedBoundsWithMargins(child, mRect)
            val itemViewType = viewHolder.itemViewType
            when (itemViewType) {
                0 -> {//标题1
                }
                1 -> {//标题2
                }
                2 -> {//子item
                    //如果上一个item是标题，记录该item的top
                    if (lastItemViewType == 1 ||
                        (i == 0 && position > 0 && parent.adapter?.getItemViewType(position - 1) == 1)
                    ) {
                        top = mRect.top
                        left = mRect.left
                    }
                }
            }
            //左右边距
            right = Math.max(right, mRect.right)
            left = Math.min(left, mRect.left)
            // A run closes when a type-2 row is followed by another type. bottom still holds the
            // last type-2 row's bottom, because it is updated only after this check. Example:
            // children of types 1,2,2,1 take top from the first 2 and bottom from the second 2,
            // and the card is drawn on reaching the second 1.
            if (lastItemViewType != itemViewType && lastItemViewType == 2) {
                info(TAG, "onDraw: $top")
                // 一组子item结束，画出该组的背景
                val rectF = RectF(
                    left.toFloat(),
                    top.toFloat() - ScreenUtils.dip2px(parent.context, 24f),
                    right.toFloat(),
                    bottom.toFloat()
                )
                drawBackground(c, rectF)
                // Only top is reset here. right keeps the largest right edge over all children
                // seen so far in this pass.
                top = -1
            }
            bottom = mRect.bottom
            lastItemViewType = itemViewType
        }
        // A run still open at the last visible child is drawn to the RecyclerView's full width.
        // If it began above the first visible child, top is still -1 and the rectangle starts
        // off screen, as for a run closed in the loop.
        if (lastItemViewType == 2) {
            // 最后一组子item未结束，右边与RecyclerView平齐
            val rectF: RectF = RectF(
                left.toFloat(),
                top.toFloat() - ScreenUtils.dip2px(parent.context, 24f),
                parent.width.toFloat(),
                bottom.toFloat()
            )
            drawBackground(c, rectF)
        }
    }

    /**
     * Uses the rx and ry set by the latest onDraw.
     */
    fun drawBackground(c: Canvas, rectF: RectF) {
        c.drawRoundRect(rectF, rx, ry, paint)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
    }
}
