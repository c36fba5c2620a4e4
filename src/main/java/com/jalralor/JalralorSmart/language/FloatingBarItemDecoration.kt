/*
 * Draws a titled band above the first row and above every row whose section name differs from the
 * row before it, and a thin line under every row. getItemOffsets reserves the band height as each
 * such row's top inset, and onDraw paints the band into that same inset, so both must use the same
 * name comparison. Subclasses supply the names through getStickyHeaderName. The paints and text
 * metrics are built once in init and reused on every draw.
 */
package com.jalralor.JalralorSmart.language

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
 * A {@link RecyclerView.ItemDecoration} which draws section heads.
 *
 *
 * To use this class, implement the {@link #getStickyHeaderName(int)} method to provide section titles
 * for individual elements in the data set.
 */
abstract class FloatingBarItemDecoration(private val mContext: Context) :
    RecyclerView.ItemDecoration() {
    private val TAG = FloatingBarItemDecoration::class.java.simpleName

    /**
     * Band height of 34dp in pixels, used both as the reserved inset and as the painted
     * rectangle's height.
     */
    private val mTitleHeight: Int
    private val mBackgroundPaint: Paint
    private val mTextPaint: Paint
    private val mLinePaint: Paint
    /**
     * Full glyph box height (fontMetrics bottom minus top), used to centre the text vertically in
     * the band.
     */
    private val mTextHeight: Int
    private val mTextStartMargin: Int
    /**
     * Descent below the baseline, subtracted so that the text box's bottom, not its baseline, sits
     * at the centred position.
     */
    private val mTextBaselineOffset: Int

    init {
        val resources = mContext.resources
        mTitleHeight = ScreenUtils.dip2px(mContext, 34f)
        mBackgroundPaint = Paint()
        mBackgroundPaint.color = resources.getColor(R.color.bg_2)
        mTextPaint = Paint()
        mTextPaint.isAntiAlias = true
        mTextPaint.color = ContextCompat.getColor(mContext, R.color.mainTextColor)
        mTextPaint.textSize = ScreenUtils.dip2px(mContext, 14f).toFloat()
        val metrics = mTextPaint.fontMetrics
        mTextHeight = (metrics.bottom - metrics.top).toInt()
        mTextBaselineOffset = metrics.bottom.toInt()
        mTextStartMargin = ScreenUtils.dip2px(mContext, 16f)
        mLinePaint = Paint()
        mLinePaint.strokeWidth = ScreenUtils.dip2px(mContext, 0.5f).toFloat()
        mLinePaint.color = resources.getColor(R.color.grey_2)
    }


    // 获取当前position的标题名称
    abstract fun getStickyHeaderName(position: Int): String?

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // The first row always gets a band and, unlike the later rows, no extra 0.5dp gap.
        if (position == 0) {
            // 第0条，有标题
            outRect.top = mTitleHeight
        } else {
            val name = getStickyHeaderName(position)
            // The names are nullable Strings compared by value, so two nulls count as the same
            // section. For names A, A, B, row 1 gets only 0.5dp and row 2 gets the 34dp band plus
            // 0.5dp.
            outRect.top = if (name != getStickyHeaderName(position - 1)) {
                mTitleHeight + ScreenUtils.dip2px(
                    parent.context, 0.5f
                )
            } else {
                ScreenUtils.dip2px(parent.context, 0.5f)
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val params = view.layoutParams as RecyclerView.LayoutParams
            val position = params.viewAdapterPosition
            val name = getStickyHeaderName(position)
            if (position == 0) {
                // 第0条，有标题
                drawTitleArea(c, left, right, view, params, name.orEmpty())
            } else {
                // Same test as in getItemOffsets, so a band is painted only where space was
                // reserved for it.
                if (name != getStickyHeaderName(position - 1)) {
                    // 插入标题
                    drawTitleArea(c, left, right, view, params, name.orEmpty())
                }
            }

            // 画Item分割线
            c.drawLine(
                left.toFloat(), view.bottom.toFloat(), right.toFloat(), view.bottom.toFloat(),
                mLinePaint
            )
        }
    }

    /**
     * 绘制标题栏
     */
    private fun drawTitleArea(
        c: Canvas, left: Int, right: Int, view: View,
        params: RecyclerView.LayoutParams, name: String
    ) {
        // Spans from the item's top margin edge up by mTitleHeight, which is exactly the inset
        // added in getItemOffsets.
        c.drawRect(
            left.toFloat(), (view.top - params.topMargin - mTitleHeight).toFloat(),
            right.toFloat(), (view.top - params.topMargin).toFloat(), mBackgroundPaint
        )
        c.drawText(
            name,
            (view.paddingLeft + mTextStartMargin).toFloat(),
            (view.top - params.topMargin - (mTitleHeight - mTextHeight) / 2 - mTextBaselineOffset).toFloat(),
            mTextPaint
        )
    }
}
