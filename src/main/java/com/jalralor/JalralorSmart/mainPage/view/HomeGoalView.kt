/*
 * Draws a weight-goal dial: a ring of ticks lit by progress from goalStart toward goalEnd, the
 * percentage and remaining amount in the middle, and start and end labels along the bottom. A
 * caller sets goalStart, goalEnd and currentValue and then invalidates. onDraw sizes rectF from
 * the height, then runs drawBg, drawProgress and drawText. getGoalProgress feeds both the tick
 * coloring and the percentage, each clamped to 0–1. Text size and color are mutated from label to
 * label, so each label depends on the steps before it.
 */
package com.jalralor.JalralorSmart.mainPage.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.common.R

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.abs

class HomeGoalView(private val mcontext: Context, attributeSet: AttributeSet) :
        View(mcontext, attributeSet) {

    private val TAG: String

    //目标进度
    var goalEnd: Float? = null

    //起始位置
    var goalStart: Float? = null

    //当前值
    var currentValue = 0f

    //显示的小数点位数
    private var numberFormat: NumberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH)

    //圆环宽度
    private var strokeWidth = 0

    //View高度
    var circleHeight = 0f

    //弧度画笔
    lateinit var bgCirclePaint: Paint

    //文字画笔
    private lateinit var textPaint: Paint

    //字体大小
    private var textSize = 0

    var startAngle = 120F //开始角度
    var endAngel = 135f //结束角度
    /**
     * drawText sets endAngel to sweepAngel × clamped progress, so 0.5 gives 130; setProgress uses
     * 270 instead.
     */
    var sweepAngel = 260f //进度到的角度

    /**
     * Left and top are inset once here; onDraw sets right and bottom from height on each draw, so
     * the square follows height, not width.
     */
    lateinit var rectF: RectF

    init {
        TAG = "HomeGoalView"
        numberFormat.isGroupingUsed = false
        numberFormat.roundingMode = RoundingMode.DOWN
        numberFormat.maximumFractionDigits = 1

        // circleHeight stays 120dp whatever the measured size, and drawBg rotates about its
        // midpoint.
        strokeWidth = ScreenUtils.dip2px(mcontext, 2f)
        circleHeight = ScreenUtils.dip2px(mcontext, 120f).toFloat()
        textSize = ScreenUtils.dip2px(mcontext, 10f)

        bgCirclePaint = Paint()
        bgCirclePaint.color = Color.parseColor("#E0E2E7")
        bgCirclePaint.isAntiAlias = true
        bgCirclePaint.style = Paint.Style.STROKE
        bgCirclePaint.strokeWidth = strokeWidth.toFloat()
        textPaint = Paint()
        textPaint.color = Color.BLACK
        textPaint.isAntiAlias = true
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = textSize.toFloat()


        rectF = RectF()
        rectF.left = 0f + strokeWidth
        rectF.top = 0f + strokeWidth

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        rectF.right = height.toFloat() - strokeWidth
        rectF.bottom = height.toFloat() - strokeWidth
        drawBg(canvas)
        drawProgress(canvas)
        drawText(canvas)
    }


    /**
     * 环形背景
     */
    fun drawBg(canvas: Canvas?) {
        bgCirclePaint.color = Color.parseColor("#E0E2E7")
        var progress = getGoalProgress()
        info(TAG, "drawText: progress$progress")
        if (progress > 1f) {
            progress = 1f
        }
        if (progress < 0f) {
            progress = 0f
        }
        // save/restore keeps the rotations from carrying into drawText.
        canvas?.save()
        // Loop runs 58 steps, each rotating 10° clockwise, so it laps once (36 steps) and revisits
        // positions 0–21. Positions 15–21 (150°–210° from the top) are skipped, leaving a bottom
        // gap. The second lap repaints positions 0–14.
        var imageNum = 36 + 21
        // Ticks at or below count turn green. At progress 0, count is 21 and indices 36–50 repaint
        // positions 0–14 grey, so nothing visible is lit. At 0.5, count is 36 and positions 22–35
        // plus 0 are lit. At 1, count is 51 and every drawn tick is lit.
        val count = progress * 30 + 21
        for (i in 0..imageNum) {
            bgCirclePaint.color =
                if (i > count) {
                    Color.parseColor("#E0E2E7")
                } else {
                    Color.parseColor("#B7ECDF")
                }

            if (i % 36 < 15 || i % 36 > 21) {
                canvas?.drawLine(
                    width / 2f, 0f, width / 2f, ScreenUtils.dip2px(mcontext, 8f)
                        .toFloat(), bgCirclePaint
                )
            }
            canvas?.rotate(10F, width / 2f, circleHeight / 2f)
        }
        canvas?.restore()
    }

    /**
     * 进度条
     */
    fun drawProgress(canvas: Canvas?) {
        info(TAG, "drawProgress: " + endAngel)
    }

    /**
     * 文字
     */
    fun drawText(canvas: Canvas?) {
        // Draws nothing unless both goals are set.
        if (null != goalEnd && null != goalStart) {
            val rect = Rect()

            val startValue = "${goalStart}kg"
            val endValue = "${goalEnd}kg"

            // Remainder is the absolute gap to goalEnd: goal 60, current 65.5 gives 5.5. Past the
            // goal it stays positive.
            val divValue = getDivValue(goalEnd!!, currentValue)

            // Wording depends only on goal direction, not on currentValue.
            val dayText = if (goalStart!! < goalEnd!!) {
                "还需增重" + divValue + "kg"
            } else {
                "还需减脂" + divValue + "kg"
            }

            //获取完成进度
            var progress = getGoalProgress()
            info(TAG, "drawText: progress" + progress)
            if (progress > 1f) {
                progress = 1f
            }
            if (progress < 0f) {
                progress = 0f
            }
            endAngel = sweepAngel * progress

            drawProgress(canvas)

            // Start, end and current all equal give 0/0 = NaN, which BigDecimal cannot parse.
            val progressText = (numberFormat.format(if (progress.isNaN()) progress * 100
                else BigDecimal(progress.toString()).multiply(BigDecimal(100)))) + "%"

            // Bounds are measured with the paint's current size, so size must be set first. With
            // CENTER alignment, x = width − w/2 puts the end label's right edge on the view edge,
            // and w/2 puts the start label's left edge at 0.
            textPaint.color = resources.getColor(R.color.mainTextColor)
            textPaint.textSize = textSize.toFloat()
            getTextBounds(endValue, rect)
            canvas?.drawText(
                endValue, width - rect.width() / 2.0f,
                (height - rect.height() / 2.0f), textPaint
            )

            textPaint.textSize =
                ScreenUtils.dip2px(mcontext, 24f).toFloat()
            getTextBounds(progressText, rect)
            canvas?.drawText(
                progressText, width / 2.0f, ScreenUtils.dip2px(mcontext, 64f)
                    .toFloat() - rect.height().toFloat() / 2f, textPaint
            )

            //切换字体大小
            textPaint.textSize =
                ScreenUtils.dip2px(mcontext, 12f).toFloat()
            // The start label and remaining text share this 12dp size and color.
            textPaint.color = resources.getColor(R.color.dataUncheckTextColor)
            getTextBounds(startValue, rect)


            canvas?.drawText(
                startValue, rect.width() / 2.0f + 0.0f,
                (height - rect.height() / 2.0f), textPaint
            )

            getTextBounds(dayText, rect)
            canvas?.drawText(
                dayText, width / 2.0f, ScreenUtils.dip2px(mcontext, 82f)
                    .toFloat() - rect.height().toFloat() / 2f, textPaint
            )
        }
    }

    /**
     * 获取目标进度
     */
    fun getGoalProgress(): Float {
        // Progress is distance travelled over the span: start 70, end 60, current 65 gives (70 −
        // 65) / 10 = 0.5. Equal goals divide by zero, giving ±Infinity (clamped by callers) or
        // NaN.
        return if (null != goalEnd && null != goalStart) {
            val divValue = getDivValue(goalEnd!!, goalStart!!)
            val progress = if (goalStart!! < goalEnd!!) {
                (currentValue - goalStart!!) / divValue
            } else {
                (goalStart!! - currentValue) / divValue
            }
            progress
        } else 0f
    }

    /**
     * 获取相减的值
     */
    fun getDivValue(nowValue: Float, lastValue: Float): Float {
        // BigDecimal from each float's decimal string makes 70.3 − 65.1 give 5.2 without binary
        // residue.
        return abs(
            BigDecimal(nowValue.toString()).subtract(BigDecimal(lastValue.toString()))
                .toFloat()
        )
    }

    /**
     * 进度
     */
    fun setProgress(progress: Float) {
        // postInvalidate allows calls off the UI thread; the next drawText replaces endAngel when
        // both goals are set.
        endAngel = 270f * progress
        postInvalidate()
    }


    /**
     * 文字bouds
     */
    fun getTextBounds(drawText: String, mRectText: Rect) {
        textPaint.getTextBounds(drawText, 0, drawText.length, mRectText)
    }
}
