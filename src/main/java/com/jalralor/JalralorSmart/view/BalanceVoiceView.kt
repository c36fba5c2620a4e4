/*
 * Draws a background picture with a draggable marker and turns the marker's position into a pair
 * of integers for a listener. onMeasure splits the width and the height into 100 steps each. Touch
 * events move touchX and touchY and redraw, and on release covertValue maps the clamped point
 * through the two getCover methods. audioSetData runs that mapping backwards to place the marker
 * from values, so it needs a measured size first. isAudio gates reporting: a touch down sets it
 * and the end of the gesture clears it.
 */
package com.jalralor.JalralorSmart.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.equipment.R

class BalanceVoiceView constructor(context: Context, set:AttributeSet):
    View(context, set){
    private var isAudio:Boolean=false
    private var selectedListener: OnBalVoiceListener? = null

    fun setSelectedListener(selectedListener: OnBalVoiceListener?) {
        this.selectedListener = selectedListener
    }
    lateinit var bgPaint: Paint
    lateinit var barPaint: Paint


    /**
     * 所有数据的数值转换成px的间距
     */
    var oneWidth=0f
    var oneHeight=0f
    var maxCount=100
    var bitmapBg: Bitmap =BitmapFactory.decodeResource(resources,R.drawable.music_chairbg)
    var bitmapVoice: Bitmap =BitmapFactory.decodeResource(resources,R.drawable.music_anchorpoint)


    var circleRadius=0f
    var touchX=0f
    var touchY=0f
    private val TAG = "BalanceVoiceView"
    var defalutVlaue = 50
    var maxValue = 100


    init {
        bgPaint= Paint(Paint.ANTI_ALIAS_FLAG)


        barPaint= Paint(Paint.ANTI_ALIAS_FLAG)


        barPaint.strokeWidth=ScreenUtils.dip2px(context,1f).toFloat()
        //设置抗锯齿
        barPaint.isAntiAlias=true
        barPaint.textAlign= Paint.Align.CENTER
        barPaint.textSize=ScreenUtils.dip2px(context,12f).toFloat()


        circleRadius =ScreenUtils.dip2px(context,12f).toFloat()


        // Starts far outside the view. Until a touch or data call sets a real position, the clamps
        // in drawCircle pull the marker to its top-left limit.
        touchX =-1000f
        touchY =-1000f
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //画图
        drawProduct(canvas)
        //画圈
        drawCircle(canvas)
    }
    /**
     * 画图标
     */
    fun drawProduct(canvas: Canvas?) {
        canvas?.drawBitmap(bitmapBg,(width-bitmapBg.width)/2f,(height-bitmapBg.height)/2f,null)
    }
    /**
     * 根据画笔绘画圆形
     */
    fun drawCircle(canvas: Canvas?){
        barPaint.color=Color.parseColor("#D94938")
        val x2=touchY.coerceIn(0f, height.toFloat())
        // The marker's left edge is the clamped touch x less half the bitmap width. It is kept
        // between half the bitmap width less 14dp and the view width less the bitmap width. x3
        // does the same vertically with an 8dp margin.
        val x1=(touchX.coerceIn(0f,width.toFloat())-bitmapVoice.width/2).coerceIn(bitmapVoice.width/2f-ScreenUtils.dip2px(context,14f), width.toFloat()-bitmapVoice.width)
        val x3=(x2-bitmapVoice.height/2).coerceIn(bitmapVoice.height/2f+ScreenUtils.dip2px(context,8f), height.toFloat()-bitmapVoice.height)
        canvas?.drawBitmap(bitmapVoice,x1,x3,barPaint)
    }


    fun covertValue(x:Float, y:Float){
        val width=width.toFloat()
        val height=height.toFloat()
        //坐标轴是100 -100  正数  负数
        if (isAudio){
            Log.i("BalanceVoiceView", "covertValue: $isAudio $touchX")
            Log.i("BalanceVoiceView", "covertValueY: $y ${(y-height/2)/ oneHeight}")

            val xData = getCoverXDataValue(x,width/2,oneWidth)
            val yData = getCoverYDataValue(y,height/2,oneHeight)
            info(TAG, "covertValue: $xData $yData")

            selectedListener?.onChartSelected(xData,yData)
        }
    }

    //黂色上100 100等分
    fun getCoverYDataValue(yCurrent:Float, yCenter:Float, oneMarginY:Float):Int{
        info(TAG, "getCoverYDataValue:$yCurrent  ${(yCurrent - yCenter) / oneMarginY} ${(yCurrent/ oneMarginY)}")

        // With height 400 (oneHeight 4, centre 200): y 400 gives 150-100 = 50, y 204 gives 99, y 0
        // gives -100+50 = -50, and y 200 gives -100.
        return if (yCurrent>yCenter)  150-(yCurrent/ oneMarginY).toInt() else  -100-((yCurrent - yCenter) / oneMarginY).toInt()
    }
    //黂色左50 右100 等分
    fun getCoverXDataValue(xCurrent:Float, xCenter:Float, oneMarginX:Float):Int{

        // With width 500 (oneWidth 5, centre 250): x 300 gives 100-10 = 90, x 500 gives 50, x 0
        // gives -50, and x 250 gives -100.
        return if (xCurrent>xCenter)  100-((xCurrent - xCenter) / oneMarginX).toInt() else  -50-(xCurrent/ oneMarginX).toInt()
    }



    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val measuredHeightm = MeasureSpec.getSize(heightMeasureSpec)
        // One step is a hundredth of the size the spec offers. Before the first measure both steps
        // are 0.
        oneWidth = measuredWidth/100f
        oneHeight = measuredHeightm/100f

        setMeasuredDimension(measuredWidth,measuredHeightm)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when(event?.action){
            MotionEvent.ACTION_DOWN->{
                isAudio = true
                touchX = event.x
                touchY= event.y
                postInvalidate()
            }
            MotionEvent.ACTION_MOVE->{
                touchX = event.x
                touchY= event.y
                Log.i(TAG, "onTouchEvent: ${touchX} ${touchY}")
                postInvalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL->{
                covertValue(touchX.coerceIn(0f,width.toFloat()),touchY.coerceIn(0f,height.toFloat()))
                isAudio = false
            }
        }
        // Consuming every event, down included, keeps the move and up events coming to this view.
        return true
    }

    fun resetBal(){
        touchX = width/2f
        // Sits circleRadius (12dp) above the centre.
        touchY = height/2f - circleRadius
        postInvalidate()
    }

    fun setAudio(status:Boolean){
        isAudio = status
    }

    fun audioSetData(xValue: Int, yValue: Int) = audioSetData(xValue.toFloat(), yValue.toFloat())

    fun audioSetData(xValue:Float,yValue:Float){
        Log.i(TAG, "audioSetData: $yValue")
        // Inverts getCoverXDataValue. With oneWidth 5, x 90 gives 5*(100-90+50) = 300 and x -100
        // gives 5*|-50| = 250, the same points the forward mapping reads.
        touchX = if (xValue>0){
            oneWidth*(maxValue-xValue+defalutVlaue)
        }else{
            oneWidth*(Math.abs(xValue+defalutVlaue))
        }
        // y 100 is lifted a further 8dp. With oneHeight 4, y 50 gives 4*100 = 400 and y -100 gives
        // 4*50 = 200.
        touchY = if (yValue>0)  oneHeight*(maxValue-yValue+defalutVlaue)- ScreenUtils.dip2px(context,if (yValue.toInt()==100) 8f else 0f) else oneHeight*(Math.abs(yValue+defalutVlaue))
        postInvalidate()
    }




    interface OnBalVoiceListener{
        /**
         *  y 100 -100 正数 负数
         */
        fun onChartSelected(x:Int, y:Int)
    }



    
}
