/*
 * Draws a scanning overlay whose shape and motion come from two shared fields. onSizeChanged
 * computes the frame rectangle on each size change, and a ValueAnimator writes scanProgress from 0
 * to 1 and requests redraws. onDraw paints the mask, corners and scan line from those values, and
 * skips drawing until a size pass gives a non-empty frame. The animator starts on attach or when
 * the view becomes visible, and it is cancelled on detach or when the view is hidden.
 */
package com.jalralor.JalralorSmart.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.jalralor.equipment.R
import kotlin.math.min

/**
 * Custom scan overlay.
 *
 * It draws the dimmed mask around the scan frame, the corner marks and
 * an animated scan line.
 */
class MyScanView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Pixels per dp; the dp defaults below are multiplied by it, so at a density of 3 the 160 dp
     * frame is 480 px.
     */
    private val density = resources.displayMetrics.density
    private val frame = RectF()
    private val scanLinePath = Path()

    private var frameWidth = 160f * density
    private var frameHeight = 160f * density
    private var frameVerticalOffset = 20f * density
    private var cornerLength = 8f * density
    private var cornerWidth = 2f * density
    private var scanLineHeight = 2f * density

    /**
     * Fraction of the frame's free height the line has travelled: 0 at the top, 1 at the bottom.
     */
    private var scanProgress = 0f
    private var scanAnimator: ValueAnimator? = null

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x60000000
        style = Paint.Style.FILL
    }

    private val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.SQUARE
    }

    private val scanLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.RED
        style = Paint.Style.FILL
    }

    init {
        // XML attributes override each default; getDimension already returns pixels, and the
        // TypedArray is recycled right after reading.
        context.obtainStyledAttributes(attrs, R.styleable.MyScanView, defStyleAttr, 0).apply {
            frameWidth = getDimension(R.styleable.MyScanView_scanFrameWidth, frameWidth)
            frameHeight = getDimension(R.styleable.MyScanView_scanFrameHeight, frameHeight)
            frameVerticalOffset =
                getDimension(R.styleable.MyScanView_scanFrameVerticalOffset, frameVerticalOffset)
            cornerLength = getDimension(R.styleable.MyScanView_scanCornerLength, cornerLength)
            cornerWidth = getDimension(R.styleable.MyScanView_scanCornerWidth, cornerWidth)
            scanLineHeight = getDimension(R.styleable.MyScanView_scanLineHeight, scanLineHeight)
            maskPaint.color = getColor(R.styleable.MyScanView_scanMaskColor, maskPaint.color)
            cornerPaint.color = getColor(R.styleable.MyScanView_scanCornerColor, cornerPaint.color)
            scanLinePaint.color = getColor(R.styleable.MyScanView_scanLineColor, scanLinePaint.color)
        }.recycle()

        cornerPaint.strokeWidth = cornerWidth
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Example at density 3 in a 1080 by 1920 view: the frame is 480 by 480, left is 300, and
        // top is 720 plus 60 = 780, inside the clamp range 0 to 1440. The frame shrinks to the
        // view when the view is smaller, and the clamp keeps the offset frame inside the view.
        val actualWidth = min(frameWidth, w.toFloat())
        val actualHeight = min(frameHeight, h.toFloat())
        val left = (w - actualWidth) / 2f
        val top = ((h - actualHeight) / 2f + frameVerticalOffset)
            .coerceIn(0f, (h - actualHeight).coerceAtLeast(0f))
        frame.set(left, top, left + actualWidth, top + actualHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (frame.isEmpty) return

        drawMask(canvas)
        drawCorners(canvas)
        drawScanLine(canvas)
    }

    private fun drawMask(canvas: Canvas) {
        // Four rectangles around the frame that do not overlap, so the translucent mask has even
        // darkness and the frame itself stays clear.
        canvas.drawRect(0f, 0f, width.toFloat(), frame.top, maskPaint)
        canvas.drawRect(0f, frame.bottom, width.toFloat(), height.toFloat(), maskPaint)
        canvas.drawRect(0f, frame.top, frame.left, frame.bottom, maskPaint)
        canvas.drawRect(frame.right, frame.top, width.toFloat(), frame.bottom, maskPaint)
    }

    private fun drawCorners(canvas: Canvas) {
        // The half-stroke inset keeps the stroke inside the frame edge; the square caps extend
        // each line by half the width, so the two lines meet in a full corner.
        val inset = cornerWidth / 2f
        val left = frame.left + inset
        val top = frame.top + inset
        val right = frame.right - inset
        val bottom = frame.bottom - inset

        canvas.drawLine(left, top, left + cornerLength, top, cornerPaint)
        canvas.drawLine(left, top, left, top + cornerLength, cornerPaint)

        canvas.drawLine(right, top, right - cornerLength, top, cornerPaint)
        canvas.drawLine(right, top, right, top + cornerLength, cornerPaint)

        canvas.drawLine(left, bottom, left + cornerLength, bottom, cornerPaint)
        canvas.drawLine(left, bottom, left, bottom - cornerLength, cornerPaint)

        canvas.drawLine(right, bottom, right - cornerLength, bottom, cornerPaint)
        canvas.drawLine(right, bottom, right, bottom - cornerLength, cornerPaint)
    }

    private fun drawScanLine(canvas: Canvas) {
        // Keeps the line clear of the corner strokes plus one dp on each side.
        val lineInset = cornerWidth + density
        val lineLeft = frame.left + lineInset
        val lineRight = frame.right - lineInset
        // Limiting travel to the frame height minus the line thickness keeps the line inside the
        // frame at progress 1. For example, a 480 px frame and a 6 px line give 474, so progress
        // 0.5 puts the top at frame.top + 237.
        val maxOffset = (frame.height() - scanLineHeight).coerceAtLeast(0f)
        val top = frame.top + maxOffset * scanProgress
        val centerY = top + scanLineHeight / 2f
        // Each tapered end takes at most a quarter of the width, so the two tapers cannot cross on
        // narrow frames.
        val edgeGradientWidth = min(24f * density, (lineRight - lineLeft) / 4f)

        val baseColor = scanLinePaint.color
        // Rebuilt on each draw because the line moves; alpha runs 0, 90, 150, 90, 0 across the
        // width in the configured color, so both ends fade out.
        scanLinePaint.shader = LinearGradient(
            lineLeft,
            centerY,
            lineRight,
            centerY,
            intArrayOf(
                Color.argb(0, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor)),
                Color.argb(90, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor)),
                Color.argb(150, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor)),
                Color.argb(90, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor)),
                Color.argb(0, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor))
            ),
            floatArrayOf(0f, 0.18f, 0.5f, 0.82f, 1f),
            Shader.TileMode.CLAMP
        )

        scanLinePath.rewind()
        // Six-point outline: pointed ends on the center line, with a flat band of scanLineHeight
        // between the tapers.
        scanLinePath.moveTo(lineLeft, centerY)
        scanLinePath.lineTo(lineLeft + edgeGradientWidth, top)
        scanLinePath.lineTo(lineRight - edgeGradientWidth, top)
        scanLinePath.lineTo(lineRight, centerY)
        scanLinePath.lineTo(lineRight - edgeGradientWidth, top + scanLineHeight)
        scanLinePath.lineTo(lineLeft + edgeGradientWidth, top + scanLineHeight)
        scanLinePath.close()
        canvas.drawPath(scanLinePath, scanLinePaint)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimationIfNeeded()
    }

    override fun onDetachedFromWindow() {
        stopScanAnimation()
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Also fires when an ancestor's visibility changes; any state other than
        // visible-and-attached stops the sweep.
        if (visibility == VISIBLE && isAttachedToWindow) {
            startAnimationIfNeeded()
        } else {
            stopScanAnimation()
        }
    }

    private fun startAnimationIfNeeded() {
        // Prevents a second animator when both attach and a visibility change call this; a new
        // animator restarts the sweep at the top.
        if (scanAnimator?.isRunning == true) return
        // A linear 2000 ms sweep from top to bottom that jumps back to the top and repeats until
        // cancelled.
        scanAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2000L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            addUpdateListener {
                scanProgress = it.animatedValue as Float
                postInvalidateOnAnimation()
            }
            start()
        }
    }

    private fun stopScanAnimation() {
        scanAnimator?.cancel()
        // Setting it to null lets the next start build a fresh animator; scanProgress keeps its
        // last value until then.
        scanAnimator = null
    }
}
