/*
 * Draws a horizontal indicator: a rounded background filling the view, with a rounded segment half
 * the view's width on top whose position follows progress.
 */
package com.jalralor.JalralorSmart.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.jalralor.JalralorSmart.utils.ScreenUtils

class ToolIndicatorView(context: Context,attrs: AttributeSet?) : View(context,attrs) {

    private val TAG = "ToolIndicatorView"

    var progress: Float = 0f

    lateinit var linePaint: Paint
    var radius:Int = 0

    init {
        setLayerType( View.LAYER_TYPE_SOFTWARE, null)
        // 2dp corner radius, shared by both rounded rects.
        radius = ScreenUtils.dip2px(context,2f)
        linePaint = Paint()
        linePaint.color = Color.WHITE
        linePaint.isAntiAlias = true
    }
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBg(canvas)
        drawProgress(canvas)
    }
    fun drawBg(canvas: Canvas?){
        val rect = RectF()
        rect.left = 0F
        rect.right = width.toFloat()
        rect.top = 0F
        rect.bottom = height.toFloat()
        linePaint.color =  Color.parseColor("#20E64B38")
        canvas?.drawRoundRect(rect,radius.toFloat(),radius.toFloat(),linePaint)
    }

    fun drawProgress(canvas: Canvas?){
        val rect = RectF()
        val left = width / 2f
        // The segment slides across the other half: with width 200, progress 0 covers 0..100, 0.5
        // covers 50..150 and 1 covers 100..200.
        rect.left = left * progress
        rect.right = rect.left + width / 2f
        rect.top = 0F
        rect.bottom = height.toFloat()
        linePaint.color =  Color.parseColor("#E64B38")
        canvas?.drawRoundRect(rect,radius.toFloat(),radius.toFloat(),linePaint)
    }

    fun setDrawProgress(process: Float){
        // Values above 1 become 1; any other value is stored as given before the redraw.
        progress = if (process>1f) 1f else process
        postInvalidate()
    }

    /**
     * Uses both spec sizes directly whatever the mode.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
    }
}
