/*
 * Decorates the activity-history grid: getItemOffsets spaces items according to their adapter and
 * span position, and onDraw paints a rounded background behind the visible record items. onDraw
 * walks the visible children in order and builds one bounding box from their decorated bounds. A
 * type-0 item from the health-tips or record adapter restarts that box just below itself. The box
 * is painted only when the last visible child belongs to ActivityRecordAdapter. Both methods cast
 * or query the GridLayoutManager span data, so the list must use a GridLayoutManager.
 */
package com.jalralor.JalralorSmart.activityHistory

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.jalralor.JalralorSmart.activityHistory.adapter.ActivityDataAdapter
import com.jalralor.JalralorSmart.activityHistory.adapter.ActivityHealthTipsAdapter
import com.jalralor.JalralorSmart.activityHistory.adapter.ActivityRecordAdapter
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.common.R

class ActivityDayItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val TAG = "ActivityDayItemDecorati"

    /**
     * Reused for every child to avoid allocating during draw.
     */
    private val mRect = Rect()
    private val paint = Paint()
    private var textPaint = TextPaint()
    private var textStartMargin = 0
    private var textTopMargin = 0

    private var rx: Float = 0F
    private var ry: Float = 0F


    init {
        paint.apply {
            isAntiAlias = true
            color = context.getColor(R.color.voice_ble_bg)
        }
        textPaint.apply {
            color = Color.BLACK
            isAntiAlias = true
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // Sizes are recomputed on every draw from the parent's context: 30dp corner radii.
        rx = ScreenUtils.dip2px(parent.context, 30F).toFloat()
        ry = ScreenUtils.dip2px(parent.context, 30F).toFloat()
        textStartMargin = ScreenUtils.dip2px(parent.context, 16F)
        textTopMargin = ScreenUtils.dip2px(parent.context, 8F)
        textPaint.textSize = ScreenUtils.dip2px(parent.context, 13F).toFloat()
        val childCount = parent.childCount
        var childAdapter: RecyclerView.Adapter<*>? = null
        // -1 marks edges that no child has set yet.
        var left = -1
        var right = -1
        var top = -1
        var bottom = -1
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val pos = parent.getChildAdapterPosition(child)
            parent.getDecoratedBoundsWithMargins(child, mRect)
            val childViewHolder = parent.getChildViewHolder(child)
            val adapter = childViewHolder.bindingAdapter
            childAdapter = adapter
            // Adapter position 0 never sets the top, and its left edge becomes the box's starting
            // left.
            if (pos != 0) {
                if (top == -1) {
                    top = mRect.top
                }
                if (adapter is ActivityHealthTipsAdapter ||
                    adapter is ActivityRecordAdapter
                ) {
                    // A holder without a binding position, such as one being removed, stops the
                    // whole draw, so nothing is painted this frame.
                    if (childViewHolder.bindingAdapterPosition == -1)
                        return
                    // A type-0 item starts a new section: the box top moves 16dp below that item
                    // and its left edge becomes the new left, dropping everything above.
                    if ((adapter as BaseMultiItemQuickAdapter<*, *>).getItemViewType(
                            childViewHolder.bindingAdapterPosition
                        ) == 0
                    ) {
                        if (right < mRect.right)
                            right = mRect.right

                        val rectF = RectF(
                            left.toFloat(),
                            top.toFloat(),
                            right.toFloat(),
                            bottom.toFloat()
                        )

                        top = mRect.top + ScreenUtils.dip2px(parent.context, 16F)
                        left = mRect.left
                    }

                }
            } else {
                val rectF = RectF(
                    0F,
                    0F,
                    mRect.right.toFloat(),
                    mRect.bottom.toFloat() - ScreenUtils.dip2px(parent.context, 16F)
                )
                left = mRect.left
            }
            // right keeps the widest edge seen, while bottom simply follows the last child, so the
            // box ends at the bottom of the lowest visible item.
            if (right < mRect.right)
                right = mRect.right
            bottom = mRect.bottom
        }

        // top stays -1 when only position 0 is visible, and then nothing is drawn.
        if (top != -1) {
            // childAdapter holds the adapter of the last visible child, which decides whether
            // drawBackground paints.
            drawBackground(c, RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat()), childAdapter)
        }
    }

    //记录区域的圆角背景
    fun drawBackground(c: Canvas, rectF: RectF, adapter: RecyclerView.Adapter<*>?) {
        if (adapter is ActivityRecordAdapter) {
            c.drawRoundRect(rectF, rx, ry, paint)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)
        val gridLayoutManager: GridLayoutManager = parent.layoutManager as GridLayoutManager
        val spanCount = gridLayoutManager.spanCount
        val spanSize = gridLayoutManager.spanSizeLookup.getSpanSize(pos)
        val spanGroupIndex = gridLayoutManager.spanSizeLookup.getSpanGroupIndex(pos, spanCount)
        val sizeLookup = gridLayoutManager.spanSizeLookup.getSpanIndex(pos, spanCount)
        val childViewHolder = parent.getChildViewHolder(view)
        val adapter = childViewHolder.bindingAdapter
        // Every item gets 20dp above it except adapter position 0, which gets none.
        var top = ScreenUtils.dip2px(parent.context, 20F)
        if (pos == 0) {
            top = 0
        }
        if (adapter is ActivityRecordAdapter) {
            // Record items get 16dp below them, or 24dp in span group 9.
            outRect.bottom = ScreenUtils.dip2px(parent.context, if (spanGroupIndex==9) 24F else 16F   )
            // Single-span record items get no top gap and 6dp on each side. Span index 0 widens
            // its left gap and span index 3 widens its right gap to 20dp, keeping the outer cells
            // inside the rounded background.
            if (spanSize == 1) {
                top = ScreenUtils.dip2px(parent.context, 0F)
                outRect.left = ScreenUtils.dip2px(parent.context, 6F)
                outRect.right = ScreenUtils.dip2px(parent.context, 6F)
                if (sizeLookup == 0) {
                    outRect.left = ScreenUtils.dip2px(parent.context, 20F)
                }
                if (sizeLookup == 3) {
                    outRect.right = ScreenUtils.dip2px(parent.context, 20F)
                }
                info(TAG, "getItemOffsets: $spanGroupIndex")
            }
        }
        // A two-span data item in the first column gets a 12dp right gap, separating it from the
        // item beside it.
        if (adapter is ActivityDataAdapter && sizeLookup == 0 && spanSize == 2) {
            outRect.right = ScreenUtils.dip2px(parent.context, 12F)
        }
        outRect.top = top
    }
}
