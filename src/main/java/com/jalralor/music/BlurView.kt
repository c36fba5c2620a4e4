/*
 * Paints a white background with three colored circles on top, taking their colors and alphas from
 * a MusicBlurBean. Two circles are centered on the left corners and one is centered past the right
 * edge. Setting blurBean does not redraw the view by itself, so until it is set and the view is
 * invalidated, only white is shown.
 */
package com.jalralor.music

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.jalralor.JalralorSmart.entity.MusicBlurBean
import com.jalralor.JalralorSmart.utils.ScreenUtils

class BlurView : View {
    var mPaint = Paint()
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        mPaint.isAntiAlias = true
    }

    var blurBean:MusicBlurBean? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawCircle(canvas)
    }

    fun drawCircle(canvas: Canvas?) {
        canvas?.drawColor(Color.WHITE)

        // When blurBean is null, only the white fill is drawn.
        blurBean?.let {
            //画底部两个
            mPaint.color = if(it.bottom?.color != null) Color.parseColor(it.bottom?.color) else Color.TRANSPARENT
            // Alpha is set after the color because setting the color also replaces alpha with the
            // color's own. A missing transparency leaves the paint fully opaque at 255.
            mPaint.alpha = it.bottom?.transparency ?: 255
            // The radius is 62% of the height, so a height of 200 gives a circle of radius 124
            // centered on the bottom-left corner.
            canvas?.drawCircle(0F, height.toFloat(), 0.62f * height  , mPaint)
            mPaint.color = if(it.middle?.color != null) Color.parseColor(it.middle?.color) else Color.TRANSPARENT
            mPaint.alpha = it.middle?.transparency ?: 255
            canvas?.drawCircle(0F, 0f, 0.62f * height  , mPaint)
            //画在右侧作为镂空处理
            mPaint.color = Color.WHITE
            // The center sits 48dp beyond the right edge, so only the left arc shows. This white
            // disc goes down first so that a translucent top circle blends over white and not over
            // the left circles.
            canvas?.drawCircle(width.toFloat() + ScreenUtils.dip2px(context,48f), height / 2f, height * 0.35f  , mPaint)
            mPaint.color = if(it.top?.color != null) Color.parseColor(it.top?.color) else Color.TRANSPARENT
            mPaint.alpha = it.top?.transparency ?: 255
            canvas?.drawCircle(width.toFloat() + ScreenUtils.dip2px(context,48f), height / 2f, height * 0.35f  , mPaint)
        }
    }
}
