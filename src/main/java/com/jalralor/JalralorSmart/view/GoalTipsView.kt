/*
 * A custom view that draws tipsString along an arc, with an icon near the arc's start. onMeasure
 * stores the full measured height as the arc radius. drawText builds a 60-degree arc on a circle
 * centred horizontally whose top touches y = 0, and draws the text either in one line or split
 * into two lines for non-zh languages. drawBitmap places the icon at 106 degrees on that same
 * circle.
 */
package com.jalralor.JalralorSmart.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getLangCode
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.account.R
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

class GoalTipsView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val TAG: String = "GoalTipsView"
    /**
     * This default is drawn as one line, or split in half by character count when the language
     * code lacks "zh".
     */
    var tipsString: String = "当前目标设置过于激进，建议拆分为阶段性目标"
    var textPaint = Paint()
    var tipsBitmap: Bitmap

    /**
     * Measured in degrees, clockwise from three o'clock, as Canvas arcs use. -108 starts just left
     * of the top, and the 60-degree sweep ends at -48.
     */
    var startAngel = -108f

    init {
        textPaint.isAntiAlias = true
        textPaint.color = Color.parseColor("#454E56")
        textPaint.textSize = ScreenUtils.dip2px(context, 12f).toFloat()
        tipsBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_explanatorynote_2)
    }

    var radius = 0
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width: Int = MeasureSpec.getSize(widthMeasureSpec)
        // The radius equals the measured height, so the circle is twice the view's height and only
        // its upper part falls inside the view.
        radius = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, radius)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawText(canvas)
        drawBitmap(canvas)
    }

    fun drawText(canvas: Canvas?) {
        val path = Path()
        val f = RectF()
        f.set(width / 2f - radius, 0f, width / 2f + radius, radius * 2f)
        path.addArc(f, startAngel, 60f)

        val localLanguageCode = getLangCode(context)

        if (localLanguageCode != null && !localLanguageCode.contains("zh")) {
            // Splits by character count. For example, a length of 21 gives a first half of 10
            // characters, shown with a comma appended, and a second half of 11.
            val halfIndex = tipsString.length / 2
            var firStr = tipsString.subSequence(0, halfIndex)
            var secStr = tipsString.substring(halfIndex)
            // Both lines start 24dp along the arc. Vertical offsets of 10dp and 26dp push them
            // below the path, toward the circle's centre.
            canvas?.drawTextOnPath(firStr.toString() + ",",
                path,
                ScreenUtils.dip2px(context, 24f).toFloat(),
                ScreenUtils.dip2px(context, 10f).toFloat(),
                textPaint)
            canvas?.drawTextOnPath(secStr,
                path,
                ScreenUtils.dip2px(context, 24f).toFloat(),
                ScreenUtils.dip2px(context, 26f).toFloat(),
                textPaint)
        } else {
            canvas?.drawTextOnPath(tipsString,
                path,
                ScreenUtils.dip2px(context, 24f).toFloat(),
                ScreenUtils.dip2px(context, 16f).toFloat(),
                textPaint)
        }
    }

    fun drawBitmap(canvas: Canvas?) {
        val rad = (Math.PI * 106) / 180.toDouble()
        val x: Float = sin(rad).toFloat()
        val y: Float = cos(rad).toFloat()
        val fl1 = width / 2.toFloat()
        val fl2 = height / 2.toFloat()

        // With radius = height, Y ≈ height − 0.961·height ≈ 0.04·height and X ≈ centre −
        // 0.28·radius. This is close to where the arc starts at −108 degrees, at about centre −
        // 0.31·radius and 0.05·radius.
        val drawBitmapX = fl1 + radius * y
        val drawBitmapY = 2 * fl2 - abs(radius * x)

        info(TAG, "drawBitmap:${fl2} $drawBitmapX $drawBitmapY $height")
        // The icon is centred horizontally on that point, and its top edge sits at drawBitmapY.
        canvas?.drawBitmap(tipsBitmap, drawBitmapX - tipsBitmap.width / 2f, drawBitmapY,
            textPaint)
    }
}
