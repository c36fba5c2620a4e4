/*
 * Adds 12dp, converted to pixels with the list's context, below every row and nothing on the other
 * sides, so rows are separated only vertically.
 */
package com.jalralor.module_healthrecords

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalralor.JalralorSmart.utils.ScreenUtils

/**
 * A 12dp gap below each health record.
 */
class HealthRecordItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val context = parent.context
        outRect.bottom = ScreenUtils.dip2px(context, 12f)
    }
}
