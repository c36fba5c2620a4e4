/*
 * A RecyclerView that clips everything it draws to a rounded rectangle matching its own bounds.
 * onSizeChanged rebuilds the shared clip path for each new size, and dispatchDraw applies that
 * path around the children's drawing.
 */
package com.jalralor.JalralorSmart.mainPage.homePage.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

class RoundedClipRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    private val clipPath = Path()
    private val clipBounds = RectF()
    /**
     * Radius of 12 dp converted to pixels; for example, at density 3.0 this is 36 px.
     */
    private val cornerRadius = 12f * resources.displayMetrics.density

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipBounds.set(0f, 0f, w.toFloat(), h.toFloat())
        // Resetting drops the outline for the old size so the path holds only the current
        // rectangle.
        clipPath.reset()
        clipPath.addRoundRect(
            clipBounds,
            cornerRadius,
            cornerRadius,
            Path.Direction.CW
        )
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Restoring to this saved count afterwards limits the clip to the children's drawing.
        val checkpoint = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(checkpoint)
    }
}
