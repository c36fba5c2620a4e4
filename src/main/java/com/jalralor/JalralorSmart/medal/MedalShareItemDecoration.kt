/*
 * Staggers share items sideways in a pattern that repeats every three positions, and stacks
 * earlier items above later ones. The offsets themselves stay at the default. The work is done by
 * setting translation properties on the child view each time RecyclerView asks for offsets, so the
 * shift is visual and does not change layout.
 */
package com.jalralor.JalralorSmart.medal

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.info

class MedalShareItemDecoration :
    RecyclerView.ItemDecoration() {
    private val mRect = Rect()
    private val paint = Paint()
    private var textPaint = TextPaint()
    private var negativeMargin = -100
    private val TAG = "MedalShareItemDecoratio"

    init {
        paint.isAntiAlias = true
        paint.color = Color.WHITE
        textPaint.setColor(Color.WHITE)
        textPaint.isAntiAlias = true
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        val childAdapterPosition = parent.getChildAdapterPosition(view)
        info(TAG, "getItemOffsets: " + childAdapterPosition % 3)
        // Example: position 3 gives 0 and moves 36dp left, position 4 gives 1 and moves 12dp
        // right, and position 5 gives 2 and moves 12dp left. A view with no adapter position (-1)
        // gives -1 in Kotlin, so no branch matches.
        when (childAdapterPosition % 3) {
            0 -> view.translationX = -ScreenUtils.dip2px(view.context, 36f).toFloat()
            1 -> view.translationX = ScreenUtils.dip2px(view.context, 12f).toFloat()
            2 -> view.translationX = -ScreenUtils.dip2px(view.context, 12f).toFloat()
        }
        // Lower positions get higher Z, so position 0 (100) draws over position 3 (97) where they
        // overlap.
        view.translationZ = (100 - childAdapterPosition).toFloat()
    }

}
