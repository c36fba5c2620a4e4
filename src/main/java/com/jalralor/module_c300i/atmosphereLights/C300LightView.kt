/*
 * Draws a vertical brightness slider: a light rounded track with a gradient fill from the touch
 * position down to the bottom, plus an icon near the bottom. Dragging updates touchY, redraws, and
 * reports a 0 to 100 progress to the listener on every move. A final report is sent on release or
 * cancel, and setProgress moves the fill from code.
 */
package com.jalralor.module_c300i.atmosphereLights

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.equipment.R

class C300LightView(context: Context?, set: AttributeSet?) : View(context, set) {

    private val TAG = "C300LightView"
    var linePaint = Paint()
    var progressPaint = Paint()
    /**
     * Corner radius of the track, which init sets to 16dp converted to pixels.
     */
    var raduis = 0f
    var icSreenLight: Bitmap

    /**
     * Top edge of the fill in view pixels, where 0 means full and height means empty.
     */
    var touchY: Float = 0f

    private var progressChangedListener: onProgressChangedListener? = null

    fun setProgressChangedListener(progressChangedListener: onProgressChangedListener?) {
        this.progressChangedListener = progressChangedListener
    }

    init {
        linePaint.isAntiAlias = true
        linePaint.color = Color.parseColor("#EFEFEF")
        raduis = ScreenUtils.dip2px(context, 16f).toFloat()

        progressPaint.isAntiAlias = true
        progressPaint.color = Color.parseColor("#B7ECDF")

        icSreenLight = BitmapFactory.decodeResource(resources, R.drawable.device_home_brightness)
    }

    fun drawBg(canvas: Canvas) {
        // Draws into an offscreen layer so that the SRC_IN fill below is clipped to the rounded
        // track instead of the whole canvas.
        val saveCount =
            canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), linePaint, Canvas.ALL_SAVE_FLAG)
        val rectF = RectF()
        rectF.left = 0f
        rectF.right = width.toFloat()
        rectF.top = 0f
        rectF.bottom = height.toFloat()
        linePaint.color = Color.parseColor("#EFEFEF")
        canvas.drawRoundRect(rectF, raduis, raduis, linePaint)


        // SRC_IN keeps the gradient only where the rounded rectangle was drawn, which gives the
        // fill rounded bottom corners.
        linePaint.xfermode=PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        val linearGradient = LinearGradient(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            Color.parseColor("#cfB7ECDF"),
            Color.parseColor("#50B7ECDF"),
            Shader.TileMode.CLAMP
        )
        linePaint.shader = linearGradient

        val rectF1 = RectF()
        rectF1.left = 0f
        rectF1.right = width.toFloat()
        rectF1.top = touchY
        rectF1.bottom = height.toFloat()

        canvas.drawRect(rectF1, linePaint)
        // linePaint is reused by drawIcLight and by the next drawBg call, so the mode and shader
        // are cleared before the layer is restored.
        linePaint.xfermode = null
        linePaint.shader = null

        canvas.restoreToCount(saveCount)

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBg(canvas)
        drawIcLight(canvas)
    }

    /**
     * Centres the bitmap horizontally and places its bottom edge 20dp above the view's bottom.
     */
    fun drawIcLight(canvas: Canvas?) {
        canvas?.drawBitmap(
            icSreenLight,
            (width - icSreenLight.width) / 2f,
            height.toFloat() - icSreenLight.height - ScreenUtils.dip2px(context, 20f),
            linePaint
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {

        // ACTION_DOWN alone does not move the fill, so a tap without a drag still reports the
        // previous progress on release.
        when (event?.action) {

            MotionEvent.ACTION_DOWN -> {}
            MotionEvent.ACTION_MOVE -> {
                touchY = event.y
                postInvalidate()
                progressChange()

            }
            MotionEvent.ACTION_UP -> {
                progressChangeFinish()
            }
            MotionEvent.ACTION_CANCEL -> {
                progressChangeFinish()
            }
        }

        // Returning true for every event, including DOWN, keeps the following MOVE and UP events
        // coming to this view.
        return true
    }

    fun progressChange() {
        val curProgress = getCurProgress()
        progressChangedListener?.onProgressChanged(curProgress.toInt())
        Log.i(TAG, "progressChange: $curProgress")
    }

    fun getCurProgress(): Float {
        // This is the share of the height below touchY as a percentage, clamped to 0..100. With
        // height 400, touchY 100 gives 75, and a drag above the top to touchY -20 gives 105, which
        // is clamped to 100.
        var curProgress = (height.toFloat() - touchY) / height * 100
        if (curProgress > 100) {
            curProgress = 100f
        }

        if (curProgress < 0) {
            curProgress = 0f
        }

        return curProgress
    }

    fun progressChangeFinish() {
        val curProgress = getCurProgress()
        progressChangedListener?.onProgressChangeFinish(curProgress.toInt())
        Log.i(TAG, "progressChange: $curProgress")
    }

    fun setProgress(progress: Float) {
        // Takes a fraction, not a percentage: with height 400, setProgress(0.25f) sets touchY to
        // 300, which getCurProgress reads back as 25.
        touchY = height.toFloat() - progress * height
        postInvalidate()
    }

    interface onProgressChangedListener {
        fun onProgressChanged(progress: Int)
        fun onProgressChangeFinish(progress: Int)
    }
}
