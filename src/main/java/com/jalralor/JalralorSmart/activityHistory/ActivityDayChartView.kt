/*
 * Draws one day of activity as a timeline chart. A scaled background image sits behind the bars.
 * Each activity type gets one bar per recorded interval, placed by minutes from the day's start,
 * with start and end labels under the baseline and a color legend at the bottom. onDraw sets the
 * minute width first, then draws the background, the bars, the labels and the legend. While
 * drawing, bars that contain the last touch point are collected in barMap, and afterwards the
 * shortest of them gets a line and a duration label. onMeasure sets heightOffSet, which pushes the
 * legend rows apart when a legend title wraps onto three or more lines.
 */
package com.jalralor.JalralorSmart.activityHistory

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.jalralor.JalralorSmart.entiy.ActivityType
import com.jalralor.JalralorSmart.entiy.Duration
import com.jalralor.JalralorSmart.utils.activityMinToString
import com.jalralor.JalralorSmart.utils.getArrayLanguage
import com.jalralor.JalralorSmart.utils.getResourcesImageArray
import com.jalralor.JalralorSmart.utils.getUtcTimeString
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.common.R
import com.jalralor.health_data.R as HealthDataR

import java.text.SimpleDateFormat

class ActivityDayChartView(context: Context?, attributeSet: AttributeSet?) :
    View(context, attributeSet) {
    private val TAG = "ActivityDayChartView"
    lateinit var barPaint: Paint
    lateinit var textPaint: TextPaint
    private var isSelectedBar = false
    lateinit var linePaint: Paint
    var pathPaint: Paint
    private var titleColors: IntArray
    var chartBitmapArray: IntArray
    /**
     * Bar heights in dp, indexed like ActivityType.values(), titleColors, colorArrar and
     * colorArrarPathStroke. Index 0 is the tallest bar, and indices 1 to 4 grow by 24 dp each.
     */
    var heightList = arrayOf(120, 24, 48, 72, 96)
    var hashMap: HashMap<String, ArrayList<Duration>>? = HashMap() //map key类型，value 起始值 一天
    /**
     * dayStartTime and dayEndTime must use the "yyyy-MM-dd HH:mm:ss" form. get1MIndex parses that
     * form, and drawTime cuts characters 10 to 15 out of it.
     */
    var dayStartTime: String? = null
    var dayEndTime: String? = null
    private var showArray: ArrayList<String>
    var singleWidth = 0f
    /**
     * Split in half on each side, so the chart area runs from horizontalMargin / 2 to width -
     * horizontalMargin / 2.
     */
    var horizontalMargin = 0f
    /**
     * Set in onMeasure to 0 or 10 dp. It lowers the legend panel top and widens the gap between
     * legend rows.
     */
    var heightOffSet = 0
    /**
     * Space kept below the bar baseline (height - bottomMargin) for the time labels and the
     * legend.
     */
    var bottomMargin = 0f

    var bgBitmap: Bitmap


    var timeLinePaint: Paint
    var color1: IntArray
    var color2: IntArray
    var color3: IntArray
    var color4: IntArray
    var color5: IntArray
    /**
     * Bar fill gradients, one two-stop pair per activity index, drawn from the bar top down to the
     * baseline.
     */
    var colorArrar: Array<IntArray>

    var colorPathStroke1: IntArray
    var colorPathStroke2: IntArray
    var colorPathStroke3: IntArray
    var colorPathStroke4: IntArray
    var colorPathStroke5: IntArray
    /**
     * Outline gradients per activity index, used by pathPaint for the three-sided stroke around
     * each bar.
     */
    var colorArrarPathStroke: Array<IntArray>


    /**
     * Last touch position, kept after the finger lifts. A bar containing it is shown as selected
     * on every later draw.
     */
    var touchX = 0f
    var touchY = 0f


    private var isMDevice = false



    fun setMDevice(MDevice: Boolean) {
        isMDevice = MDevice
    }


    init {
        pathPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        pathPaint.style = Paint.Style.STROKE
        pathPaint.color = Color.RED
        pathPaint.strokeWidth = ScreenUtils.dip2px(context, 1f).toFloat()

        linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        linePaint.style = Paint.Style.FILL
        linePaint.color = resources.getColor(R.color.grey_1a)
        linePaint.alpha = 25

        //画文字
        textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        textPaint.style = Paint.Style.FILL
        textPaint.color = resources.getColor(R.color.mainTextColor)
        textPaint.textSize = resources.getDimension(R.dimen.trend_drawText_size)

        titleColors = resources.getIntArray(HealthDataR.array.activityColors)
        chartBitmapArray = getResourcesImageArray(context!!, HealthDataR.array.ac_chart_imgIds)
        showArray = getArrayLanguage(
            context,
            resources.getStringArray(HealthDataR.array.acDataTitleList),
            resources.getStringArray(HealthDataR.array.acDataTitleList_keys)
        )
        //柱状图
        barPaint = Paint()
        barPaint.strokeWidth = 1f
        barPaint.isAntiAlias = true
        barPaint.textAlign = Paint.Align.CENTER
        barPaint.textSize = ScreenUtils.dip2px(context, 12f).toFloat()

        horizontalMargin = ScreenUtils.dip2px(context, 48f).toFloat()

        bottomMargin = ScreenUtils.dip2px(context, 100f).toFloat()

        bgBitmap = BitmapFactory.decodeResource(resources, HealthDataR.drawable.healthreport_chart_1)

        timeLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        timeLinePaint.color = resources.getColor(R.color.mainTextColor)
        timeLinePaint.strokeWidth = ScreenUtils.dip2px(context, 0.5f).toFloat()
        timeLinePaint.textSize = ScreenUtils.dip2px(context, 12f).toFloat()

        color1 = intArrayOf(Color.parseColor("#4b97F64B"), Color.parseColor("#1997F64B"))
        color2 = intArrayOf(Color.parseColor("#4bEDC271"), Color.parseColor("#19EDC271"))
        color3 = intArrayOf(Color.parseColor("#4b48E7FF"), Color.parseColor("#1948E7FF"))
        color4 = intArrayOf(Color.parseColor("#4bF47575"), Color.parseColor("#19F47575"))
        color5 = intArrayOf(Color.parseColor("#4b3599FF"), Color.parseColor("#193599FF"))
        colorArrar = arrayOf(color1, color2, color3, color4, color5)

        colorPathStroke1 = intArrayOf(Color.parseColor("#97F64B"),Color.parseColor("#0097F64B"))
        colorPathStroke2 = intArrayOf(Color.parseColor("#EDC271"),Color.parseColor("#00EDC271"))
        colorPathStroke3 = intArrayOf(Color.parseColor("#48E7FF"),Color.parseColor("#0048E7FF"))
        colorPathStroke4 = intArrayOf(Color.parseColor("#F47575"),Color.parseColor("#00F47575"))
        colorPathStroke5 = intArrayOf(Color.parseColor("#3599FF"),Color.parseColor("#003599FF"))
        colorArrarPathStroke = arrayOf(colorPathStroke1,colorPathStroke2,colorPathStroke3,colorPathStroke4,colorPathStroke5)

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!isInEditMode) {
            info(TAG, "onDraw: ")
            //换算单个元素占的比例
            val endTime = dayEndTime
            if (endTime != null) {
                // Minute count of the whole day. For example, with a width of 1080 px and a margin
                // of 144 px, a day of 1439 minutes gives about 0.65 px per minute. Every bar's x
                // position depends on this value, so it must be computed before drawData.
                val minIndex = get1MIndex(endTime, dayStartTime)
                singleWidth = (width - horizontalMargin) / minIndex
                info(TAG, "onDraw: $minIndex $singleWidth $width")
            }
            //画背景
            drawBackground(canvas)
            drawData(canvas)
            drawTime(canvas)
            //指示条
            drawIndactior(canvas)

            //绘制选择时间段
            if (barMap != null) {
                var top = 0f
                var rectF: RectF? = null
                var time = ""
                // barMap holds only the bars hit by the touch point during this draw. drawData
                // cleared it and drawBar refilled it.
                for (entry in barMap.entries) {

                    // Bars share one baseline, so a larger top means a shorter bar. Each top is
                    // compared with the largest top seen so far, so the shortest bar is picked.
                    if (entry.key!!.top > top) {
                        rectF = entry.key
                        time = entry.value!!
                        top = entry.key!!.top
                    }
                }

                if (rectF != null) {
                    drawSelectedTime(canvas, rectF, time, 0)
                }
            }

        }
    }

    fun drawBackground(canvas: Canvas?) {
        var matrix = Matrix()
        // Stretches the bitmap to the chart area, which is the width minus both margins by the
        // height above bottomMargin. The translation then shifts it right by one side margin.
        matrix.setScale(
            (width - horizontalMargin) / bgBitmap.width,
            (height - bottomMargin) / bgBitmap.height
        )
        matrix.postTranslate(horizontalMargin / 2, 0f)
        canvas?.drawBitmap(bgBitmap, matrix, null)

    }

    fun drawRect(canvas: Canvas?, rect: RectF) {

        canvas?.drawRect(rect, barPaint)


    }

    /**
     * 绘制时间
     * @param canvas Canvas?
     */
    fun drawTime(canvas: Canvas?) {
        val startTime = dayStartTime
        if (startTime != null) {
            var rect = Rect()
            // Characters 10 to 15 of "yyyy-MM-dd HH:mm:ss" are the separating space plus HH:mm. A
            // string shorter than 16 characters throws here.
            val drawStartTimeText = startTime.subSequence(10, 16).toString()
            getTextBounds(drawStartTimeText, rect)
            // The start label starts just left of the chart's left edge, and the end label below
            // ends just left of the chart's right edge.
            drawText(
                canvas,
                horizontalMargin / 2 - ScreenUtils.dip2px(context, 3f),
                drawStartTimeText,
                rect.height()
            )
        }
        val endTime = dayEndTime
        if (endTime != null) {

            val endTimeText = endTime.subSequence(10, 16).toString()
            var rect = Rect()
            getTextBounds(endTimeText, rect)
            drawText(
                canvas, width - horizontalMargin / 2 - rect.width() - ScreenUtils.dip2px(
                    context, 3f
                ), endTimeText, rect.height()
            )
        }


    }

    fun getTextBounds(drawText: String, mRectText: Rect) {
        textPaint.getTextBounds(drawText, 0, drawText.length, mRectText)
    }

    /**
     * 绘制左右两边文字
     * @param canvas Canvas?
     * @param drawStartX Float
     * @param drawText String
     * @param textHeight Int
     */
    fun drawText(canvas: Canvas?, drawStartX: Float, drawText: String?, textHeight: Int) {
        // The baseline lands at chart bottom plus text height plus 6 dp, so the glyphs sit just
        // below the bars.
        var drawStartY = ScreenUtils.dip2px(context, 6f).toFloat()

        if (drawText != null) {
            var startY = height - bottomMargin
            canvas?.drawText(drawText, drawStartX, startY + textHeight + drawStartY, textPaint)
        }
    }


    fun drawData(canvas: Canvas?) {
        // barMap must be emptied before each pass, or rectangles hit by an older touch would still
        // be picked in onDraw.
        isSelectedBar=false
        barMap.clear()
        // Index 0 has the tallest bar and is drawn first. Indices 4 down to 1 follow, so shorter
        // bars paint over taller ones. The shortest hit bar is therefore the one on top, matching
        // the choice made in onDraw.
        drawBar(canvas, 0)
        for (index in 4 downTo 1) {
            drawBar(canvas, index)
        }


    }

    var barMap = HashMap<RectF, String>()


    fun setSelectedBar(isSelectedBar: Boolean) {
        this.isSelectedBar = isSelectedBar
    }

    fun drawBar(canvas: Canvas?, index: Int) {
        if (hashMap != null) {
            // The map key is the enum name at this index. Entries whose key matches no drawn index
            // are never shown.
            val name = ActivityType.values()[index].name
            val durationList = hashMap!![name]
            val barHeight: Int = ScreenUtils.dip2px(context, heightList[index].toFloat())
            barPaint.color = titleColors[index]
            barPaint.strokeWidth = ScreenUtils.dip2px(context, 1f).toFloat()
            if (durationList != null) {
                for (itemTime in durationList) {
                    var startTimeText = itemTime.startTime
                    var endTimeText = itemTime.endTime
                    var startTimeUtc = itemTime.startTimeUtc
                    // When the UTC millisecond fields are present, they replace the plain time
                    // strings before conversion to minute indices.
                    if (startTimeUtc != null) {
                        startTimeText = getUtcTimeString(startTimeUtc.toLong())
                        info(TAG, "drawBar:startTime $startTimeText")
                    }
                    val endTimeUtc = itemTime.endTimeUtc
                    if (endTimeUtc != null) {
                        endTimeText = getUtcTimeString(endTimeUtc.toLong())
                        info(TAG, "drawBar:endTime $endTimeText")
                    }
                    info(TAG, "drawBar: $startTimeText $endTimeText")
                    val startTimeIndex = get1MIndex(startTimeText, dayStartTime)
                    val endTimeIndex = get1MIndex(endTimeText, dayStartTime)
                    // Both ends count as whole minutes. Indices 60 and 89, for example, give 30
                    // minutes for the label.
                    val subTime = endTimeIndex - startTimeIndex + 1
                    val drawTimeText = activityMinToString(subTime)
                    // A bar spans from its start minute to its end minute, offset by the left
                    // margin. A one-minute interval (start equals end) therefore has zero width.
                    val left = horizontalMargin / 2f + singleWidth * startTimeIndex
                    val right = horizontalMargin / 2f + singleWidth * endTimeIndex
                    val bottom = height - bottomMargin
                    val top = bottom - barHeight
                    val barRectF = RectF(left, top, right, bottom)

                    //缓存键值对 判断是否选中
                    if (barRectF.contains(touchX, touchY)) {
                        barMap.put(barRectF, drawTimeText)
                    }
                    // A shader is created for every interval, because the gradient's start y is
                    // the bar's own top.
                    var linearGradient = LinearGradient(
                        0f,
                        barRectF.top,
                        0f,
                        height - bottomMargin,
                        colorArrar[index],
                        null,
                        Shader.TileMode.CLAMP
                    )

                    barPaint.shader = linearGradient
                    drawRect(canvas, barRectF)




                    linearGradient = LinearGradient(
                        0f,
                        barRectF.top,
                        0f,
                        height - bottomMargin,
                        colorArrarPathStroke[index],
                        null,
                        Shader.TileMode.CLAMP
                    )
                    // The path runs up the left edge, across the top and down the right edge.
                    // Leaving it open at the bottom keeps the stroke off the baseline.
                    val path = Path()
                    path.moveTo(barRectF.left, barRectF.bottom)
                    path.lineTo(barRectF.left, barRectF.top)
                    path.lineTo(barRectF.right, barRectF.top)
                    path.lineTo(barRectF.right, barRectF.bottom)
                    pathPaint.shader = linearGradient;
                    canvas?.drawPath(path, pathPaint);
                }
            }
        }
    }

    fun drawIndactior(canvas: Canvas?) {
        // The legend uses the chart width, and each row is split into three equal columns.
        val indactioWidth = width - horizontalMargin
        val indactioHeight = height - ScreenUtils.dip2px(
            context,
            65f
        )
        val cicleRadius = ScreenUtils.dip2px(
            context,
            11f
        ).toFloat()
        val indactioP = ScreenUtils.dip2px(
            context,
            15f
        )

        val indactioP2 =
            ScreenUtils.dip2px(context, 10f)

        val indactioTextPadding = ScreenUtils.dip2px(context, 17f)


        // The M device shows three legend entries (indices 0 to 2, one row); others show five (two
        // rows).
        val endI = if (isMDevice) {
            2
        } else {
            4
        }

        //画分割线
        val indactioH = height.toFloat() - ScreenUtils.dip2px(context, 75f) - heightOffSet
        // The rounded panel runs from indactioH to the bottom of the view. Raising it by
        // heightOffSet keeps wrapped titles inside it.
        canvas?.drawRoundRect(
            horizontalMargin / 2,
            indactioH,
            width.toFloat() - horizontalMargin / 2,
            height.toFloat(),
            cicleRadius,
            cicleRadius,
            linePaint
        )
        for (i in 0..endI) {

            //逐个绘制
            //图颜色
            var title = showArray[i]
            // Several punctuation marks are turned into commas so that only the text before the
            // first of them is shown as the short title.
            title = title.replace("、", ",").replace(":", ",").replace(";", ",").replace("،", ",")
                .replace("，", ",").replace(".", ",").replace("ๆ", ",")
            var titleS = title.split(",")[0].trim()
            val color = titleColors[i]
            // The icon bitmap is decoded on every draw of every entry.
            val chartBitmap = BitmapFactory.decodeResource(resources, chartBitmapArray[i])
            barPaint.color = color
            // The column is i % 3 and the row is i / 3. Index 4, for example, lands in column 1 of
            // row 1, at indactioWidth / 3 + 10 dp.
            val indactorL = (i % 3) * (indactioWidth / 3) + ScreenUtils.dip2px(context, 10f);
            val indactorT =
                indactioH + (i / 3) * (indactioTextPadding + indactioP + heightOffSet) + ScreenUtils.dip2px(
                    context,
                    12f
                );
            val indactorR_L = horizontalMargin / 2 + indactorL + indactioP //左右的上下文边距

            //画图
            canvas?.drawBitmap(
                chartBitmap,
                indactorR_L,
                indactorT + indactioP - chartBitmap.height,
                barPaint
            )

            var mRectText = Rect()
            getTextBounds(titleS, mRectText)

            val textStartY = indactorT + ScreenUtils.dip2px(context, 1f)
            val textStartX = indactorR_L + chartBitmap.width + indactioP2
            //画字
            canvas?.save()
            canvas?.translate(textStartX, textStartY)
            // The title wraps within a quarter of the legend width. That is narrowed to a fifth
            // when a quarter would pass the chart's right edge.
            var staticLayoutW = (indactioWidth / 4).toInt()
            val tempW = indactorR_L + chartBitmap.width + indactioP2 + staticLayoutW;
            if (tempW > width - horizontalMargin / 2) {
                staticLayoutW = (indactioWidth / 5).toInt();
            }

            // Left alignment is set here because textPaint is shared with the time labels, whose
            // drawing positions assume left-anchored text.
            textPaint.textAlign = Paint.Align.LEFT
            info(
                TAG,
                "drawIndactior: " + (indactorR_L + chartBitmap.width + indactioP2) + " " + (indactioWidth / 4) + " " + (width - horizontalMargin / 2)
            )
            val mStaticLayout = StaticLayout(
                titleS, textPaint,
                staticLayoutW,
                Layout.Alignment.ALIGN_NORMAL,
                1f, 0f, false
            )
            mStaticLayout.draw(canvas)
            canvas?.restore()
            if (i == endI) {
                break
            }
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        info(TAG, "onMeasure: $showArray")
        // Uses the same width as indactioWidth, so the layout below wraps the first title the same
        // way drawIndactior's default quarter width does.
        val width: Int =
            (View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec) - horizontalMargin).toInt()
        var r = Rect()
        //解决底部遮挡 建议 StaticLayout
        var title = showArray[0]
        title = title.replace("、", ",").replace(":", ",").replace(";", ",").replace("،", ",")
            .replace("，", ",").replace(".", ",").replace("ๆ", ",")
        var titleS = title.split(",")[0].trim()
        val mStaticLayout = StaticLayout(
            titleS,
            textPaint, width / 4,
            Layout.Alignment.ALIGN_NORMAL,
            1f, 0f, false
        )
        getTextBounds(titleS, r)
        info(TAG, "onMeasure: $titleS ${mStaticLayout.height} ${mStaticLayout.lineCount}")
        // Only the first legend title is checked. Wrapping to three or more lines adds 10 dp to
        // both the measured height and the legend spacing.
        heightOffSet =
            ScreenUtils.dip2px(context, if (mStaticLayout.lineCount >= 3) 10f else 0f)

        setMeasuredDimension(
            View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec) + heightOffSet
        )
    }


    /**
     * Returns whole minutes from before to dateStr, with the division truncating toward zero. For
     * example, 08:00:00 to 08:07:30 is 450000 ms, which gives 7. Any exception, including a string
     * that does not parse, returns 0.
     */
    fun get1MIndex(dateStr: String?, before: String?): Int {

        var i = 0L
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try {
            val start = sdf.parse(dateStr).time
            val end = sdf.parse(before).time
            val cha: Long = start - end
            i = cha / (1000 * 60)
        } catch (e: Exception) {
            return 0
        }
        return i.toInt()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {

            // Each down or move event stores the point and redraws. drawBar then tests every bar
            // against it.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                touchX = event?.x!!
                touchY = event?.y!!
                postInvalidate()
            }
        }
        return super.onTouchEvent(event)
    }

    fun drawSelectedTime(
        canvas: Canvas?,
        barRect: RectF,
        drawTimeText: String,
        barWidth: Int
    ) {
        // The label pill is 54 dp wide and 24 dp tall, centered on the bar's middle and pinned to
        // the top of the view.
        val cicleRadius = ScreenUtils.dip2px(context, 15f).toFloat()
        val timeIndactior_W = ScreenUtils.dip2px(context, 27f).toFloat()
        val timeIndactior_H = ScreenUtils.dip2px(context, 12f).toFloat()

        val timeRectF = RectF()
        timeRectF.left = barRect.left + barRect.width() / 2 - timeIndactior_W
        timeRectF.right = barRect.left + barRect.width() / 2 + timeIndactior_W

        // Only the right side is clamped, so a bar near the right edge gets a narrower pill that
        // ends at the view edge.
        if (timeRectF.right > width) {
            timeRectF.right = width.toFloat()
        }
        timeRectF.top = 0f
        timeRectF.bottom = timeIndactior_H * 2


        // The color is reset on each call because the same paint is switched to green and then
        // white further down.
        timeLinePaint.color = resources.getColor(R.color.mainTextColor)
        canvas?.drawLine(
            barRect.left + barRect.width() / 2, barRect.bottom,
            barRect.left + barRect.width() / 2, 0f, timeLinePaint
        )
        //画时间区间
        timeLinePaint.setColor(Color.parseColor("#5EE050"))
        canvas?.drawRoundRect(timeRectF, cicleRadius, cicleRadius, timeLinePaint)
        timeLinePaint.setColor(Color.WHITE)

        val mRect = Rect()
        timeLinePaint.getTextBounds(drawTimeText, 0, drawTimeText.length, mRect)
        // The text is centered on the bar's middle, and its baseline sits half its height below
        // the pill's vertical center.
        canvas?.drawText(
            drawTimeText,
            barRect.left + barRect.width() / 2 - mRect.width() / 2,
            timeIndactior_H + mRect.height() / 2,
            timeLinePaint
        )

    }

}
