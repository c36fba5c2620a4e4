/*
 * Reserves and draws section titles in a vertical RecyclerView, with each subclass naming the
 * section of every adapter position through getStickyHeaderName. getItemOffsets leaves a 28 dp
 * band above the first item and above each item whose name differs from the previous one, and a
 * 0.5 dp gap above every other item. onDraw then paints the title text into those bands. Both
 * passes use the same comparison, so the reserved bands and the drawn titles stay in step.
 */
package com.jalralor.JalralorSmart.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.common.R

abstract class AddDeviceFloatingBarItemDecoration(private val mContext: Context) :
    RecyclerView.ItemDecoration() {
    private val TAG = AddDeviceFloatingBarItemDecoration::class.java.simpleName
    private val mTitleHeight: Int

    private val mBackgroundPaint: Paint
    private val mTextPaint: Paint
    private val mTextHeight: Int
    private val mTextBaselineOffset: Int
    private val mTextStartMargin: Int

    private val mLinePaint: Paint
    private val mRect: Rect


    /**
     * @return 类型名称
     */
    abstract fun getStickyHeaderName(adapterPosition: Int): String?


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // 获得这个View 在 Adapter 中位置
        var adapterPosition = parent.getChildAdapterPosition(view)
        if (adapterPosition == 0) {
            outRect.top = mTitleHeight
            return
        }
        val currentHeader = getStickyHeaderName(adapterPosition)
        val prevHeader = getStickyHeaderName(adapterPosition - 1)
        // Names are compared with structural equality, so two null names count as the same
        // section; e.g. names A, A, B give tops of 28 dp, 0.5 dp and 28.5 dp.
        if (currentHeader != prevHeader) {
            outRect.top = mTitleHeight + ScreenUtils.dip2px(parent.context, 0.5f)
            return
        }
        outRect.top = ScreenUtils.dip2px(parent.context, 0.5f)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            val adapterPosition = layoutParams.viewAdapterPosition
            val mHeader = getStickyHeaderName(adapterPosition)
            // The bounds include the top offset set in getItemOffsets, so mRect.top is the top of
            // the reserved title band.
            parent.getDecoratedBoundsWithMargins(view, mRect)
            if (adapterPosition == 0) {
                drawTitleArea(c, mRect, mHeader)
                continue
            }
            if (mHeader != getStickyHeaderName(adapterPosition - 1)) {
                drawTitleArea(c, mRect, mHeader)
            }
        }
    }


    /**
     * A null title draws nothing, yet its space stays reserved. The baseline sits at rect.top plus
     * the text's measured height, so the glyphs start near the top of the band, flush with the
     * item's left edge.
     */
    private fun drawTitleArea(canvas: Canvas, rect: Rect, title: String?) {
        if (title == null) {
            return
        }
        val textY = rect.top
        val bounds = Rect()
        mTextPaint.getTextBounds(title, 0, title.length, bounds)
        canvas.drawText(title, rect.left.toFloat(), (textY + bounds.height()).toFloat(), mTextPaint)
    }


    init {
        val resources = mContext.resources
        mTitleHeight = ScreenUtils.dip2px(mContext, 28f)
        mBackgroundPaint = Paint()
        mBackgroundPaint.color = resources.getColor(R.color.bg_2)

        mTextPaint = Paint()
        mTextPaint.isAntiAlias = true
        mTextPaint.color = ContextCompat.getColor(mContext, R.color.mainTextColor)
        // Paint takes its text size in pixels, so 16 dp is converted here.
        mTextPaint.textSize = ScreenUtils.dip2px(mContext, 16f).toFloat()
        val fontMetrics = mTextPaint.fontMetrics
        mTextHeight = (fontMetrics.bottom - fontMetrics.top).toInt()
        mTextBaselineOffset = fontMetrics.bottom.toInt()

        mTextStartMargin = ScreenUtils.dip2px(mContext, 16f)

        mLinePaint = Paint()
        mLinePaint.strokeWidth = ScreenUtils.dip2px(mContext, 0.5f).toFloat()

        mLinePaint.color = resources.getColor(R.color.grey_2)

        mRect = Rect()
    }
}
