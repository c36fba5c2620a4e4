package com.jalralor.JalralorSmart.support

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalralor.JalralorSmart.utils.ScreenUtils

/**
 * Spacing for the two-column grid of help devices.
 */
class HelpDeviceDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val context = parent.context
        val position = parent.getChildAdapterPosition(view)
        val half = ScreenUtils.dip2px(context, 6f)
        // Two columns: each inner edge takes half of the 12dp gap.
        if (position % 2 == 0) outRect.right = half else outRect.left = half
        outRect.bottom = ScreenUtils.dip2px(context, 12f)
    }
}
