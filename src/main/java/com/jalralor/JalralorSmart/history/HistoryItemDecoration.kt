/*
 * Draws a grouped timeline for a RecyclerView: items that share a header name form a group, and
 * the first item of each group gets a title band above it. Outside edit mode, a vertical line with
 * a dot at each title runs beside each group. Subclasses supply getStickyHeaderName for a
 * position, and isEmpty. getItemOffsets reserves the space during layout and sets titleMargin,
 * which onDraw and drawTitle read afterwards. onDraw draws the titles, then walks the visible
 * children in order, tracking the vertical span of the current group and drawing its line when the
 * name changes or the last child is reached.
 */
package com.jalralor.JalralorSmart.history

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.health_data.R

abstract class HistoryItemDecoration : RecyclerView.ItemDecoration() {
    private var bottomMargin = 0
    private var titleMargin = 0
    /**
     * Reused across children in onDraw to receive each child's bounds, which include the top
     * offset set in getItemOffsets.
     */
    private var mRect = Rect()
    /**
     * When true, titles start further left and neither lines nor dots are drawn.
     */
    private var isEditMode = false

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        if (isEmpty() == true) return
        val count = parent.childCount

        //对悬浮头部内容填充
        drawTitle(c, parent)
        //如果是在编辑模式，则不需要绘制线条
        if (isEditMode) return

        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = ContextCompat.getColor(parent.context, R.color.feedbackHintTextColor)
        paint.strokeWidth = ScreenUtils.dip2px(parent.context, 1f).toFloat()
        paint.textSize = ScreenUtils.dip2px(parent.context, 12f).toFloat()

        val linePadding = ScreenUtils.dip2px(parent.context, 16f)
        // startY and endY hold the span of the group being drawn; -1 marks that no group has
        // started yet.
        var startY = -1
        var endY = -1
        for (i in 0 until count) {
            val childView = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(childView, mRect)
            val adapterPosition = parent.getChildAdapterPosition(childView)
            val name = getStickyHeaderName(adapterPosition)
            val preHeaderName = if (adapterPosition != 0) getStickyHeaderName(adapterPosition - 1).toString() else ""
            // On the first visible child, a group that continues from above starts titleMargin
            // higher. After the titleMargin added when drawing, its line then begins at the
            // child's top edge instead of below a title.
            if (adapterPosition == 0 || startY == -1) {
                if (name == preHeaderName) {
                    startY = mRect.top - titleMargin
                } else {
                    startY = mRect.top
                    endY = mRect.bottom
                }
            }
            // A new header closes the previous group: its line runs from below that group's title
            // to the bottom of its last named child, and the new group starts at this child's top.
            if (adapterPosition != 0 && name != preHeaderName && !name.isNullOrEmpty()) {
                c.drawLine(
                    linePadding.toFloat(),
                    startY.toFloat() + titleMargin,
                    linePadding.toFloat(),
                    endY.toFloat(),
                    paint
                )
                startY = mRect.top
            }
            // Unnamed items do not extend the group, so the line stops at the last named child.
            if (!name.isNullOrEmpty()) {
                endY = mRect.bottom
            }

            // The last visible child closes the open group; if it starts a group of its own, the
            // line covers only its own bounds below its title.
            if (i == count - 1) {
                if (name.isNullOrEmpty()) {
                    c.drawLine(
                        linePadding.toFloat(),
                        startY.toFloat() + titleMargin,
                        linePadding.toFloat(),
                        endY.toFloat(),
                        paint
                    )
                } else if (name == preHeaderName) {
                    c.drawLine(
                        linePadding.toFloat(),
                        startY.toFloat() + titleMargin,
                        linePadding.toFloat(),
                        endY.toFloat(),
                        paint
                    )
                } else {
                    c.drawLine(
                        linePadding.toFloat(),
                        mRect.top.toFloat() + titleMargin,
                        linePadding.toFloat(),
                        mRect.bottom.toFloat(),
                        paint
                    )
                }
            }
        }
    }

    fun drawTitle(c: Canvas, parent: RecyclerView) {
        // Outside edit mode the text starts further right, leaving room for the line and dot at
        // linePadding.
        val startPadding = if (isEditMode) ScreenUtils.dip2px(parent.context, 12f) else ScreenUtils.dip2px(parent.context, 36f)
        val linePadding = ScreenUtils.dip2px(parent.context, 16f)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = ContextCompat.getColor(parent.context, R.color.dataEditTitleTextColor)
        paint.textSize = ScreenUtils.dip2px(parent.context, 13f).toFloat()
        val count = parent.childCount

        val rect = Rect()
        for (i in 0 until count) {
            val childView = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(childView, rect)
            val adapterPosition = parent.getChildAdapterPosition(childView)
            val headerName = getStickyHeaderName(adapterPosition)
            // Only the first child of each named group gets a title; later members and unnamed
            // children are skipped.
            if (headerName.isNullOrEmpty()) continue
            if (adapterPosition != 0) {
                if (headerName == getStickyHeaderName(adapterPosition - 1)) {
                    continue
                }
            }
            val circleR = ScreenUtils.dip2px(parent.context, 3f).toFloat()
            // Saved before getTextBounds, which overwrites rect with the text bounds.
            val textTop = rect.top
            paint.getTextBounds(headerName, 0, headerName.length, rect)
            paint.color = ContextCompat.getColor(parent.context, com.jalralor.common.R.color.mainTextColor)
            // The baseline sits half a title band below the child's top plus half the text height:
            // with a titleMargin of 32 and a text height of 10, y is top + 21.
            c.drawText(
                headerName, startPadding.toFloat(),
                textTop.toFloat() + titleMargin / 2f + rect.height() / 2f, paint
            )
            if (!isEditMode) {
                paint.color = ContextCompat.getColor(parent.context, com.jalralor.common.R.color.mainBgColor)
                // The dot is centred at x = linePadding, the same x as the line drawn in onDraw.
                c.drawCircle(
                    linePadding.toFloat(),
                    textTop.toFloat() + titleMargin / 2f + circleR / 2f,
                    circleR,
                    paint
                )
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // A null result from isEmpty counts as not empty, so offsets are still applied.
        if (isEmpty() == true) return
        val pos = parent.getChildAdapterPosition(view)
        val title = getStickyHeaderName(pos)

        bottomMargin = ScreenUtils.dip2px(parent.context, 16f)
        titleMargin = ScreenUtils.dip2px(parent.context, 32f)

        // The first item and each item that starts a new name get titleMargin, an item repeating
        // the previous name gets bottomMargin, and an unnamed item gets 0.
        if (pos == 0) {
            //第一条数据，上面留出title的位置，
            outRect.top = titleMargin
            return
        }
        val preTitle = getStickyHeaderName(pos - 1)
        if (TextUtils.isEmpty(title)) {
            //如果不是第一条数据但是为空，也不显示title
            outRect.top = 0
            return
        }
        if (title == preTitle) {
            //title相同不显示title
            outRect.top = bottomMargin
        } else {
            //显示新的title
            outRect.top = titleMargin
        }
    }

    /**
     * When this returns true, getItemOffsets adds no offsets and onDraw draws nothing.
     */
    abstract fun isEmpty(): Boolean?

    abstract fun getStickyHeaderName(position: Int): String?
}
