/*
 * Sets spacing for the report grid: every item gets 5 dp above and below, and its side margins
 * depend on view type and grid column. Items of view type 1 get a 24 dp outer margin and 4 dp on
 * the inner side, so two neighbouring cells sit 8 dp apart; all other items get 24 dp on both
 * sides. It needs the RecyclerView to use a GridLayoutManager.
 */
package com.jalralor.JalralorSmart.report

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.info

//GridLayoutManager
class ReportItemDecoration : RecyclerView.ItemDecoration() {
    private val mRect: Rect = Rect()
    private val paint: Paint = Paint()
    private val TAG: String

    init {
        paint.isAntiAlias = true
        paint.color = Color.WHITE
        TAG = "HomeToolItemDecoration"
    }
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // 获取view的位置索引
        val itemPosition = parent.getChildAdapterPosition(view)

        info(TAG, "getItemOffsets: $itemPosition") // 添加打印
        outRect.top = ScreenUtils.dip2px(parent.context, 5f)
        outRect.bottom = ScreenUtils.dip2px(parent.context, 5f)

        val adapter = parent.adapter
        val viewType = adapter?.getItemViewType(itemPosition)
        // The cast throws if any other layout manager is set.
        val layoutManager = parent.layoutManager as GridLayoutManager
        // 获取当前view所在的列索引
        val spanSize = layoutManager.spanSizeLookup.getSpanIndex(
            parent.getChildAdapterPosition(view),
            layoutManager.spanCount
        )
        info(TAG, "getItemOffsets:spanSize $itemPosition $spanSize") // 添加打印
        // In a two-column grid, span index 1 is the right column, so its wide margin goes on the
        // right; index 0 mirrors this with the wide margin on the left.
        if (viewType != null && viewType == 1) {

            if (spanSize == 1) {
                outRect.right = ScreenUtils.dip2px(parent.context, 24f)
                outRect.left = ScreenUtils.dip2px(parent.context, 4f)
            } else {
                outRect.left = ScreenUtils.dip2px(parent.context, 24f)
                outRect.right = ScreenUtils.dip2px(parent.context, 4f)
            }
        }else{
            outRect.left = ScreenUtils.dip2px(parent.context, 24f)
            outRect.right = ScreenUtils.dip2px(parent.context, 24f)
        }
    }
}
