/*
 * Draws a disk filled with a sweep gradient over mCircleColors, centered in the padded content
 * area, and turns touch positions into a color from the same table. onDraw stores the center in
 * centerX and centerY on every pass, and calculateAngle reads them, so touches before the first
 * draw are measured from the origin. Each move, up or cancel event goes through calculateAngle to
 * calculateColor, which blends the two table entries around the touch angle and keeps the result
 * in mColor.
 */
package com.jalralor.module_c300i.atmosphereLights

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.min
import kotlin.math.roundToInt

class ColorDiskView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private var r_bgPaint: Float = 0f
    private var r_shaderPaint: Float = 0f
    private var centerX: Float = 0f
    private var centerY: Float = 0f

    //渐变颜色数组
    private val mCircleColors: IntArray =
        intArrayOf(0xffff0000.toInt(), 0xffff00ff.toInt(), 0xff0000ff.toInt(), 0xff00ffff.toInt(),
            0xff00ff00.toInt(), 0xffffff00.toInt(), 0xffff0000.toInt())

    var mDiskPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    var bgPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Last color produced by calculateColor; stays 0 until a touch is handled.
     */
    private var mColor = 0

    init {
        // 创建一个线性渐变效果
        val linearGradient = LinearGradient(
            0f, 0f, (700).toFloat(), (700).toFloat(),
            0xFF222222.toInt(), 0xFF909090.toInt(), Shader.TileMode.CLAMP
        )

        // 为画笔设置线性渐变
        bgPaint.setShader(linearGradient)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        centerX = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val paddingLeft = paddingLeft
        val paddingRight = paddingRight
        val paddingTop = paddingTop
        val paddingBottom = paddingBottom
        val width = width - paddingLeft - paddingRight
        val height = height - paddingTop - paddingBottom

        // The radius fits the disk inside the shorter content side, e.g. a 500 by 300 content area
        // gives 150.
        r_bgPaint = min(width, height) / 2f
        r_shaderPaint = r_bgPaint

        //设置SweepGradient
        val sweepGradient = SweepGradient(
            paddingLeft + width / 2f,
            paddingTop + height / 2f, mCircleColors, null
        )
        // The shader is rebuilt on each draw so it follows size and padding changes; null
        // positions spread the seven colors evenly, and the equal first and last entries close the
        // sweep without a jump.
        mDiskPaint.shader = sweepGradient
        mDiskPaint.setStrokeWidth(r_shaderPaint)
        canvas.drawCircle(
            paddingLeft + width / 2f,
            height / 2f + paddingTop, r_shaderPaint, mDiskPaint
        )
    }

    /**
     * super.onMeasure has already set a size, so when neither dimension is AT_MOST that size
     * stands; each AT_MOST dimension is replaced by 500 pixels.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightTem = 500
        val widthTem = 500
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthTem, heightTem)
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthTem, heightSize)
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, heightTem)
        }
    }


    interface onColorChangeListener

    /**
     * Returns true for every event, including ACTION_DOWN, so the view keeps receiving the rest of
     * the gesture; a color is computed only on move, up and cancel.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL -> {
                val angle = calculateAngle(x, y)
                this.calculateColor(angle)
            }
        }
        return true
    }
    /**
     * Maps an atan2 angle in -PI..PI to a fraction of a turn and interpolates between neighbouring
     * entries. Example: straight above the center gives -PI/2, so unit is -0.25 + 1 = 0.75, p =
     * 0.75 × 6 = 4.5, i = 4, p0 = 0.5, the halfway blend of entries 4 and 5.
     */
    private fun calculateColor(angle: Float): Int {
        var unit = (angle / (2 * PI)).toFloat()
        if (unit < 0) {
            unit += 1.toFloat()
        }
        if (unit <= 0) {
            mColor = mCircleColors[0]
            return mColor
        }
        if (unit >= 1) {
            mColor = mCircleColors[mCircleColors.size - 1]
            return mCircleColors[mCircleColors.size - 1]
        }

        val p = unit * (mCircleColors.size - 1)
        val i: Int = p.toInt()
        val p0 = p - i
        val c0 = mCircleColors[i]
        val c1 = mCircleColors[i + 1]
        val a: Int = this.ave(Color.alpha(c0), Color.alpha(c1), p0)
        val r: Int = this.ave(Color.red(c0), Color.red(c1), p0)
        val g: Int = this.ave(Color.green(c0), Color.green(c1), p0)
        val b: Int = this.ave(Color.blue(c0), Color.blue(c1), p0)

        mColor = Color.argb(a, r, g, b)
        return Color.argb(a, r, g, b)
    }

    fun getColorListener(): onColorChangeListener? {
        return null
    }

    /**
     * 色彩改变监听
     */
    fun setColorListener(colorListener: onColorChangeListener?) {

    }

    /**
     * Angle from the positive x axis around the stored center; screen y grows downward, so
     * positive angles lie below the center.
     */
    private fun calculateAngle(x: Float, y: Float): Float {
        return atan2((y - centerY).toDouble(), (x - centerX).toDouble()).toFloat()
    }

    /**
     * Rounded linear blend from s toward d, e.g. ave(0, 255, 0.5) = 0 + round(127.5) = 128.
     */
    private fun ave(s: Int, d: Int, p: Float): Int {
        return s + (p * (d - s)).roundToInt()
    }

}
