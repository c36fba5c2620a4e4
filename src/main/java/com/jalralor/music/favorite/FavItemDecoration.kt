/*
 * Gives each tile 4dp on both sides and 8dp below, so two neighbouring tiles sit 8dp apart while
 * the grid's outer edges keep only 4dp.
 */
package com.jalralor.music.favorite

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalralor.JalralorSmart.utils.ScreenUtils

/**
 * Even spacing between the favourite tiles of the grid.
 */
class FavItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val context = parent.context
        val half = ScreenUtils.dip2px(context, 4f)
        outRect.left = half
        outRect.right = half
        outRect.bottom = ScreenUtils.dip2px(context, 8f)
    }
}
