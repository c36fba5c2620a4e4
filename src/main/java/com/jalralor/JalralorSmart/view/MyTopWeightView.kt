/*
 * A semicircular dial picker: a circle whose radius is the view height is centred on the bottom
 * edge. Number labels are drawn around the circle by rotating the canvas, and the value under the
 * top centre is the selection. mStartAngle holds the rotation. Drags change it by the angle swept
 * around the bottom centre, and animations set it through setAnimValue; updateRangeAngel clamps
 * each change before a redraw. On release, cutDown snaps the rotation to the nearest whole step
 * and reports the rounded value through goalValueListener.
 */
package com.jalralor.JalralorSmart.view

import android.annotation.SuppressLint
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
import kotlin.math.PI
import kotlin.math.atan2

class MyTopWeightView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    private val TAG = "MyWeightView"
    /**
     * Set in drawBackground on every frame. drawLine and drawCenterLine read them, so
     * drawBackground has to run first in onDraw.
     */
    var centerX = 0f
    var centerY = 0f
    /**
     * Equal to the measured height, so the dial's centre sits on the bottom edge and only its
     * upper half is visible.
     */
    var radius = 0
    /**
     * Angle in degrees of the last touch point around the bottom centre, from atan2(height - y,
     * width/2 - x): 90 is straight above, less than 90 is to the left and more than 90 is to the
     * right.
     */
    var startDegree = 0.0
    var lastY = 0f
    var mScroller: Scroller? = null

    /* 最小抛速度威力大小 */
    var mMinVelocity = 0

    //刻度最小值
    var minValue = 0
    //刻度最大值
    var maxValue = 220
    //刻度间隔数值
    var spanValue = 1
    //起始角偏移量
    var offsetAngle = 15f
    //刻度线段起始角
    var mStartAngle = 15f
    //刻度线段结束角
    var mEndAngle = 160f
    //刻度线个数
    var lineCount = 10
    //中心圆环视图
    lateinit var bitmapIndicator: Bitmap
    //刻度线画笔
    lateinit var linePaint : Paint
    //刻度文字画笔
    lateinit var textPaint : TextPaint
    //指示器背景画笔
    lateinit var bgPaint: Paint
    //刻度线粗细宽度
    var textLineStrokeWidth = 0
    //普通线粗细宽度
    var normalLineStrokeWidth = 0
    //普通刻度线长度
    var normalLineLength = 0
    //数字刻度线长度
    var textLineLength  = 0
    //刻度线上边距
    var lineTopMargin = 0f
    //文字顶部距离
    var textTopMargin = 0f
    lateinit var mRectFInnerArc : RectF//内弧
    //每个刻度角度
    var lineAngel = 0f

    var selectedValue = 0.0f

    init {
        mScroller = Scroller(context)
        // context is dereferenced with !!, so constructing the view with a null context throws
        // here.
        mMinVelocity = ViewConfiguration.get(context!!).scaledMinimumFlingVelocity
        info("MyWeightView", ":$mMinVelocity ")
        bitmapIndicator = BitmapFactory.decodeResource(resources, R.drawable.goal_indicator)
        linePaint = Paint()
        linePaint.color = Color.WHITE
        bgPaint= Paint()
        bgPaint.isAntiAlias = true
        bgPaint.color = (resources.getColor(R.color.mainBgColor))
        textLineStrokeWidth = ScreenUtils.dip2px(context, 2f)
        normalLineStrokeWidth = ScreenUtils.dip2px(context, 1f)
        linePaint.strokeWidth = normalLineStrokeWidth.toFloat()
        linePaint.isAntiAlias = true

        textPaint = TextPaint()
        textPaint.color = resources.getColor(R.color.mainTextColor)
        textPaint.textSize = ScreenUtils.dip2px(context, 24f).toFloat()
        textPaint.isAntiAlias =true
        textPaint.textAlign = Paint.Align.LEFT
        normalLineLength = ScreenUtils.dip2px(context, 24f)
        textLineLength = ScreenUtils.dip2px(context, 36f)
        lineTopMargin = ScreenUtils.dip2px(context, 16f)!!.toFloat()
        textTopMargin = ScreenUtils.dip2px(context, 24f)!!.toFloat()

        mRectFInnerArc = RectF()
        // 125 / 10 = 12.5 degrees between neighbouring values; every conversion between angle and
        // value below divides by this.
        lineAngel = 125f / (lineCount)

        Log.i(TAG, "init: ")
        selectedValue = minValue.toFloat()
    }

    /**
     * drawLine goes last because it rotates the canvas without restoring it, which would tilt
     * anything drawn after it.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBackground(canvas)
        drawIndicator(canvas)
        drawCenterLine(canvas)
        drawLine(canvas)
    }

    /**
     * 画背景
     */
    fun drawBackground(canvas: Canvas) {
        centerX = width / 2f
        centerY = radius.toFloat()
        val centerStartColor =resources.getColor(R.color.bg_2)
        val centerEndColor = resources.getColor(R.color.bg_goal_start)
        LinearGradient(0f, 0f, 0f, radius.toFloat(), centerStartColor,
            centerEndColor, Shader.TileMode.CLAMP
        )
        bgPaint.color= Color.parseColor("#50E0E2E7")
        //整个背景
        canvas.drawCircle(centerX , centerY, radius.toFloat(), bgPaint)
    }

    /**
     * 画指示器
     */
    fun drawIndicator(canvas: Canvas) {
        val matrix = Matrix()
        // Centred horizontally, with the bitmap's bottom edge 67dp above the bottom of the view.
        matrix.postTranslate((width / 2 - bitmapIndicator.width / 2).toFloat(), (height
            - bitmapIndicator.height - ScreenUtils.dip2px(context, 67f)).toFloat())
        canvas.drawBitmap(bitmapIndicator, matrix, null)
    }

    /**
     *  画刻度线
     */
    fun drawLine(canvas: Canvas) {
        // Local step count that shadows the lineCount field: (220 - 0) / 1 = 220, giving 221
        // labels.
        val lineCount: Int = ((maxValue - minValue) / spanValue)
        info(TAG, "drawLine: " + lineAngel * lineCount )
        // Puts minValue at mStartAngle - 90 degrees from the top. Each step adds lineAngel, so
        // value index i is at the top when mStartAngle + i*lineAngel = 90.
        canvas.rotate(mStartAngle - 90, centerX, centerY)
        for (i in 0..lineCount) {
            val value = minValue + i * spanValue
            drawText(canvas, value)
            if (i % 5 == 0) {
                /* 粗线 */
                linePaint.strokeWidth = textLineStrokeWidth.toFloat()
            } else {
                /* 细线 */
                linePaint.strokeWidth = normalLineStrokeWidth.toFloat()
            }

            isRangValue(value)
            // Rotations accumulate, so after i steps the canvas is turned by mStartAngle - 90 +
            // i*lineAngel.
            canvas.rotate(lineAngel, centerX, centerY)
        }
    }

    /**
     *  画数字文字
     */
    fun drawText(canvas: Canvas, value: Int) {
        canvas.save()
        val textBound = Rect()
        val text = value.toString()
        textPaint.getTextBounds(text, 0, text.length, textBound)
        // Only labels inside the visible angular window are drawn; skipped ones still advance the
        // rotation in drawLine.
        if (isRangValue(value)){
            // The label equal to the integer part of selectedValue is fully opaque; all others use
            // alpha 100.
            if (selectedValue.toInt() == value){
                textPaint.alpha = 255
            }else {
                textPaint.alpha = 100
            }
            // Drawn horizontally centred near the top of the rotated canvas, so the rotation alone
            // places it on the dial.
            canvas.drawText(text, width / 2f - textBound.width() / 2, textTopMargin + textBound.height(), textPaint)
        }
        canvas.restore()
    }

    /**
     *  判断是否在有效范围内
     */
    fun isRangValue(value: Int): Boolean {
        // Maps the window offsetAngle..mEndAngle to a value range for the current rotation. With
        // mStartAngle 15: start = (0 / 12.5).toInt() + 0 = 0, and end = (145 / 12.5 =
        // 11.6).toInt() = 11. toInt truncates toward zero, also for negative quotients.
        val startValue = ((offsetAngle - mStartAngle) / (lineAngel) * spanValue).toInt() + minValue
        val endValue = ((mEndAngle - mStartAngle) / (lineAngel) * spanValue).toInt() + minValue
        return value in startValue..endValue
    }

    var mVelocityTracker: VelocityTracker? = null
    var mLastX = 0

    /**
     * 获取速度追踪器并记录事件
     */
    @SuppressLint("Recycle")
    fun acquireVelocityTracker(event: MotionEvent?) {
        // Created lazily on a gesture's first event and recycled on release or detach, so each
        // gesture starts with a fresh tracker.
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

        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // 如果屏幕还在滑动，点击后停止滑动
                mScroller?.forceFinished(true)
                // Stops a running snap animation so the finger takes over from the current
                // rotation.
                mAnimatorSet?.cancel()
                var x = event!!.x
                val y = event!!.y

                //获取初始角度
                startDegree = atan2((height.toDouble() - y), (width.toDouble() / 2 - x))/ PI * 180
                // Returning true on down claims the gesture, so the MOVE and UP events are
                // delivered here.
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                changeValue(event!!.x ,event.y)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                lastY = event!!.y
                mLastX = event.x.toInt()
                // Snaps to the nearest step once the finger lifts or the gesture is cancelled.
                cutDown()
                mVelocityTracker?.recycle()
                mVelocityTracker = null
            }
        }

        return super.onTouchEvent(event)
    }


    /**
     * 手动滑动改变值
     */
    fun changeValue(x: Float, y: Float) {
        var currentPointAngle = atan2(height-y.toDouble(), width.toDouble() / 2 - x)
        roate(currentPointAngle)


    }

    /*
     * 旋转
     */
    fun roate (currentPointAngle : Double) {
        // Points below the bottom edge give negative angles and are ignored, leaving startDegree
        // unchanged.
        if (currentPointAngle > 0) {
            val newDegree = (currentPointAngle / PI * 180  )
            // Example: the finger moves from straight above (90) to 100, so distance is 10.
            // mStartAngle then grows by 10, turning lower values toward the top.
            val distance = newDegree - startDegree
            info(TAG, "roate: $distance")
            update(distance)
            // Moving the baseline makes each move apply only its own increment.
            startDegree = newDegree
        }
    }



    /*
        更新当前值
     */
    fun updateValue() {
        // Value under the top: with mStartAngle 40, (90 - 40) / 12.5 * 1 = 4.
        val currentDegree = 90 - mStartAngle
        var currentValue = currentDegree / lineAngel * spanValue
        // Exact float test, so a drag notifies the listener only when the rotation lands exactly
        // on a step; cutDown reports the other cases.
        if (currentDegree % lineAngel != 0.0f) {
            return
        }
        info(TAG, "updateValue: $lineAngel $currentValue")
        // The UK locale uses a '.' decimal point, so toFloat can parse the text; one fraction
        // digit rounds the value to tenths.
        val nf: NumberFormat = NumberFormat.getInstance(Locale.UK)
        nf.maximumFractionDigits = 1
        selectedValue = nf.format(currentValue + minValue).toFloat()
        if (goalValueListener != null ){
            goalValueListener?.onTopGoalValueUpdate(selectedValue)
        }
    }

    fun update(distance: Double) {
        mStartAngle += (distance.toFloat())
        // Clamping before updateValue keeps the reported value within minValue..maxValue.
        updateRangeAngel()
        updateValue()
        postInvalidate()
    }

    interface TopGoalUpdateListener{
        /**
         * Has an empty default body, so implementers need not override it.
         */
        fun onTopGoalValueUpdate(value : Float ) {}
    }

    var goalValueListener : TopGoalUpdateListener? = null


    /**
     * Stores the value at once, then animates the rotation to 90 - (value - minValue) / spanValue
     * * lineAngel; for value 5 that is 90 - 62.5 = 27.5.
     */
    fun setCurrentValue(value : Float) {
        selectedValue = value
        info(TAG, "setCurrentValue: $value")
        anim((90 - ((value - minValue)   / spanValue) * lineAngel))
    }

    /**
     * Setter reached through the animator's "AnimValue" property; it redraws but does not notify
     * the listener.
     */
    fun setAnimValue(value: Float) {
        mStartAngle = value
        updateRangeAngel()
        postInvalidate()
    }




    private var mAnimatorSet: AnimatorSet? = null

    fun anim(target: Float) {
        // ObjectAnimator finds setAnimValue from this property name by reflection and animates
        // from the current rotation to target.
        var animator = ObjectAnimator.ofFloat(this@MyTopWeightView, "AnimValue", *floatArrayOf(mStartAngle, target))
        var animatorSet = AnimatorSet()
        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.setTarget(this)
        animatorSet.play(animator )
        animatorSet.start()
        // Kept so that ACTION_DOWN can cancel a snap that is still running.
        mAnimatorSet = animatorSet
    }



    /**
     *  校准角度正确范围
     */
    fun updateRangeAngel() {
        // Lowest allowed rotation, which puts maxValue at the top: 90 - 12.5 * 220 = -2660. The
        // upper bound of 90 puts minValue at the top.
        val startAngle =
            90 - lineAngel * ((maxValue - minValue) / spanValue).toFloat()
        if (mStartAngle < startAngle) {
            mStartAngle = startAngle
        }

        if (mStartAngle >= 90) {
            mStartAngle = 90f
        }
    }

    /**
     * 测量的时候调用
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width: Int = MeasureSpec.getSize(widthMeasureSpec)
        // Serves as both the measured height and the dial radius.
        radius = MeasureSpec.getSize(heightMeasureSpec)

        setMeasuredDimension(width, radius )
    }

    override fun computeScroll() {
        super.computeScroll()
        // While the scroller is active, its currX offset by mLastX is fed to changeValue as a
        // touch x; at the final position the rotation is snapped.
        if (mScroller!!.computeScrollOffset()) {
            info(TAG, "computeScroll: " + mScroller!!.currX + " " + mScroller!!.finalX.toString())
            if (mScroller!!.currX == mScroller!!.finalX){
                info(TAG, "computeScroll: " + "end")
                cutDown()
                mLastX = 0
            } else {
                changeValue(mScroller!!.currX.toFloat() + mLastX, mScroller!!.currY.toFloat() )
            }
        }
    }

    fun cutDown() {
        val currentDegree = 90 - mStartAngle
        var currentValue = currentDegree / lineAngel * spanValue
        // Once clamped, mStartAngle is at most 90, so currentDegree is never negative and mod lies
        // in [0, lineAngel).
        var mod = currentDegree % lineAngel
        val nf: NumberFormat = NumberFormat.getInstance(Locale.UK)
        nf.maximumFractionDigits = 1
        if (mod == 0.0f) {
            return
        }
        var newValue = 0f
        // Rounds to the nearest step. With mStartAngle 30, the degree is 60 and the value is 4.8;
        // mod 10 > 6.25, so newValue is 5. A mod of 6.25 or less truncates instead.
        if (mod > lineAngel/2){
            newValue = currentValue.toInt() + 1.0f
        } else {
            newValue = currentValue.toInt().toFloat()
        }
        // Starts the snap animation; the next line then replaces selectedValue with its formatted
        // form before notifying.
        setCurrentValue(minValue + newValue)
        selectedValue =  nf.format((newValue + minValue)).toFloat()
        if (goalValueListener != null ){
            goalValueListener?.onTopGoalValueUpdate(selectedValue)
        }
    }

    /**
     *  画中心指示器上方线
     */
    fun drawCenterLine(canvas: Canvas?) {
        // Leaves linePaint red and in stroke style for any later use of this paint.
        linePaint.color = Color.RED
        val strokeWidth = ScreenUtils.dip2px(context, 2f).toFloat()
        linePaint.strokeWidth = strokeWidth
        linePaint.style = Paint.Style.STROKE
        val rectF = RectF()
        // Bounding square of the dial circle. Its top edge moves down half the stroke so the arc
        // is not clipped at the view's top.
        rectF.set(
            width / 2f - radius, centerY - radius + strokeWidth / 2,
            width / 2f + radius, centerY + radius
        )
        // The arc spans 15 degrees centred on straight up (-90), from -97.5 to -82.5.
        val angel = 15f
        if (canvas != null) {
            canvas.drawArc(rectF, -90f - angel / 2, angel, false, linePaint)
        }
    }

}
