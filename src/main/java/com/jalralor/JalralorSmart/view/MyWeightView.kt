/*
 * A half-circle dial picker that the user turns by dragging, with value labels set around the
 * bottom-center of the view and a fixed red arc marking the selection at the top. The shared state
 * is mStartAngle, the angle of the minValue label, where 90 puts it under the marker. onDraw
 * paints the gradient disc, then the marker, then the indicator bitmap, then the labels, which are
 * placed by rotating the canvas from mStartAngle in steps of lineAngel. On ACTION_DOWN the touch
 * angle is recorded, and on ACTION_MOVE each change in that angle shifts mStartAngle. On ACTION_UP
 * or ACTION_CANCEL the dial animates to the nearest whole value through the "AnimValue" property,
 * and goalValueListener is told the new value.
 */
package com.jalralor.JalralorSmart.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller

import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.common.R

import java.text.NumberFormat
import java.util.Locale

class MyWeightView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    lateinit var linePaint: Paint
    lateinit var bgPaint: Paint
    lateinit var textPaint: TextPaint
    lateinit var bitmapIndicator: Bitmap

    // 根据实际布局高度调整
    var radius = 0
    /**
     * The value range is inclusive: with the defaults 0..9 and a span of 1, (9-0)/1 = 9 steps give
     * 10 labels.
     */
    var maxValue = 9

    var minValue = 0

    /**
     * 一般情况下这个值为1
     */
    var spanValue = 1

    var centerX = 0f
    var centerY = 0f

    /**

     *  offsetAngle 和 endAngle 是计算有效值的一种方式

     */
    var offsetAngle = 15.0f

    /**
     * Rotation in degrees of the minValue label, kept by updateRangeAngel within [90 -
     * steps*lineAngel, 90], which is about [-70.7, 90] with the defaults.
     */
    var mStartAngle: Float = 15.0f

    /**
     * Together with offsetAngle, this bounds the dial positions where labels are drawn (see
     * isRangValue).
     */
    var mEndAngle: Float = 160.0f

    //主刻度之间的刻度值s
    var lineCount = 7
    private val TAG = "MyWeightView"
    var mScroller: Scroller? = null
    var mVelocityTracker: VelocityTracker? = null
    var mMinVelocity = 0
    var textLineStrokeWidth = 0
    var normalLineStrokeWidth = 0
    var normalLineLength = 0
    var textLineLength = 0
    var lineTopMargin = 0f
    var textTopMargin = 0f
    /**
     * Degrees between neighbouring values, set once in init from lineCount, so later changes to
     * lineCount do not affect it.
     */
    var lineAngel: Float  //每个小的线的角度
    var selectedValue: Float  //当前选择的值
    /**
     * Angle in degrees of the last DOWN or MOVE touch, used as the baseline for the next drag
     * delta.
     */
    var startDegree = 0.0//开始角度
    lateinit var mRectFInnerArc: RectF
    var mLastX = 0
    var lastY = 0f

    init {
        mScroller = Scroller(context)
        val configuration: ViewConfiguration = ViewConfiguration.get(context!!)
        mMinVelocity = configuration.scaledMinimumFlingVelocity
        info(TAG, ":$mMinVelocity ")

        bitmapIndicator =
            BitmapFactory.decodeResource(resources, R.drawable.goal_indicator)

        linePaint = Paint()
        linePaint.color = Color.WHITE
        bgPaint = Paint()
        bgPaint.isAntiAlias = true
        bgPaint.color = resources.getColor(R.color.mainBgColor)

        //text标示线宽度
        textLineStrokeWidth = ScreenUtils.dip2px(context, 2.0f)
        normalLineStrokeWidth = ScreenUtils.dip2px(context, 1.0f)
        linePaint.strokeWidth = normalLineStrokeWidth.toFloat()
        linePaint.isAntiAlias = true
        textPaint = TextPaint()
        textPaint.color = resources.getColor(R.color.mainTextColor)
        textPaint.textSize = ScreenUtils.dip2px(context, 24f).toFloat()
        textPaint.isAntiAlias = true
        textPaint.textAlign = Paint.Align.LEFT
        normalLineLength = ScreenUtils.dip2px(context, 24f)
        textLineLength = ScreenUtils.dip2px(context, 36f)
        lineTopMargin = ScreenUtils.dip2px(context, 16f).toFloat()
        textTopMargin = ScreenUtils.dip2px(context, 16f).toFloat()
        mRectFInnerArc = RectF()
        // 125 / 7 gives about 17.857 degrees per value.
        lineAngel = 125 / lineCount.toFloat()
        Log.i(TAG, "init: ")
        // Starts at minValue, whatever the initial mStartAngle is.
        selectedValue = minValue.toFloat()
    }

    /**
     * The order matters: drawBackground sets centerX/centerY, which drawLine rotates about, and
     * drawLine runs last because it leaves the canvas rotated.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBackground(canvas)
        drawCenterLine(canvas)
        drawIndicator(canvas)
        drawLine(canvas)
    }


    //画出中心线
    fun drawCenterLine(pCanvas: Canvas?) {
        linePaint.color = Color.RED
        linePaint.strokeWidth = ScreenUtils.dip2px(context, 2.0f).toFloat()
        linePaint.style = Paint.Style.STROKE
        val rectF1 = RectF()
        rectF1.set(
            width / 2f - radius,
            centerY - radius + (ScreenUtils.dip2px(context, 2.0f).toFloat()) / 2f,
            width / 2f + radius,
            centerY + radius
        )
        // The sweep runs from -98.5 to -81 degrees, with -90 at the top, so it is a short red mark
        // at the top of the circle. linePaint keeps this color and width afterwards.
        pCanvas?.drawArc(rectF1, -98.5f, 17.5f, false, linePaint)
    }


    /**
     * 绘制背景色
     */
    fun drawBackground(canvas: Canvas) {
        // radius equals the measured height, so the circle is centered on the bottom edge and only
        // its upper half is visible.
        centerX = width / 2.0f
        centerY = radius.toFloat()
        val startColor: Int = resources.getColor(R.color.bg_goal_start)
        val bgColor: Int = resources.getColor(R.color.bg_2)
        // The gradient runs vertically from the top edge (y=0) down to the center (y=radius).
        val linearGradient = LinearGradient(
            0f, 0f, 0f, radius.toFloat(), startColor, bgColor,
            Shader.TileMode.CLAMP
        )//CLAMP--如果着色器绘制的边界之外，然后重复着色器的边缘颜色
        bgPaint.setShader(linearGradient)
        canvas.drawCircle(centerX, centerY, radius.toFloat(), bgPaint)
    }

    /**
     * 画出指针
     *
     * @param canvas
     */
    fun drawIndicator(canvas: Canvas) {
        val matrix = Matrix()
        // Centers the bitmap horizontally and places its bottom edge 67dp above the bottom of the
        // view.
        matrix.postTranslate(
            (width / 2 - bitmapIndicator.width / 2).toFloat(),
            (height - bitmapIndicator.height - ScreenUtils.dip2px(context, 67.0f)).toFloat()
        )
        canvas.drawBitmap(bitmapIndicator, matrix, null)
    }

    /**
     * 绘制刻度
     *
     * @param canvas Canvas
     */
    fun drawLine(canvas: Canvas) {
        val count = (maxValue - minValue) / spanValue
        info(TAG, "drawLine: ${count * lineAngel}")
        // After this rotation, canvas "up" points at the minValue position. For example,
        // mStartAngle 90 gives no rotation, so minValue sits at the top.
        canvas.rotate((mStartAngle - 90), (centerX), (centerY)) //要根据开始角度以中心点进行旋转

        var angel = 0f
        // Each pass draws a label at the top of the current rotation and then turns the canvas
        // clockwise by lineAngel for the next value.
        for (i in 0..count) {
            val value = i * spanValue + minValue
            drawText(canvas, value)
            if (i % 5 == 0) {
                //每5个刻度加粗
                linePaint.strokeWidth = textLineStrokeWidth.toFloat()
            } else {
                linePaint.strokeWidth = normalLineStrokeWidth.toFloat()
            }
            isRangValue(value)
            angel += lineAngel
            info(TAG, "drawLine: ${angel} ${value} ${selectedValue}")
            canvas.rotate(lineAngel, centerX, centerY)
        }

    }

    fun drawText(canvas: Canvas, i: Int) {
        // The label is drawn centered horizontally near the top edge, with its baseline at
        // textTopMargin plus the text height.
        canvas.save()

        val textBound = Rect()
        val text = ".$i"
        textPaint.getTextBounds(text, 0, text.length, textBound)
        if (isRangValue(i)) {
            //选中的值高亮
            if ((selectedValue).toInt() == i) {
                textPaint.alpha = 255
            } else {
                textPaint.alpha = 100
            }
            canvas.drawText(
                text, width / 2.0f - textBound.width() / 2,
                (textTopMargin + textBound.height()), textPaint
            )
        }
        canvas.restore()
    }

    /**
     * 判断value是否是有效值
     *
     * @param value
     * @return value是否在有效范围内
     */
    fun isRangValue(value: Int): Boolean {
        // A label is shown when its dial angle, mStartAngle + steps*lineAngel, lies between
        // offsetAngle and mEndAngle. For example, mStartAngle 15 gives star 0 and end 145/17.857 ≈
        // 8.1, so values 0..8 are shown.
        val star = (offsetAngle - mStartAngle) / lineAngel * spanValue
        val end = (mEndAngle - mStartAngle) / lineAngel * spanValue
        return value >= (minValue + star.toInt()) && value <= (minValue + end.toInt())
    }

    fun acquireVelocityTracker(event: MotionEvent?) {
        // The tracker is created lazily on the first event and released on ACTION_UP,
        // ACTION_CANCEL or detach.
        if (null == mVelocityTracker) {
            mVelocityTracker = VelocityTracker.obtain()
        }
        mVelocityTracker?.addMovement(event)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mVelocityTracker?.recycle()
        mVelocityTracker = null
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        acquireVelocityTracker(event)
        val action = event?.action
        if (action != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                if (mScroller != null) {
                    mScroller!!.forceFinished(true)
                }
                mAnimatorSet?.cancel()
                // The angle comes from atan2(height - y, width/2 - x) about the bottom-center: 90
                // at the top center, rising toward 180 to the right.
                val x = event!!.x
                val y = event.y
                //找出所触摸点相对底部中心点的角度
                startDegree =
                    ((Math.atan2(height.toDouble() - y, width.toDouble() / 2 - x)) / Math.PI) * 180
                // Returning true on ACTION_DOWN makes the view receive the following MOVE and UP
                // events.
                return true
            }
        }
        if (action != null) {
            if (action == MotionEvent.ACTION_MOVE) {
                changeValue(event!!.x, event.y)
            }
        }
        if ((action != null && action == MotionEvent.ACTION_UP) || (action != null && action == MotionEvent.ACTION_CANCEL)) {
            // The dial snaps to the nearest value. For example, mStartAngle 50 gives offset 40 and
            // 40/17.857 ≈ 2.24, with remainder 4.29 below half a step (8.93), so it settles on
            // value 2. mStartAngle 40 gives remainder 14.29, so it rounds up to 3.
            val offset = 90 - mStartAngle
            val angel = (90 - mStartAngle) / lineAngel * spanValue
            info(TAG, "onTouchEvent: $mStartAngle")
            val leftAngel = offset % lineAngel
            val instance = NumberFormat.getInstance(Locale.UK)
            instance.maximumFractionDigits = 1
            // An exact remainder of 0 means updateValue already reported the value during the
            // move, so nothing snaps here.
            if (leftAngel != 0f) {
                val lastCount = (offset / lineAngel).toInt()
                info(TAG, "updateValue:lastCount $lastCount $leftAngel")
                if (leftAngel > lineAngel / 2) {
                    setCurrentValue(angel.toInt() + 1.0f + minValue)
                    val format: String = instance.format(angel.toInt() + 1 + minValue)
                    // The UK locale formats with a dot decimal separator, so toFloat can parse the
                    // string.
                    selectedValue = format.toFloat()
                } else {
                    setCurrentValue((angel).toInt().toFloat() + minValue)
                    val format: String = instance.format(angel.toInt() + minValue)
                    selectedValue = format.toFloat()
                }
                goalValueListener?.onGoalValueUpdate(selectedValue)
            }
            lastY = event!!.y
            mLastX = event.x.toInt()
            mVelocityTracker?.recycle()
            mVelocityTracker = null
        }
        return super.onTouchEvent(event)
    }

    /**
     *计算角度
     */
    fun changeValue(x: Float, y: Float) {

        // The angle is in radians, measured like startDegree.
        val degree: Double =
            (Math.atan2(height.toDouble() - y, width.toDouble() / 2 - x))
        roate(degree)
    }

    fun roate(degree: Double) {
        // Only touches above the bottom edge give a positive angle. Each move adds the change, for
        // example 92° to 95° adds 3° to mStartAngle.
        if (degree > 0) {
            val angel = (degree / Math.PI) * 180;
            val deltaAngel = angel - startDegree;
            info(TAG, "roate: ${deltaAngel}")
            update(deltaAngel);
            startDegree = angel;
        }
    }

    fun updateValue() {
        // This reports a value only when mStartAngle lands exactly on a step, for example offset 0
        // giving minValue.
        val offset = 90 - mStartAngle
        val value = offset / lineAngel * spanValue
        val leftAngel = offset % lineAngel
        if (leftAngel == 0f) {
            info(TAG, "updateValue: ${lineAngel} ${value}")
            val instance = NumberFormat.getInstance(Locale.UK)
            instance.maximumFractionDigits = 1
            val format: String = instance.format(value + minValue)
            selectedValue = (format.toFloat())
            goalValueListener?.onGoalValueUpdate(selectedValue)
        }


    }

    fun update(deltaAngel: Double) {
        // The step order is shift, clamp, compute the value, then redraw.
        mStartAngle += (deltaAngel).toFloat()
        updateRangeAngel()
        updateValue()
        postInvalidate()
    }

    fun setCurrentValue(selectedValue: Float) {
        this.selectedValue = selectedValue
        info(TAG, "setCurrentValue: $selectedValue")
        // This inverts the snap formula. For example, value 3 gives 90 - 3*17.857 ≈ 36.43 degrees.
        val endAngel = 90 - (selectedValue - minValue) / spanValue * lineAngel
        anim(endAngel)
    }

    // 由ObjectAnimator通过属性名"AnimValue"调用
    fun setAnimValue(mStartAngle: Float) {
        // Each animation frame only moves and clamps the dial. It leaves selectedValue unchanged.
        this.mStartAngle = mStartAngle
        updateRangeAngel()
        postInvalidate()
    }

    /**
     * This is kept so that ACTION_DOWN can cancel a running snap animation.
     */
    private var mAnimatorSet: AnimatorSet? = null

    fun anim(selectAngel: Float) {
        // ObjectAnimator calls setAnimValue with values running from the current mStartAngle to
        // the target, slowing toward the end.
        val mObjectAnimator1 = ObjectAnimator.ofFloat(
            this, "AnimValue",
            mStartAngle, selectAngel
        )
        val animatorSet = AnimatorSet()
        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.setTarget(this)
        animatorSet.play(mObjectAnimator1)
        animatorSet.start()
        mAnimatorSet = animatorSet
    }

    fun updateRangeAngel() {
        // Integer steps times lineAngel. For example, 9 steps give 90 - 160.7 = -70.7.
        var minAngle = 90 - ((maxValue - minValue) / spanValue) * lineAngel
        if (mStartAngle < minAngle) {
            mStartAngle = minAngle
        }
        if (mStartAngle >= 90.0f) {
            mStartAngle = 90.0f
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The measured height becomes the radius, which puts the circle center on the bottom edge.
        radius = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, radius)
    }

    override fun computeScroll() {
        super.computeScroll()
        // While the scroller is still running, reaching finalX resets mLastX to 0.
        if (this@MyWeightView.mScroller!!.computeScrollOffset()) {
            info(
                TAG,
                "computeScroll: " + this@MyWeightView.mScroller!!.currX + " " + (this@MyWeightView.mScroller?.finalX).toString()
            )
            if ((this@MyWeightView.mScroller!!.currX) == this@MyWeightView.mScroller!!.finalX) {
                mLastX = 0
            } else {
                this@MyWeightView.mScroller!!.currX
                this@MyWeightView.mScroller?.finalX!!
            }
        }
    }

    /**
     * The method has an empty default body, so implementers override it only if needed.
     */
    interface GoalUpdateListener {
        fun onGoalValueUpdate(selectedValue: Float) {}
    }


    /**
     * This is notified with selectedValue after a snap, or when a drag lands exactly on a value.
     */
    var goalValueListener: GoalUpdateListener? = null

}
