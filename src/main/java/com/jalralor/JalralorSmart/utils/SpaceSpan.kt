/*
 * A ReplacementSpan that takes a fixed pixel width and paints a solid colored rectangle in place
 * of the text it covers.
 */
package com.jalralor.JalralorSmart.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class SpaceSpan(private val width: Int, color: Int) : ReplacementSpan() {
    /**
     * This is a separate Paint, so the text paint passed to draw is never recolored.
     */
    private val paint = Paint()

    init {
        paint.color = color
        paint.style = Paint.Style.FILL
    }

    override fun getSize(
        paint: Paint, text: CharSequence?, start: Int, end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // The width ignores the text, and fm is left untouched, so the surrounding text sets the
        // line height.
        return width
    }

    /**
     * The rectangle spans from the line's top to its bottom, starting at x.
     */
    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        // 用指定颜色填充占位区域
        canvas.drawRect(x, top.toFloat(), x + width, bottom.toFloat(), this.paint)
    }
}
