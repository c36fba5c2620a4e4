/*
 * Circular indicator made of a filled inner disc whose colour shows whether massage is running.
 * Once progress is shown, it also draws a grey outer ring and a red clockwise arc starting at the
 * top. updateProgress sets the flags and the sweep angle, then requests a redraw. onDraw calls
 * drawBg before drawProgress, so the arc paints over the ring.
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
import com.jalralor.JalralorSmart.utils.info

/**
 * 按摩进度View
 */
class DmMassageProgressView(context: Context?,attributeSet: AttributeSet?):View(context,attributeSet) {
    private val TAG = "DmMassageProgressView"
    /**
     * Also used as the inset for the arc bounds and the ring radius, so the 1dp stroke is not
     * clipped at the view edge.
     */
    var strokeWidth = ScreenUtils.dip2px(context,1f).toFloat()
    lateinit var rectF: RectF
    lateinit var mPaint: Paint
    lateinit var progressPaint: Paint
    var disableColor = Color.parseColor("#C5CBD1")
    var massageEnable = false//false为按摩停止，true为按摩中
    init {
        rectF = RectF()
        mPaint =  Paint()
        mPaint.isAntiAlias = true
        mPaint.isDither = true
        mPaint.strokeWidth = strokeWidth
        mPaint.style = Paint.Style.FILL
        mPaint.color = Color.parseColor("#454E56")
        mPaint.strokeCap = Paint.Cap.ROUND
        progressPaint = Paint()
        progressPaint.isAntiAlias = true
        progressPaint.isDither = true
        progressPaint.strokeWidth = strokeWidth
        progressPaint.style = Paint.Style.STROKE
        progressPaint.color = Color.parseColor("#E64B38")
        progressPaint.strokeCap = Paint.Cap.ROUND
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }
    var drawProgress = false//是否显示进度
    var startAngle = -90f
    var endAngel = 0f
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The radii below come from width alone, so a view that is not square gets circles sized
        // to its width.
        rectF.set(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth)
        drawBg(canvas)
        drawProgress(canvas)
    }

    /**
     * 绘制背景
     */
    fun drawBg(canvas: Canvas?) {
        if (drawProgress) {
            //显示进度时内边框
            mPaint.style = Paint.Style.STROKE
            mPaint.color = Color.parseColor("#E0E2E7")
            canvas?.drawCircle(
                width / 2f,
                height / 2f,
                (width.toFloat() - strokeWidth * 2) / 2,
                mPaint
            )
        }
        mPaint.style = Paint.Style.FILL
        if (massageEnable){
            /**
             * 按摩开启
             */
            mPaint.color = Color.parseColor("#454E56")//开启
        }else{
            /**
             * 按摩关闭
             */
            mPaint.color = disableColor//关闭
        }
        /**
         * 绘制内圆
         */
        canvas?.drawCircle(
            width / 2f,
            height / 2f,
            (width.toFloat() - strokeWidth * 2 - ScreenUtils.dip2px(context,6f)) / 2,
            mPaint
        )
        info(TAG, "drawBg: $massageEnable")
    }

    /**
     * 绘制进度
     */
    fun drawProgress(canvas: Canvas?) {
        if (drawProgress && massageEnable) {
            // The sweep runs endAngel degrees clockwise from startAngle -90, which is 12 o'clock.
            // Nothing is drawn unless both flags are true.
            canvas?.drawArc(rectF, startAngle, endAngel, false, progressPaint)
        }
    }

    /**
     * 更新进度
     */
    fun updateProgress(progress: Int, total: Int) {
        drawProgress = true
        // Zero progress hides the arc and shows the disc in disableColor. Any other value shows
        // both as running.
        if (progress == 0) {
            drawProgress = false
            massageEnable = false
        } else {
            drawProgress = true
            massageEnable = true
        }
        // This is float division: progress 30 of total 120 gives 360*30/120 = 90, a quarter arc
        // from 12 to 3 o'clock.
        endAngel = 360f * progress / total
        info(TAG, "updateProgress: $endAngel $progress $total")
        // postInvalidate lets this be called off the UI thread.
        postInvalidate()
    }

}
