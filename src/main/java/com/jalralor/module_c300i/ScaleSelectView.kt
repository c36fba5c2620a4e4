/*
 * Draws a horizontal tick scale from `minValue` to `maxValue` in `scaleInterval` steps and lets
 * the user pick a tick by dragging or tapping. `onDraw` colours every tick up to the current one,
 * labels the end ticks and places a white "value%" badge above the current tick. `onTouchEvent`
 * takes the gesture from the parent on down and gives it back if the first motion past the touch
 * slop is mostly vertical. A horizontal drag maps the finger x to the nearest tick, with snap
 * zones at both ends. Every change goes through `setCurrentValue`, which snaps the value, notifies
 * the listener and redraws.
 */
package com.jalralor.module_c300i

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.devicec300i.R
import kotlin.math.abs
import kotlin.math.roundToInt

class ScaleSelectView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var scaleLineWidth = 2f
    private var scaleLineHeight = 20f
    private var scaleLineColor = Color.GRAY
    private var selectedLineColor = Color.GRAY
    private var selectedTextColor = Color.GRAY
    private var scaleTextSize = 30f
    private var scaleTextColor = Color.BLACK
    private var scaleTextMargin = 20f
    /**
     * Set to 1.5 × `scaleLineHeight` only when attributes are supplied, and read only by
     * `onMeasure` for the view's height.
     */
    private var firstLastScaleLineHeight = 30f
    /**
     * In pixels; half of it is kept clear at each end of the track, both in drawing and in touch
     * mapping.
     */
    private var indicatorWidth = 40
    private var indicatorHeight = 40
    private var maxValue = 100
    private var minValue = 0
    /**
     * Set raw from the XML attribute in `init`, without snapping; afterwards it changes only
     * through `setCurrentValue`.
     */
    var currentValue = 50
        private set
    /**
     * Must be positive, because it divides the range in integer arithmetic, and zero throws. For
     * example, range 0..100 with interval 10 gives 10 gaps and 11 ticks.
     */
    private var scaleInterval = 10
    /**
     * Overwritten in `onMeasure` and again in `onDraw`; the `onDraw` value, which includes the
     * margins, is the one used for drawing.
     */
    private var perScaleWidth = 30f

    private var isDragging = false
    private var isHorizontalMove = false
    private var initialX = 0f
    private var initialY = 0f
    /**
     * 8 dp in pixels, fixed when the view is constructed.
     */
    private val touchSlop = dpToPx(8f)

    /**
     * `onValueChange` fires for every real change, with `fromUser` false for calls made from code.
     * `onStartTrackingTouch` fires on every down. `onStopTrackingTouch` fires on up or cancel
     * unless the gesture was handed to the parent.
     */
    interface OnValueChangeListener {
        fun onValueChange(value: Int,fromUser:Boolean)
        fun onStartTrackingTouch()
        fun onStopTrackingTouch(value: Int)
    }

    private var onValueChangeListener: OnValueChangeListener? = null
    private var lastX = 0f
    private var lastY = 0f
    private val TAG = "ScaleSelectView"

    init {
        setLayerType(LAYER_TYPE_HARDWARE, null)
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.ScaleSelectView).apply {
                scaleLineWidth = getDimension(R.styleable.ScaleSelectView_scaleLineWidth, scaleLineWidth)
                scaleLineHeight = getDimension(R.styleable.ScaleSelectView_scaleLineHeight, scaleLineHeight)
                scaleLineColor = getColor(R.styleable.ScaleSelectView_scaleLineColor, scaleLineColor)
                scaleTextSize = getDimension(R.styleable.ScaleSelectView_scaleTextSize, scaleTextSize)
                scaleTextColor = getColor(R.styleable.ScaleSelectView_scaleTextColor, scaleTextColor)
                scaleTextMargin = getDimension(R.styleable.ScaleSelectView_scaleTextMargin, scaleTextMargin)
                selectedLineColor = getColor(R.styleable.ScaleSelectView_selectedLineColor, selectedLineColor)
                selectedTextColor = getColor(R.styleable.ScaleSelectView_selectedTextColor, selectedTextColor)
                minValue = getInt(R.styleable.ScaleSelectView_minValue, minValue)
                maxValue = getInt(R.styleable.ScaleSelectView_maxValue, maxValue)
                currentValue = getInt(R.styleable.ScaleSelectView_currentValue, currentValue)
                scaleInterval = getInt(R.styleable.ScaleSelectView_scaleInterval, scaleInterval)
                indicatorWidth = getDimensionPixelSize(R.styleable.ScaleSelectView_indicatorWidth, indicatorWidth)
                indicatorHeight = getDimensionPixelSize(R.styleable.ScaleSelectView_indicatorHeight, indicatorHeight)
                perScaleWidth = getDimension(R.styleable.ScaleSelectView_perScaleWidth, perScaleWidth)
                // Example: a `scaleLineHeight` of 20 px gives 30 px.
                firstLastScaleLineHeight = scaleLineHeight * 1.5f
                recycle()
            }
        }

        // Set once after the attributes, so tick lines and all text share this stroke width and
        // text size.
        paint.apply {
            strokeWidth = scaleLineWidth
            textSize = scaleTextSize
        }
    }

    /**
     * Ignores the argument and always passes false, so force dark can never be turned on through
     * this setter.
     */
    override fun setForceDarkAllowed(forceDarkAllowed: Boolean) {
        super.setForceDarkAllowed(false)
    }
    /**
     * Width is the spec size whatever the mode. Height, with defaults, is 40 + 30 + 30 + 2×20 =
     * 140 px plus padding, resolved against the spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val desiredHeight = (indicatorHeight + firstLastScaleLineHeight + scaleTextSize + scaleTextMargin * 2).toInt()

        setMeasuredDimension(
                desiredWidth,
                resolveSize(desiredHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )

        // 根据刻度数量计算每格宽度，考虑padding
        val totalScales = (maxValue - minValue) / scaleInterval
        val availableWidth = desiredWidth - paddingLeft - paddingRight  // 减去左右padding
        perScaleWidth = availableWidth.toFloat() / totalScales
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 计算实际可用宽度和起始位置
        // 考虑指示器宽度的一半和额外的20dp边距
        val margin = dpToPx(20f)
        // The track is inset by padding, half the indicator and 20 dp. The touch code repeats this
        // formula, so both must change together. Example at density 2 with no padding: 20 + 40 =
        // 60 px.
        val startX = paddingLeft + indicatorWidth/2 + margin
        val endX = width - paddingRight - indicatorWidth/2 - margin
        val availableWidth = endX - startX

        val totalScales = (maxValue - minValue) / scaleInterval
        // Example: width 1080 at density 2 with no padding gives endX 1020 and 960 px available;
        // 960 / 10 gaps is 96 px per tick.
        perScaleWidth = availableWidth / totalScales
        // 获取文字高度
        val textHeight = paint.fontMetrics.descent - paint.fontMetrics.ascent
        // 计算刻度到底部文本的距离（包括6dp边距和文本高度）
        val distanceToBottom = dpToPx(6f) + textHeight

        val bottomBarHeight = dpToPx(2f)  // 底部块的高度
        val topMargin = dpToPx(1f)        // 顶部外边距

        // 计算刻度线可用高度（考虑各种边距和底部块）
        val availableHeight = height - paddingTop - paddingBottom -
                distanceToBottom - bottomBarHeight

        // 刻度区域顶部Y坐标
        val startY = paddingTop + topMargin  // 加上顶部边距
        val bgPaint = Paint().apply {
            color = Color.parseColor("#0affffff")
            isAntiAlias = true
        }
        // 底部块区域
        val bottomBarRect = RectF(
            paddingLeft.toFloat(),
            startY,
            width.toFloat() - paddingRight,
            startY + availableHeight
        )
        val centerY =   height/ 2f
        // 绘制刻度线
        paint.color = scaleLineColor
        // Integer division floors. A raw `currentValue` of 55 with min 0 and interval 10 gives
        // index 5, so ticks 0 to 5 are selected.
        val currentIndex = (currentValue - minValue) / scaleInterval
        val centerYScale =  startY + availableHeight / 2f
        // Inclusive range, so `totalScales + 1` ticks are drawn.
        for (i in 0..totalScales) {
            paint.color = if (i <= currentIndex){
                selectedLineColor
            }else{
                scaleLineColor
            }

            // 计算当前刻度的X坐标
            val x = startX + i * perScaleWidth


            // 绘制刻度线(居中放置)
            canvas.drawLine(
                    x,
                    centerYScale - scaleLineHeight / 2f,
                    x,
                centerYScale + scaleLineHeight / 2f,
                    paint
            )
            val value = minValue + i * scaleInterval
            // Only the first and last ticks get labels. The colour switch to text colour is undone
            // at the top of the next pass.
            if (i == 0 || i == totalScales) {
                paint.color = scaleTextColor
                val textX = x - paint.measureText(value.toString()) / 2f
                // Baseline sits 6 dp plus one text height below the bottom of the tick.
                val textY = centerYScale + scaleLineHeight / 2f + dpToPx(6f) + textHeight
                canvas.drawText(value.toString(), textX, textY, paint)
            }
        }
        info(TAG, "onDraw: $selectedTextColor -16777216")
        // 绘制当前选中值指示器
        val selectedText = "${currentValue}%"
        paint.color = selectedTextColor
        // Uses the floored index, so the badge sits over the last selected tick rather than the
        // raw value.
        val currentX = startX + currentIndex * perScaleWidth


        // 测量文本宽度
        val textWidth = paint.measureText(selectedText)
        val padding = dpToPx(8f)

        // 选中的百分比背景
        val selectedBgPaint = Paint().apply {
            color = Color.WHITE
            isAntiAlias = true
        }
        // The badge is 8 dp wider than the text on each side and 8 dp taller in total. Its top is
        // y = 0, so `paddingTop` does not move it.
        val selectedBgWidth = textWidth + padding * 2
        val selectedBgHeight = paint.fontMetrics.descent - paint.fontMetrics.ascent + padding
        val selectedBgLeft = currentX - selectedBgWidth / 2
        val selectedBgTop = 0f

        canvas.drawRoundRect(
                RectF(selectedBgLeft, selectedBgTop, selectedBgLeft + selectedBgWidth, selectedBgTop + selectedBgHeight),
                dpToPx(4f),
                dpToPx(4f),
                selectedBgPaint
        )

        // 选中的百分比文本


        val selectedTextY = selectedBgTop + selectedBgHeight / 2 - (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2

        canvas.drawText(
                selectedText,
                currentX - textWidth / 2,
                selectedTextY,
                paint
        )
    }

    /**
     * Example: 8 dp at density 2.75 is 22 px.
     */
    private fun dpToPx(dp: Float): Float {
        val density = context.resources.displayMetrics.density
        return dp * density
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Sent on every down, even for a gesture that later turns out to be a vertical
                // scroll.
                onValueChangeListener?.onStartTrackingTouch()
                initialX = event.x
                initialY = event.y
                lastX = event.x
                lastY = event.y
                isDragging = true
                isHorizontalMove = false
                parent.requestDisallowInterceptTouchEvent(true) // 立即告诉父View我们要处理事件
                // Returning true on down is what lets this view receive the following move and up
                // events.
                return true // 消耗事件
            }

            MotionEvent.ACTION_MOVE -> {
                if (isDragging) {
                    val deltaX = abs(event.x - initialX)
                    val deltaY = abs(event.y - initialY)

                    if (!isHorizontalMove) {
                        if (deltaX > touchSlop || deltaY > touchSlop) {
                            // Ties count as horizontal. Once `isDragging` is false, later moves
                            // fall through to `super.onTouchEvent`.
                            if (deltaY > deltaX) {
                                // 如果是垂直滑动,交给父View处理
                                isDragging = false
                                parent.requestDisallowInterceptTouchEvent(false)
                                return false
                            }
                            isHorizontalMove = true
                        } else {
                            // Below the slop on both axes, moves are consumed but change nothing.
                            return true
                        }
                    }

                    if (isHorizontalMove) {
                        // 计算实际可用宽度
                        val startX = paddingLeft + indicatorWidth/2 + dpToPx(20f)
                        val endX = width - paddingRight - indicatorWidth/2 - dpToPx(20f)
                        val availableWidth = endX - startX
                        val totalScales = (maxValue - minValue) / scaleInterval
                        // Within 30 dp of either end of the track the value jumps straight to min
                        // or max. With `startX` 60 at density 2, any x ≤ 120 selects min.
                        val edgeThreshold = dpToPx(30f)
                        when {
                            event.x <= startX + edgeThreshold -> {
                                if (currentValue != minValue) {
                                    setCurrentValue(minValue,true)
                                }
                            }
                            event.x >= endX - edgeThreshold -> {
                                if (currentValue != maxValue) {
                                    setCurrentValue(maxValue,true)
                                }
                            }
                            else -> {
                                // 计算新值
                                val scaleIndex = ((event.x - startX) / availableWidth * totalScales).roundToInt()
                                val newValue = (minValue + scaleIndex * scaleInterval).coerceIn(minValue, maxValue)
                                if (newValue != currentValue) {
                                    setCurrentValue(newValue,true)
                                }
                            }
                        }
                    }

                    lastX = event.x
                    lastY = event.y
                    return true // 消耗事件
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 如果是点击事件,直接跳到点击位置
                if (event.action == MotionEvent.ACTION_UP && isDragging && !isHorizontalMove && abs(event.x - initialX) < touchSlop && abs(event.y - initialY) < touchSlop) {
                    // 计算实际可用宽度
                    val startX = paddingLeft + indicatorWidth/2 + dpToPx(20f)
                    val endX = width - paddingRight - indicatorWidth/2 - dpToPx(20f)
                    val availableWidth = endX - startX
                    val totalScales = (maxValue - minValue) / scaleInterval
                    val scaleIndex = ((event.x - startX) / availableWidth * totalScales).roundToInt()
                    val newValue = (minValue + scaleIndex * scaleInterval).coerceIn(minValue, maxValue)
                    setCurrentValue(newValue,true)
                }
                // After a vertical hand-off both flags are false, so onStopTrackingTouch (whose
                // listener writes the level to the chair) is not sent for a page scroll.
                if (isHorizontalMove || isDragging){
                    onValueChangeListener?.onStopTrackingTouch(currentValue)
                }
                info(TAG, "onTouchEvent: $isHorizontalMove")
                // Cleared on both up and cancel, so the next down starts from a clean state and
                // the parent may intercept again.
                isDragging = false
                isHorizontalMove = false
                parent.requestDisallowInterceptTouchEvent(false)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Floors to a tick counted from `minValue`, then clamps. With min 0 and interval 10: 57 gives
     * 50, and 120 gives 100. For -15, Kotlin division truncates to -1, giving -10, which is
     * clamped to 0.
     */
    fun setCurrentValue(value: Int,fromUser :Boolean = false) {
        // 计算对应的有效刻度值，并限制在最小和最大范围内
        val roundedValue = (((value - minValue) / scaleInterval) * scaleInterval + minValue)
                .coerceIn(minValue, maxValue)

        // Setting the same tick again neither notifies the listener nor redraws.
        if (roundedValue != currentValue) {
            currentValue = roundedValue
            onValueChangeListener?.onValueChange(roundedValue,fromUser)
            invalidate()
        }
    }

    /**
     * Keeps a single listener; a new call replaces the previous one.
     */
    fun setOnValueChangeListener(listener: OnValueChangeListener) {
        this.onValueChangeListener = listener
    }
}
