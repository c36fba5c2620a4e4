/*
 * Draws grouped sections for a medal grid. Items whose getStickyHeaderName values match form one
 * group, and each group gets a rounded background behind its items plus a centred title flanked by
 * two bitmaps. getItemOffsets reserves 72dp above the first row of each group for that title,
 * comparing each item with the one three positions earlier, so the layout is expected to have
 * three columns. onDraw paints the backgrounds under the items and onDrawOver paints the titles
 * over them; setEmpty(true) turns all three off.
 */
package com.jalralor.JalralorSmart.medal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.medal.R

abstract class MedalDataItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Corner radii for group backgrounds, reset to 24dp at the start of every onDraw.
     */
    private var rx: Float = 0.0f
    private var ry: Float = 0.0f
    private var isEmpty = false
    private val mRect = Rect()
    private val TAG = "MedalDataItemDecoration"
    private val paint = Paint()
    private var textPaint = TextPaint()
    private var bitmapLeft: Bitmap? = null
    private var bitmapRight: Bitmap? = null
    private var textStartMargin = 0
    private var textTopMargin = 0
    /**
     * State carried between getItemOffsets calls: the position three before the latest group
     * change, and the span group (row) index where that change happened. Both reset whenever a
     * position below 3 is measured.
     */
    private var lastDrawPosition = 0
    private var spanGroupIndex = 0
    private var marginBitmap = 0

    init {
        paint.apply {
            isAntiAlias = true

            color = ContextCompat.getColor(context, com.jalralor.common.R.color.bg_2)
        }
        textPaint.apply {
            color = ContextCompat.getColor(context, com.jalralor.common.R.color.mainTextColor)

        }

        bitmapLeft = BitmapFactory.decodeResource(context.resources, R.drawable.my_medals_wheat_left_icon)
        bitmapRight = BitmapFactory.decodeResource(context.resources, R.drawable.my_medals_wheat_right_icon)
        textPaint.isAntiAlias = true
        // Offset drawImage uses to place the flanking bitmaps 2.5dp below the text baseline.
        marginBitmap = ScreenUtils.dip2px(context, 2.5F)
    }

    /**
     * 如果判断数据无需判定，则返回空
     */
    abstract fun getStickyHeaderName(position: Int): String?
    fun setEmpty(isEmpty: Boolean) {
        this.isEmpty = isEmpty
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        if (isEmpty) {
            return
        }
        rx = ScreenUtils.dip2px(parent.context, 24f).toFloat()
        ry = ScreenUtils.dip2px(parent.context, 24f).toFloat()

        val childCount = parent.childCount
        var currentHeaderName: String?
        //防止绘制的时候使用的都是默认值，会在这里进行一次默认值的设定
        textStartMargin = ScreenUtils.dip2px(parent.context, 24f)
        textTopMargin = ScreenUtils.dip2px(parent.context, 20f)

        textPaint.textSize = ScreenUtils.dip2px(parent.context, 18f).toFloat()
        // Bounds of the group being collected. Left and top come from the group's first visible
        // item (top moved 12dp down), and right and bottom from the latest item, so a group's
        // rectangle is drawn only once the next group starts or the loop ends.
        var top = -1
        var left = -1
        var right = -1
        var bottom = -1
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            var position: Int = parent.getChildAdapterPosition(view)
            parent.getDecoratedBoundsWithMargins(view, mRect)
            currentHeaderName = getStickyHeaderName(position)

            //绘制当前标签
            if (position != 0) {
                //比较前一个标签的数据，如果前一个于当前的标签不一样，则在开始出进行绘制
                //绘制标签的位置，去前一个为标签
                if (currentHeaderName != getStickyHeaderName(position-1)) {
                    // Draws the previous group's collected rectangle before the bounds restart for
                    // the new group.
                    var header = RectF(
                        left.toFloat(),
                        top.toFloat(),
                        right.toFloat(),
                        bottom.toFloat()
                    )
                    //调整绘制的位置
                    if (header.top <= 0) {
                        // A group that began above the visible area is drawn from 24dp above the
                        // top, so its rounded upper corners are not seen.
                        header.top = -ScreenUtils.dip2px(parent.context, 24f).toFloat()
                    }
                    drawBackground(c, header)

                    //标签的left就是当前view的left
                    left = mRect.left;
                    top = mRect.top + ScreenUtils.dip2px(parent.context, 12f);

                }
            } else {
                //标签的left就是当前view的left
                left = mRect.left;
                //标签的top就是当前view的的top
                top = mRect.top + ScreenUtils.dip2px(parent.context, 12f);
            }
            //标签的right右边就是view的right
            right = mRect.right;
            //标签的bottom数据就是当前view的bottom
            bottom = mRect.bottom;
        }

        //最后一组的背景在循环中没有绘制，这里补上
        if (childCount > 0) {
            // When no visible child started a group, top is still -1 and is lifted to -24dp so the
            // rounded top corners stay off screen.
            val lastTop = if (top == -1) -ScreenUtils.dip2px(parent.context, 24f).toFloat() else top.toFloat()
            drawBackground(c, RectF(left.toFloat(), lastTop, right.toFloat(), bottom.toFloat()))
        }

    }


    /**
     * Runs after the items are drawn, so titles sit on top of them; the same group-start test as
     * in onDraw decides where a title goes.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        if (isEmpty) {
            return
        }
        var top: Int
        var currentHeaderName: String?
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val position: Int = parent.getChildAdapterPosition(view)
            parent.getDecoratedBoundsWithMargins(view, mRect)
            currentHeaderName = getStickyHeaderName(position)
            // The title area starts 12dp below the first item's bounds, matching the background's
            // top in onDraw.
            top = mRect.top + ScreenUtils.dip2px(parent.context, 12f)
            //绘制当前标签
            if (position != 0) {
                //比较前一个标签的数据，如果前一个于当前的标签不一样，则在开始出进行绘制
                //绘制标签的位置，去前一个为标签
                if (currentHeaderName != getStickyHeaderName(position - 1)) {
                    val markPositionX: Int = parent.width / 2
                    // getStickyHeaderName must return non-null at position 0 and at every group
                    // start, because the name is asserted non-null here.
                    drawTitle(c, markPositionX, top.toFloat(), currentHeaderName!!)
                }
            } else {
                val markPositionX: Int = parent.width / 2
                drawTitle(c, markPositionX, top.toFloat(), currentHeaderName!!)
            }
        }


    }

    /**
     * 绘制背景
     */
    fun drawBackground(c: Canvas, header: RectF) {
        c.drawRoundRect(header, rx, ry, paint)
    }

    /**
     * Centres the text on x = i, with its baseline one text height plus 20dp below top; an
     * 80px-wide text at i = 540 starts at x = 500.
     */
    fun drawTitle(c: Canvas, i: Int, top: Float, currentName: String) {
        val rect = Rect()
        textPaint.getTextBounds(currentName, 0, currentName.length, rect)

        c.drawText(currentName, i.toFloat() - rect.width()/2 , top + rect.height() + textTopMargin, textPaint)
        drawImage(c, rect, i, top + rect.height() + textTopMargin)

    }

    /**
     * The left bitmap ends at the text's left edge and the right one starts at its right edge,
     * both with their bottoms marginBitmap below baseline f; for the 80px text at 540 and a
     * 30px-wide bitmap, the left one starts at 470 and the right one at 580.
     */
    fun drawImage(canvas: Canvas, rect: Rect, i: Int, f: Float) {

        //画左边
        bitmapLeft?.let {
            canvas.drawBitmap(it, i - rect.width() / 2 - it.width.toFloat(), f - it.height.toFloat() + marginBitmap , paint)
        }
        //画右边
        bitmapRight?.let {
            canvas.drawBitmap(it, (i + rect.width() / 2).toFloat(), f - it.height.toFloat() + marginBitmap , paint)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        super.getItemOffsets(outRect, view, parent, state)
        if (isEmpty) {
            return
        }
        var top = 0
        val layoutPosition = parent.getChildLayoutPosition(view)

        // The first row, positions 0 to 2 of a three-column grid, always gets the 72dp title space
        // and restarts the carried state.
        if (layoutPosition < 3) {
            top = ScreenUtils.dip2px(parent.context, 72f)
            lastDrawPosition = 0
            spanGroupIndex = 0
        } else {
            // Precondition: the parent must use a GridLayoutManager, or this cast throws.
            val gridLayoutManager = parent.layoutManager as GridLayoutManager
            val currentHeaderName = getStickyHeaderName(layoutPosition)
            // Compares this item with the one a row above; a differing name marks a group change,
            // which is remembered together with this row's span group index.
            if (currentHeaderName != getStickyHeaderName(layoutPosition - 3)) {
                lastDrawPosition = layoutPosition - 3
                spanGroupIndex =
                    gridLayoutManager.spanSizeLookup.getSpanGroupIndex(
                        layoutPosition, gridLayoutManager.spanCount
                    )
            }
            val lastDrawHeaderName = getStickyHeaderName(lastDrawPosition)
            val spanGroupIndexCurrent =
                gridLayoutManager.spanSizeLookup.getSpanGroupIndex(
                    layoutPosition, gridLayoutManager.spanCount
                )
            // Example: headers A for positions 0 to 5 and B from 6 on; position 6 differs from
            // position 3, so lastDrawPosition becomes 3 and the row index is stored; B differs
            // from A within that same row, so 6 gets 72dp, as do 7 and 8 by the same test, while 9
            // onward get none.
            if ((currentHeaderName != lastDrawHeaderName && spanGroupIndexCurrent == spanGroupIndex) || layoutPosition < 3) {
                top = ScreenUtils.dip2px(parent.context, 72f)
            }
        }

        outRect.top = top
    }

}
