/*
 * Draws a colour disk and turns touches into HSV colours. onSizeChanged fits the disk inside the
 * padding and builds its shader once per size. Touch events call pickColor, which stores hue and
 * saturation in the shared hsv array, moves the thumb and redraws. Drag steps go to onChange, and
 * lifting the finger sends the colour with a copy of hsv to onColorSelected.
 */
package com.jalralor.module_c300i.atmosphereLights

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Round HSV colour palette: the angle is the hue (0..360), the distance from the centre the
 * saturation (0 in the middle, 1 on the rim), the value stays 1. Dragging reports each colour
 * through onChange; lifting the finger reports the chosen colour and its HSV through
 * onColorSelected.
 */
open class RoundColorPaletteHSV360 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    interface ColorChangeCallBack {
        fun onChange(color: Int)
        fun onColorSelected(colorInt: Int, colorHsvArray: FloatArray)
    }

    private var colorChangeCallBack: ColorChangeCallBack? = null
    private val palettePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
        color = Color.WHITE
    }
    private var centerX = 0f
    private var centerY = 0f
    private var radius = 0f
    /**
     * Negative until the first touch, which keeps onDraw from drawing the thumb ring.
     */
    private var thumbX = -1f
    private var thumbY = -1f
    private val hsv = floatArrayOf(0f, 0f, 1f)

    fun setColorChangeCallBack(callBack: ColorChangeCallBack?) {
        colorChangeCallBack = callBack
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // wrap_content falls back to 500 px, as ColorDiskView does.
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val width = if (widthMode == MeasureSpec.EXACTLY) MeasureSpec.getSize(widthMeasureSpec) else 500
        val height = if (heightMode == MeasureSpec.EXACTLY) MeasureSpec.getSize(heightMeasureSpec) else 500
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = w / 2f
        centerY = h / 2f
        // The smaller padded side is halved: 500x400 with 20 px padding on each side gives
        // min(460, 360) / 2 = 180.
        radius = min(w - paddingLeft - paddingRight, h - paddingTop - paddingBottom) / 2f
        if (radius <= 0f) return
        // Entry i has hue (360 - i) % 360, giving 0, 359, … 1, 0. The sweep runs clockwise on
        // screen, so hue grows counterclockwise, matching the angle pickColor measures. The 361st
        // entry closes the ring at red.
        val hueColors = IntArray(361) { Color.HSVToColor(floatArrayOf((360 - it) % 360f, 1f, 1f)) }
        val sweep = SweepGradient(centerX, centerY, hueColors, null)
        // White at the centre fades to transparent at the rim and is laid over the hues, so
        // saturation rises with distance from the centre.
        val radial = RadialGradient(centerX, centerY, radius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP)
        palettePaint.shader = ComposeShader(sweep, radial, PorterDuff.Mode.SRC_OVER)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (radius <= 0f) return
        canvas.drawCircle(centerX, centerY, radius, palettePaint)
        if (thumbX >= 0f && thumbY >= 0f) {
            canvas.drawCircle(thumbX, thumbY, 16f, thumbPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (radius <= 0f) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Keeps a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                colorChangeCallBack?.onChange(pickColor(event.x, event.y))
            }
            MotionEvent.ACTION_UP -> {
                val color = pickColor(event.x, event.y)
                colorChangeCallBack?.onColorSelected(color, hsv.copyOf())
            }
        }
        // Returning true keeps the MOVE and UP events of the gesture coming to this view.
        return true
    }

    /**
     * The HSV colour under (x, y); a point outside the circle is pulled onto the rim.
     */
    private fun pickColor(x: Float, y: Float): Int {
        val dx = x - centerX
        val dy = y - centerY
        val distance = sqrt(dx * dx + dy * dy)
        // A touch beyond the rim is scaled back onto it. With centre (250, 250), radius 200 and a
        // touch at (550, 250), the distance is 300 and the scale 2/3, putting the thumb at (450,
        // 250) with saturation 1.
        val scale = if (distance > radius) radius / distance else 1f
        thumbX = centerX + dx * scale
        thumbY = centerY + dy * scale
        // -dy is used because screen y grows downward. Straight above the centre gives 90, and
        // straight below gives -90, which is moved to 270.
        var hue = Math.toDegrees(atan2(-dy, dx).toDouble()).toFloat()
        if (hue < 0) hue += 360f
        hsv[0] = hue
        hsv[1] = min(distance / radius, 1f)
        hsv[2] = 1f
        invalidate()
        return Color.HSVToColor(hsv)
    }
}
