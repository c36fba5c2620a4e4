package com.jalralor.JalralorSmart.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.common.R

/**
 * Draws rounded bg_2 backgrounds behind runs of RecyclerView items and adds top spacing to type-0
 * items. onDraw walks the visible children in order and splits them into blocks wherever a type-0
 * item follows a type-1 item. It hands each block's bounds to drawBackground. setDrawBottomOffset
 * changes both the top shift of later blocks and the extra bottom margin. ItemDecoration.onDraw
 * paints before the item views, so the rectangles sit underneath them.
 */
class EditToolItemDecoration(context: Context):RecyclerView.ItemDecoration() {
    private var rx: Float = 0f
    private var ry: Float = 0f
    private val mRect = Rect()
    private var itemOffset = 32f
    private val paint = Paint()
    private var drawBottomOffset = true
    private val TAG = "HomeToolItemDecoration"
    private var lastViewType = -1
    init {
        paint.isAntiAlias = true
        paint.color = ContextCompat.getColor(context,R.color.bg_2)
    }

    fun setDrawBottomOffset(drawBottomOffset: Boolean) {
        this.drawBottomOffset = drawBottomOffset
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        // Corner radii are 10dp, recomputed for the current context on every pass.
        rx = ScreenUtils.dip2px(parent.context,10f).toFloat()
        ry = ScreenUtils.dip2px(parent.context,10f).toFloat()
        // Added to the top of every block after the first split: 28dp with the bottom offset
        // enabled, 24dp without it.
        val topOffset = ScreenUtils.dip2px(
            parent.context,
            if (drawBottomOffset) 28f else 24f
        )
        var lastViewType = -1
        var startLeft = -1
        var startTop = -1
        var startRight = -1
        var startBottom = -1
        var hasTwoSpan = false
        // Trace for types [0,1,1,0,1]: items 0-2 form the first block, which is drawn when item 3
        // arrives. Items 3-4 form the last block, drawn at item 4 with its top moved down by
        // topOffset.
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val childViewHolder = parent.getChildViewHolder(child)
            parent.getDecoratedBoundsWithMargins(child, mRect)
            val viewType = childViewHolder.itemViewType
            // Left and right edges come from the first visible child only and are reused for every
            // block.
            if (startLeft == -1) {
                startLeft = mRect.left
                startTop = mRect.top
                startRight = mRect.right
                startBottom = mRect.bottom
            } else {
                // a type-0 item after a type-1 item closes the current background block
                if (viewType == 0 && lastViewType == 1) {
                    // startBottom still holds the previous item's bottom here, so the block ends
                    // there. A block after an earlier split moves down like the final one.
                    drawBackground(c, parent.context, startLeft, startTop + if (hasTwoSpan) topOffset else 0, startRight, startBottom)
                    startTop = mRect.top + 0
                    hasTwoSpan = true
                }
                // Every item extends the open block's bottom, including the item that just opened
                // a new block.
                startBottom = mRect.bottom
            }

            // Only the last visible child closes the final block, so with a single child the block
            // covers just that child.
            if (i == childCount - 1) {
                if (hasTwoSpan) {
                    // Every block after the first split is shifted down.
                    startTop += topOffset
                }
                startBottom = mRect.bottom
                drawBackground(c, parent.context, startLeft, startTop, startRight, startBottom)
            }
            lastViewType = viewType
        }
    }


    fun drawBackground(
        c: Canvas,
        context: Context,
        startLeft: Int,
        startTop: Int,
        startRight: Int,
        startBottom: Int
    ) {
        val backgroundRect = RectF()

        //设置底部区域偏移
        val bottomOffset = if (drawBottomOffset) {
            startBottom + ScreenUtils.dip2px(context, 12f).toFloat()
        } else {
            startBottom.toFloat()
        }

        backgroundRect.set(
            startLeft.toFloat(),
            startTop.toFloat(),
            startRight.toFloat(),
            bottomOffset
        )
        c.drawRoundRect(backgroundRect, rx, ry, paint)
    }


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val viewHolder = parent.getChildViewHolder(view)
        val viewType = viewHolder.itemViewType
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        when (viewType) {
            0 -> {
                // Only type-0 items get space, 8dp above them. Other types keep the default zero
                // offsets.
                outRect.top = ScreenUtils.dip2px(view.context, 8f)
            }
        }
    }
}
