/*
 * Draws a rounded grey background behind each run of consecutive grid items that share a group
 * name from getStickyHeaderName, which subclasses supply. getItemOffsets reserves a gap above each
 * group's first item and below the last item, and gives view types 1 and 2 side insets. onDraw
 * walks the attached children, widens a running left/right span, closes a rectangle whenever the
 * group name changes, and draws one more rectangle for the last group it reached. Margins and the
 * fill paint are set once in init from dp values; the corner radii are recomputed on every draw.
 */
package com.jalralor.JalralorSmart.feedback

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.common.R

import kotlin.math.max
import kotlin.math.min

abstract class FeedBackDetailItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val TAG = "MedalShowItemDecoration"
    private var rx = 0f
    private var ry = 0f
    private val mRect = Rect()
    private var spanGroupIndex = 0
    private val paint: Paint
    private var textPaint = TextPaint()

    /**
     * Consecutive positions that return the same name form one background block; an empty or null
     * name at a position keeps it from starting a new block.
     */
    abstract fun getStickyHeaderName(position: Int): String?

    /**
     * 绘制布局
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // The 24dp corner radii are read again on each draw from the RecyclerView's context, and
        // drawBackground uses them.
        rx = ScreenUtils.dip2px(parent.context, 24f).toFloat()
        ry = ScreenUtils.dip2px(parent.context, 24f).toFloat()
        // 第一个和最后一个元素布局
        var firstAdapterPosition = -1
        // Despite its name, firstAdapterPosition holds the top pixel coordinate of the current
        // group's first child; -1 means no child has been seen yet.
        var bottom = -1
        var right = -1
        // Starting left at Int.MAX_VALUE and right at -1 lets the first child's bounds replace
        // both through min and max.
        var left = Int.MAX_VALUE
        var markTitle: String? = ""
        var lastAdapterPosition = 0
        // Assumes child order follows layout order, so each child's previous adapter position is
        // the row above or beside it.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            lastAdapterPosition = parent.getChildAdapterPosition(child)
            val viewHolder = parent.getChildViewHolder(child)
            val headerName = getStickyHeaderName(lastAdapterPosition)
            parent.getDecoratedBoundsWithMargins(child, mRect)
            val itemViewType = viewHolder.itemViewType
            //记录其中right最大的值，用于绘制矩形时使用
            right = max(right, mRect.right)
            //记录其中left最小的值，用于绘制矩形时使用
            left = min(left, mRect.left)
            // 获取标题类型
            markTitle = headerName
            // 获取上一个标题类型
            val lastMarkTitle =
                    if (lastAdapterPosition == 0) {
                        ""
                    } else getStickyHeaderName(lastAdapterPosition - 1).toString()
            // 绘制矩形
            if (firstAdapterPosition == -1) {
                // The first child opens the first group, taking its top and bottom.
                firstAdapterPosition = mRect.top
                bottom = mRect.bottom
            }
            // A boundary needs a non-empty previous name that differs from a non-empty current
            // name; the closing rectangle runs from the group top plus 2 * topMargin, which skips
            // the gap getItemOffsets reserved there, down to the previous child's bottom plus
            // topMargin, and left/right already include the current child.
            if (!TextUtils.isEmpty(lastMarkTitle)
                    && lastMarkTitle != markTitle && !TextUtils.isEmpty(markTitle)
            ) {
                drawBackground(
                        c, RectF(
                        left.toFloat(), firstAdapterPosition.toFloat() + topMargin * 2,
                        right.toFloat(), bottom.toFloat() + topMargin
                )
                )
                firstAdapterPosition = mRect.top
            }
            // bottom is updated only after the boundary check, so the check above still sees the
            // bottom of the previous child.
            bottom = mRect.bottom
        }
        //检查首和末绘制条件
        if (firstAdapterPosition != -1
                && !TextUtils.isEmpty(
                        markTitle
                )
        ) {
            // The last rectangle spans to the full parent width; its bottom is the last child's
            // bottom when the adapter's final item is on screen, otherwise the parent's bottom so
            // the group appears to continue off screen, plus bottomMargin. The adapter must be
            // non-null.
            drawBackground(
                    c,
                    RectF(
                            left.toFloat(),
                            firstAdapterPosition.toFloat() + topMargin * 2,
                            parent.width.toFloat(),
                            (if (lastAdapterPosition == parent.adapter!!.itemCount - 1) bottom.toFloat() else parent.bottom.toFloat()) + bottomMargin
                    )
            )
        }
    }

    fun drawBackground(c: Canvas, rectF: RectF) {
        c.drawRoundRect(rectF, rx, ry, paint)
    }

    private var rxMargin = 0
    /**
     * Set to 12dp in init; each group's first item gets twice this as its top gap, which onDraw
     * also adds to each rectangle top.
     */
    private var topMargin = 0
    private var rightMargin = 0
    private var bottomMargin = 0
    /**
     * 绘制条目相邻的margin间距
     */
    override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView,
            state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)
        info(TAG, "getItemOffsets: " + parent.adapter?.itemCount)
        // header
        val stickyHeaderName = getStickyHeaderName(pos)
        val lastItemStickyHeaderName =
                if (pos == 0) {
                    ""
                } else getStickyHeaderName(pos - 1).toString()
        // Since && binds tighter than ||, position 0 always gets the top gap, and any other
        // position gets it only when the previous name is non-empty and differs from this one.
        if (pos == 0 || !TextUtils.isEmpty(lastItemStickyHeaderName) && stickyHeaderName != lastItemStickyHeaderName
        ) {
            /**
             * 头部 需加上 stickyHeaderName 高度
             */
            outRect.top = topMargin * 2
        }
        // The final adapter item gets topMargin of bottom space; the adapter must be non-null
        // here.
        if (pos ==parent.adapter?.itemCount!!-1){
            outRect.bottom = topMargin
        }
        // child
        val layoutManager = parent.layoutManager as GridLayoutManager
        spanGroupIndex =
                layoutManager.spanSizeLookup.getSpanGroupIndex(pos, layoutManager.spanCount)
        val spanIndex =
                layoutManager.spanSizeLookup.getSpanIndex(pos, layoutManager.spanCount)
        // Picture (1) and video (2) rows get half of the 32dp rightMargin on each side, 16dp left
        // and 16dp right, while text rows get no side inset.
        if (pos >= 0) {
            when {
                parent.adapter?.getItemViewType(pos) == 1 -> {
                    outRect.left = rightMargin / 2
                    outRect.right = rightMargin / 2
                }
                parent.adapter?.getItemViewType(pos) == 2 -> {
                    outRect.left = rightMargin / 2
                    outRect.right = rightMargin / 2
                }
            }
        }
        info(
                TAG,
                "getItemOffsets: $spanGroupIndex $spanIndex $stickyHeaderName"
        )
    }

    /**
     * This block runs after the margin property initializers above it, so its dp values replace
     * their initial zeros; moving it above those declarations would let the zeros overwrite them.
     */
    init {
        paint = Paint()
        paint.setAntiAlias(true)
        paint.setColor(ContextCompat.getColor(context, R.color.grey_1a))
        textPaint.setColor(ContextCompat.getColor(context, R.color.bg_2))
        textPaint.setAntiAlias(true)
        rxMargin = ScreenUtils.dip2px(context, 32f)
        topMargin = ScreenUtils.dip2px(context, 12f)
        rightMargin = ScreenUtils.dip2px(context, 32f)
        bottomMargin = ScreenUtils.dip2px(context, 4f)
    }

}
