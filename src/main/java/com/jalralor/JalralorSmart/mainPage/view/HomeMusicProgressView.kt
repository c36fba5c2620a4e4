/*
 * Draws a ring-shaped progress indicator: a full background circle with one paint and, on top of
 * it, an arc with a second paint, both stroked 2dp wide with round caps. Each onDraw pass
 * recomputes the arc bounds from the current size, then paints the circle before the arc so the
 * arc covers it. Changing startAngle or endAngel and invalidating the view changes which part of
 * the ring is highlighted.
 */
package com.jalralor.JalralorSmart.mainPage.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.jalralor.JalralorSmart.utils.ScreenUtils

class HomeMusicProgressView(context: Context?, set: AttributeSet?) : View(context, set) {
    var strokeWidth: Float = 0.0f
    lateinit var mPaint: Paint
    lateinit var progressPaint: Paint
    lateinit var rectF: RectF

    var startAngle: Float = 0.0f
    /**
     * Passed to drawArc as the sweep, not as an end angle: from -90 (twelve o'clock), a sweep of
     * 300 runs clockwise over five sixths of the ring.
     */
    var endAngel: Float= 0.0f
    init {
        strokeWidth = ScreenUtils.dip2px(context,2f).toFloat()
        rectF = RectF()
        mPaint = Paint().apply {
            isAntiAlias = true
            isDither = true
            this.strokeWidth = this@HomeMusicProgressView.strokeWidth
            this.style = Paint.Style.STROKE
            this.color = Color.parseColor("#98A2AC")
            strokeCap = Paint.Cap.ROUND
        }
        progressPaint = Paint().apply {
            isAntiAlias = true
            isDither = true
            this.strokeWidth = this@HomeMusicProgressView.strokeWidth
            this.style = Paint.Style.STROKE
            color = Color.parseColor("#B7ECDF")
            strokeCap = Paint.Cap.ROUND
        }
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        startAngle = -90f
        endAngel = 300f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Insets the bounds by one stroke width on every side so the stroke stays inside the view;
        // a 100px view with a 4px stroke gets bounds 4 to 96, and drawBg's radius (100 - 8) / 2 =
        // 46 traces that same circle.
        rectF.set(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth)
        drawBg(canvas)
        drawProgress(canvas)
    }

    fun drawBg(canvas: Canvas?) {
        canvas?.drawCircle(width / 2f, height / 2f, (width - 2 * strokeWidth) / 2, mPaint)
    }

    fun drawProgress(canvas: Canvas?) {
        canvas?.drawArc(rectF, startAngle, endAngel, false, progressPaint)
    }
}
