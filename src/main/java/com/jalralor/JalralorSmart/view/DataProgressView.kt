/*
 * Draws a horizontal level scale with one colored bar segment per label, the label centered under
 * its segment, and an indicator bitmap above the segment chosen by the current value. setData
 * stores the labels and a type code, and initBackground turns that code into index-aligned color
 * and bitmap lists. setValue picks which segment gets the indicator. Each draw splits the width
 * evenly by the label count, with the indicator at the top, the bar below it and the text below
 * the bar, all offset from the first bitmap's height. setData must run before the first draw,
 * because drawBgRect reads bgList[0].
 */
package com.jalralor.JalralorSmart.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.health_data.R

class DataProgressView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val TAG = "DataProgressView"
    var paint: Paint
    /**
     * Holds the 1-based segment index for the indicator, and 0 draws no indicator.
     */
    var progressValue = 0
    var bitmapIndicator0: Bitmap
    var bitmapIndicator1: Bitmap
    var bitmapIndicator2: Bitmap
    var bitmapIndicator3: Bitmap
    var bitmapIndicator4: Bitmap
    var textPaint: TextPaint
    /**
     * The number of labels sets how many equal segments the width is split into.
     */
    var textLevelList =
        arrayOf("偏低", "正常", "偏高")
    /**
     * Selects the color and bitmap set in initBackground, where 7, 6 and 10 are special cases and
     * any other value uses all five.
     */
    var dataType = 0
    var topTextOffset = 0
    var bottomTextOffset: Int =
        ScreenUtils.dip2px(context, 12f)
    var dataColor0 = Color.parseColor("#EDC271")
    var dataColor1 = Color.parseColor("#71DEEE")
    var dataColor2 = Color.parseColor("#F47575")
    var dataColor3 = Color.parseColor("#E64B38")
    var dataColor4 = Color.parseColor("#B7ECDF")
    /**
     * Kept index-aligned with bgList, so a segment's bar color and its indicator bitmap share a
     * position.
     */
    var dataColorList: ArrayList<Int> = ArrayList()
    var bgList: ArrayList<Bitmap> = ArrayList()
    var indicatorList: ArrayList<Bitmap> = ArrayList()

    init {
        //初始化画笔
        paint = Paint()
        paint.isAntiAlias = true
        bitmapIndicator0 =
            BitmapFactory.decodeResource(resources, R.drawable.expression_bg_0)
        bitmapIndicator1 =
            BitmapFactory.decodeResource(resources, R.drawable.expression_bg_1)
        bitmapIndicator2 =
            BitmapFactory.decodeResource(resources, R.drawable.expression_bg_2)
        bitmapIndicator3 =
            BitmapFactory.decodeResource(resources, R.drawable.expression_bg_3)
        bitmapIndicator4 =
            BitmapFactory.decodeResource(resources, R.drawable.expression_bg_4)
        textPaint = TextPaint()
        textPaint.color = resources.getColor(R.color.radioUncheckTextColor)
        textPaint.textSize =
            ScreenUtils.dip2px(context, 12F).toFloat()
        textPaint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Skips all drawing in the layout editor preview.
        if (isInEditMode) return
        drawIndicator(canvas) //绘制指示器
        drawText(canvas)
        drawBgRect(canvas)
    }

    /**
     * 初始化背景列表
     */
    fun initBackground() {
        val textLevelCount = textLevelList.size
        // Fresh lists are created instead of clearing the old ones, so repeated setData calls
        // never pile up entries.
        dataColorList = ArrayList()
        bgList = ArrayList()
        indicatorList = ArrayList()
        // Type 7 yields two entries, and types 6 and 10 yield three each. Any other value yields
        // all five in declaration order, while type 6 puts color and bitmap 1 ahead of 0.
        when (dataType) {
            7 -> {
                dataColorList.let {
                    it.add(dataColor0)
                    it.add(dataColor4)
                }
                bgList.let {
                    it.add(bitmapIndicator0)
                    it.add(bitmapIndicator4)
                }
            }
            6 -> {
                dataColorList.let {
                    it.add(dataColor1)
                    it.add(dataColor0)
                    it.add(dataColor2)

                }
                bgList.let {
                    it.add(bitmapIndicator1)
                    it.add(bitmapIndicator0)
                    it.add(bitmapIndicator2)

                }
            }
            10 -> {
                dataColorList.let {
                    it.add(dataColor0)
                    it.add(dataColor1)
                    it.add(dataColor4)
                }
                bgList.let {
                    it.add(bitmapIndicator0)
                    it.add(bitmapIndicator1)
                    it.add(bitmapIndicator4)
                }
            }
            else -> {
                dataColorList.let {
                    it.add(dataColor0)
                    it.add(dataColor1)
                    it.add(dataColor2)
                    it.add(dataColor3)
                    it.add(dataColor4)
                }
                bgList.let {
                    it.add(bitmapIndicator0)
                    it.add(bitmapIndicator1)
                    it.add(bitmapIndicator2)
                    it.add(bitmapIndicator3)
                    it.add(bitmapIndicator4)
                }

            }

        }
    }

    /**
     * 绘制背景
     */
    fun drawBgRect(canvas: Canvas) {
        var textLevelCount = textLevelList.size
        // Uses integer division, so with width 301 and three labels each segment is 100 px and the
        // last pixel column stays blank.
        val itemWidth = width / textLevelCount
        var index = 0
        // take() caps the colors at the label count, so the five-entry set paints only three
        // segments under three labels. A shorter set leaves the trailing segments unpainted.
        dataColorList.take(textLevelCount).forEachIndexed { _, item ->
            paint.color = item
            Rect().apply {
                left = itemWidth * index
                // The pre-increment makes right the next boundary, so with itemWidth 100 the
                // second segment spans 100 to 200.
                right = itemWidth * ++index
                // The bar sits 16 (through dip2px) below the indicator bitmap's height and is 12
                // tall, which keeps it above the text drawn at the larger 30 offset.
                top = bgList[0].height + ScreenUtils.dip2px(context, 16f)
                bottom = top + ScreenUtils.dip2px(context, 12f)
                canvas.drawRect(this, paint)
            }
        }

    }

    /**
     * 绘制指示器
     */
    fun drawIndicator(canvas: Canvas) {
        if (progressValue == 0) return
        val mRectIndicator = Rect()
        val textLevelCount = textLevelList.size
        val itemWidth = width / textLevelCount
        var index = 0

        bgList.forEach { item ->
            run {
                // Only the bitmap at position progressValue - 1 is drawn, centered in its segment
                // at the top edge. For example, width 300, three labels, value 2 and a 40 px
                // bitmap give x = 100 + 30 = 130. A value past bgList.size draws nothing.
                if (index == (progressValue - 1)) {
                    canvas.drawBitmap(item,
                        itemWidth * index + (itemWidth - item.width) / 2f,
                        0f,
                        paint)
                }
                index++
            }
        }

    }

    /**
     * 绘制底部文字
     */
    fun drawText(canvas: Canvas) {
        val mRectText = Rect()
        val itemWidth = width / textLevelList.size
        // Each label gets a StaticLayout exactly one segment wide, so long text wraps inside its
        // segment and stays centered. Its top is the first bitmap's height (0 if bgList is empty)
        // plus 30 plus half the measured text height.
        for (i in 0..textLevelList.size - 1) {
            val drawText: String = textLevelList[i]
            measureDrawTextRect(drawText, mRectText)
            // Replaces the color set in init before every label is drawn.
            textPaint.color = Color.parseColor("#98A2AC")
            //首先保存画布，以不影响其他绘制
            canvas.save()
            //将画布原点移动到当前文字所在的格子
            canvas.translate(itemWidth * i.toFloat(),
                (bgList.firstOrNull()?.height ?: 0).toFloat() + ScreenUtils.dip2px(context, 30f) + mRectText.height() / 2f
            )
            //获取能够根据想要的宽度将文字分割的layout
            val layout =
                StaticLayout(drawText, textPaint, itemWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false)
            //绘制文字，居中对齐
            layout.draw(canvas)
            //恢复画布位置
            canvas.restore()
        }
    }

    /**
     * Fills mRectText with the tight pixel bounds of the whole string in textPaint, and drawText
     * uses its height for the vertical offset.
     */
    fun measureDrawTextRect(drawValue: String, mRectText: Rect) {
        textPaint.getTextBounds(drawValue, 0, drawValue.length, mRectText)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Width always takes the spec size, whatever the mode.
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)

        val mRectText = Rect()
        measureDrawTextRect(textLevelList[0], mRectText)
        var mRectTextHeight = mRectText.height()

        val heightSpec: Int
        // An AT_MOST spec, as from wrap_content, gets a fixed height of 100 through dip2px.
        // EXACTLY and UNSPECIFIED use the spec size as given.
        heightSpec = if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST) {
            ScreenUtils.dip2px(context, 100f)

        } else {
            height
        }
        setMeasuredDimension(width, heightSpec)
    }

    /**
     * 设置数据
     */
    fun setData(textLevelList: Array<String>, dataType: Int) {
        // Bars and indicators line up with labels only as far as the size of the set chosen by
        // dataType matches the label count.
        this.textLevelList = textLevelList
        this.dataType = dataType
        initBackground();
        // Rebuilds the lists before scheduling the redraw, so the next onDraw sees the new set.
        // postInvalidate may be called off the UI thread.
        postInvalidate()
    }

    /**
     * 设置显示的值
     */
    fun setValue(value: Int) {
        // No range check is done here. drawIndicator ignores 0 and any value past bgList.size.
        progressValue = value
        postInvalidate()
    }
}
