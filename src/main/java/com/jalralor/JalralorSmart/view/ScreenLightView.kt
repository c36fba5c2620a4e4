/*
 * Draws a vertical brightness slider: a centred indicator bitmap, a white track fill whose top
 * edge follows touchY, and a brightness icon near the bottom. Dragging sets touchY, redraws and
 * reports a 0..100 level to the listener, while setProgress turns a 0..1 fraction back into
 * touchY. Every position comes from the view size and the indicator bitmap's size, so the track
 * math in drawRoundRect, progressChange and setProgress must stay in step.
 */
package com.jalralor.JalralorSmart.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View

import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.equipment.R

class ScreenLightView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val TAG = "ScreenLightView"
    /**
     * Shared by all three draw steps; drawRoundRect clears its xfermode before returning, so the
     * bitmaps drawn with it are not blended.
     */
    lateinit var linePaint: Paint
    lateinit var bitmapIndicator: Bitmap
    lateinit var icSreenLight: Bitmap
    lateinit var bgPaint:Paint
    var radius: Int = 0
    var drawTop: Float = 0f

    /**
     * Top edge of the fill in view pixels; touch input stores it unclamped, and only the reported
     * level is clamped.
     */
    var touchY: Float = 0f

    private var progressChangedListener: onProgressChangedListener? = null

    fun setProgressChangedListener(progressChangedListener: onProgressChangedListener?) {
        this.progressChangedListener = progressChangedListener
    }

    init {
        setLayerType( View.LAYER_TYPE_SOFTWARE, null)
        bitmapIndicator = BitmapFactory.decodeResource(resources, R.drawable.bg_dm_dialog_light)
        icSreenLight = BitmapFactory.decodeResource(resources, R.drawable.device_home_brightness)
        linePaint = Paint()
        linePaint.setColor(Color.WHITE)
        bgPaint = Paint()
        bgPaint.isAntiAlias= true
    }

    /**
     * The layer starts at touchY, so nothing above it survives; the rounded rect marks the track
     * shape, and the SRC_IN rect, widened by 11dp on the sides and bottom, keeps only pixels
     * already inside that shape, so the fill takes the track's rounded corners.
     */
    fun drawRoundRect(canvas: Canvas?) {
        //新建图层
        val sc = canvas?.saveLayer(0f, touchY,width.toFloat(),height.toFloat(),linePaint,Canvas.ALL_SAVE_FLAG);
        linePaint.color = Color.WHITE
        //变化范围
        val rect = RectF()
        rect.bottom = height / 2f + bitmapIndicator.height / 2 - ScreenUtils.dip2px(context, 12.5f)
        rect.top = height / 2f - bitmapIndicator.height / 2 + ScreenUtils.dip2px(context, 12f)
        rect.left = width / 2f - bitmapIndicator.width / 2 + ScreenUtils.dip2px(context, 12f)
        rect.right = rect.left + ScreenUtils.dip2px(context, 105f)
        val cornerRadius = ScreenUtils.dip2px(context, 20f)
        canvas?.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), linePaint)
        //  SRC_IN叠加
        linePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        linePaint.color = Color.WHITE
        rect.top = touchY
        rect.left -= ScreenUtils.dip2px(context, 11f)
        rect.right += ScreenUtils.dip2px(context, 11f)
        rect.bottom += ScreenUtils.dip2px(context, 11f)
        //画出变化区域的主体矩形
        canvas?.drawRect(rect,linePaint)



        // 释放画笔xfermode

        linePaint.xfermode = null;
        //释放图层
        canvas?.restoreToCount(sc!!);


    }


    /**
     * The fill is drawn over the background and under the icon, so the icon stays visible.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBg(canvas)
        drawRoundRect(canvas)
        drawIcLight(canvas)

    }

    fun drawBg(canvas: Canvas?) {
        canvas?.drawBitmap(bitmapIndicator, (width - bitmapIndicator.width) / 2f, (height - bitmapIndicator.height) / 2f, linePaint)
    }

    fun drawIcLight(canvas: Canvas?) {
        canvas?.drawBitmap(icSreenLight, (width - icSreenLight.width) / 2f,
            (height + bitmapIndicator.height) / 2f - ScreenUtils.dip2px(context, 72f),
            linePaint)
    }


    interface onProgressChangedListener{
        fun onProgressChanged(progress: Int)
    }



    /**
     * Measures touchY upward from the track bottom, 12.5dp above the indicator's lower edge.
     * Example with a 600px view, a 400px indicator, 12.5dp as 25px and 24dp as 48px: bottom is
     * 475, progressHeight is 352, and touchY 299 gives (475 - 299) / 352 * 100 = 50.
     */
    fun progressChange() {
        val progressHeight = bitmapIndicator.height - ScreenUtils.dip2px(context, 24f)
        var progress =
            ((height / 2f + bitmapIndicator.height / 2 - ScreenUtils.dip2px(context, 12.5f) - touchY) / progressHeight) * 100f
        if (progress > 100f) progress = 100f
        if (progress < 0f) progress = 0f
        progressChangedListener?.onProgressChanged(progress.toInt())
        Log.i(TAG, "progressChange: $progress")
    }

    fun setProgress(progress: Float) {
        val progressHeight = (bitmapIndicator.height-ScreenUtils.dip2px(context, 24f)).toFloat()
        // progress is a 0..1 fraction. 1 puts touchY at the top of the centred track, and 0 puts
        // it progressHeight further down.
        touchY = height / 2f - bitmapIndicator.height / 2 + progressHeight - progress*progressHeight + ScreenUtils.dip2px(context, 12f)
        postInvalidate()
    }



    /**
     * Returns true for every event, including ACTION_DOWN, so later ACTION_MOVE events keep
     * arriving; a tap without movement leaves the level unchanged.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when(event?.action){
            MotionEvent.ACTION_DOWN->{
            }
            MotionEvent.ACTION_MOVE->{
                touchY = event.y
                postInvalidate()
                progressChange()
            }

        }
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
    }
}
