/*
 * Draws an activity calendar as a 16-column by 7-row grid of rounded cells. Each column is one
 * week and each row is one weekday, starting from startCalendar. Each cell is filled with the
 * colour for the highest intensity that recentActivityList records on that date. Weekday labels
 * run down the left side, a month name sits under the column where a month's first day falls, and
 * today's cell gets an outline. onMeasure fixes the height, and drawRect derives the cell size
 * from the current width on every draw.
 */
package com.jalralor.JalralorSmart.activityHistory

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.jalralor.JalralorSmart.entiy.RecentActivity
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.common.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ActivityAllChartView constructor(context: Context, attrs: AttributeSet?) :
    View(context, attrs) {

    private val TAG = "ActivityAllChartView"

    /**
     * Corner radius, 4dp, shared by the cell fill and the outline drawn on today's cell.
     */
    var raduis = ScreenUtils.dip2px(context, 4f).toFloat()

    lateinit var barPaint: Paint
    lateinit var textPaint: Paint
    lateinit var linePaint: Paint
    /**
     * Records are matched to cells by the first 10 characters of their time, so time must begin
     * with a yyyy-MM-dd date.
     */
    var recentActivityList: ArrayList<RecentActivity>? = null

    private val titleColors = resources.getIntArray(com.jalralor.health_data.R.array.activityColors)
    private val activityLevelLowColor = ContextCompat.getColor(
        context,
        com.jalralor.health_data.R.color.activity_history_level_low
    )
    private val activityLevelMediumColor = ContextCompat.getColor(
        context,
        com.jalralor.health_data.R.color.activity_history_level_medium
    )
    private val activityLevelHighColor = ContextCompat.getColor(
        context,
        com.jalralor.health_data.R.color.activity_history_level_high
    )
    private val activityLevelFullyColor = ContextCompat.getColor(
        context,
        com.jalralor.health_data.R.color.activity_history_level_fully
    )
    private val activityInactiveColor = ContextCompat.getColor(
        context,
        com.jalralor.health_data.R.color.activity_history_inactive
    )

    var monthArray = java.util.ArrayList<String>()

    init {
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        linePaint.style = Paint.Style.FILL
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.style = Paint.Style.FILL
        textPaint.color = ContextCompat.getColor(context, R.color.fg_3)
        textPaint.textSize = ScreenUtils.dip2px(context, 10f).toFloat()
        barPaint = Paint()
        barPaint.strokeWidth = 1f
        barPaint.isAntiAlias = true
        barPaint.textAlign = Paint.Align.CENTER
        barPaint.color = ContextCompat.getColor(context, com.jalralor.health_data.R.color.activity_history_inactive)
        barPaint.textSize = ScreenUtils.dip2px(context, 10f).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isInEditMode) {
            return
        }

        info(TAG, "onDraw: ")
        drawRect(canvas)

    }

    /**
     * Width reserved at the left for weekday labels; it is also the smallest x a month label may
     * start at.
     */
    private val weekLabelWidth = ScreenUtils.dip2px(context, 24f).toFloat()

    private fun drawMonthText(canvas: Canvas?, cellStart: Float, lineY: Float, monthLabel: String) {
        val gapX = ScreenUtils.dip2px(context, 2f).toFloat()
        val mRectText = Rect()
        getTextBounds(monthLabel, mRectText)
        // Centers the label on the column's left edge, shifted 2dp further left, and never lets it
        // enter the label strip. Width/2 is integer division. For example, with cellStart 60px, a
        // text width of 21 (halved to 10) and a 4px gap, the result is 46, which is raised to 48
        // if weekLabelWidth is 48px.
        val monthX = (cellStart - mRectText.width() / 2 - gapX).coerceAtLeast(weekLabelWidth)
        canvas?.drawText(monthLabel, monthX, lineY + mRectText.height() / 2, textPaint)
    }

    /**
     * 在图表左侧绘制星期标识（一~日共 7 行），对齐每个格子的垂直居中位置。
     * 标识区域宽度为 weekLabelWidth，行距与单元格相同。
     */
    private fun drawWeekLabels(canvas: Canvas?, cellWidth: Float, margin: Float) {
        // Falls back to the Chinese one-character weekday names when no localized text is found.
        val weekDayLabels = arrayOf(
            getShowText("common_monday_simplified", context) ?: "一",
            getShowText("common_tuesday_simplified", context) ?: "二",
            getShowText("common_wednesday_simplified", context) ?: "三",
            getShowText("common_thursday_simplified", context) ?: "四",
            getShowText("common_friday_simplified", context) ?: "五",
            getShowText("common_saturday_simplified", context) ?: "六",
            getShowText("common_sunday_simplified", context) ?: "日",
        )
        val oldAlign = textPaint.textAlign
        textPaint.textAlign = Paint.Align.CENTER
        val fm = textPaint.fontMetrics
        // Row pitch, the same cellWidth + margin that drawRect uses for each cell's top, so every
        // label lines up with its row.
        var y = cellWidth + margin
        weekDayLabels.forEachIndexed { weekIndex, label ->
            val cellTop = weekIndex * y
            // fm.top is negative, so this puts the baseline where the glyph's top-to-bottom extent
            // is centered inside the cell.
            val textY = cellTop + (cellWidth - fm.bottom - fm.top) / 2f
            canvas?.drawText(label, weekLabelWidth / 2f, textY, textPaint)
        }
        // textPaint is shared with drawMonthText, which relies on its previous alignment, so it is
        // restored here.
        textPaint.textAlign = oldAlign
    }

    fun drawRect(canvas: Canvas?) {
        // 共 16 列（每列一周），列间距为 marginValue 换算后的像素值，左侧留出星期标识区域。
        val margin = ScreenUtils.dip2px(context, marginValue).toFloat()
        // There are 15 gaps between the 16 columns. For example, at 3x density with a width of
        // 1080, label strip 72 and margin 18, the result is (1080 − 72 − 270) / 16 = 46.125px.
        val cellWidth = (width - weekLabelWidth - 15 * margin) / 16f
        // 当前系统时间，用于标记“今天”单元格
        val todaySystemDate = SimpleDateFormat("yyyy-MM-dd").format(Date())

        var top = 0f
        var bottom = 0f
        var left = 0f
        val oneWeekHeight = cellWidth + margin
        // Baseline for month labels, 9dp below the seventh row. In the example above it is 7 ×
        // 64.125 + 27 ≈ 475.9px, close to the bottom of a 480px (160dp) view.
        val lineY: Float = 7 * oneWeekHeight + ScreenUtils.dip2px(context, 9f)
        // 左侧绘制星期标识（一~日），从顶部（上）到底部（下）共 7 行，
        // 与右侧 7 行活动图表按行一一对齐（第 i 行星期 = 第 i 行活动图表）。
        drawWeekLabels(canvas, cellWidth, margin)
        info(
            TAG,
            "全部活动图表绘制星期标识：标签区域=${weekLabelWidth}px，单格=${cellWidth}px"
        )

        for (i in 0 until 16) {
            left = weekLabelWidth + i * (cellWidth + margin)

            for (j in 0 until 7) {
                val calendar: Calendar = Calendar.getInstance()
                // Each cell gets a fresh copy of the start date moved forward by i*7+j days, so
                // column 2, row 3 is 17 days after the start. Because the labels begin with
                // Monday, rows line up with their labels only when startCalendar falls on a
                // Monday.
                calendar.time = startCalendar?.time
                calendar.add(Calendar.DATE, i * 7 + j)
                val date = calendar.time
                val weekSystemDate = SimpleDateFormat("yyyy-MM-dd").format(date)

                val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
                // 该日期是否有活动记录；有则按其最大强度上色，无则为非活跃。
                val sameDateColor = getDateLevelColor(weekSystemDate)
                top = j * oneWeekHeight
                bottom = top + cellWidth
                val right = left + cellWidth
                // Seven consecutive days hold at most one first-of-month, so each column draws at
                // most one month label. MONTH is 0-based, so +1 gives keys common_month_1 to
                // common_month_12.
                if (dayOfMonth == 1) {
                    val monthText = getShowText(
                        "common_month_${calendar.get(Calendar.MONTH) + 1}",
                        context
                    ) ?: "${calendar.get(Calendar.MONTH) + 1}月"
                    drawMonthText(canvas, left, lineY, monthText)
                }
                // The colour is set again for every cell because drawSelectedDate leaves barPaint
                // set to the active colour and a wider stroke.
                barPaint.color = sameDateColor
                canvas?.drawRoundRect(left, top, right, bottom, raduis, raduis, barPaint)
                // 标记“今天”：系统日期 == 该单元格格子日期。
                if (weekSystemDate == todaySystemDate) {
                    // Drawn after the fill so the outline sits on top of the cell.
                    drawSelectedDate(canvas, left, top, right, bottom)
                }

            }


        }
    }


    fun drawSelectedDate(canvas: Canvas?, left: Float, top: Float, right: Float, bottom: Float) {
        // The stroke is inset by half its width, so the 0.9dp outline stays inside the cell
        // bounds.
        val slectedMargin = ScreenUtils.dip2px(context, 0.9f)

        // 在单元格内侧描边，标记“今天”。
        barPaint.color = ContextCompat.getColor(context, com.jalralor.health_data.R.color.activity_history_inactive)
        barPaint.color = ContextCompat.getColor(context, com.jalralor.health_data.R.color.activity_history_active)
        barPaint.strokeWidth = slectedMargin.toFloat()
        barPaint.style = Paint.Style.STROKE
        canvas?.drawRoundRect(
            left + slectedMargin / 2f,
            top + slectedMargin / 2f,
            right - slectedMargin / 2f,
            bottom - slectedMargin / 2f,
            raduis,
            raduis,
            barPaint
        )


        barPaint.style = Paint.Style.FILL
    }

    fun getTextBounds(drawText: String, mRectText: Rect) {
        textPaint.getTextBounds(drawText, 0, drawText.length, mRectText)
    }

    var startCalendar: Calendar? = null

    /**
     * Width divided by 16 columns and height divided by 7 rows, recomputed on each measure.
     */
    var singleWidth = 0f
    var singleHeight = 0f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // The height spec is ignored: the view is always 190dp tall on tablets and 160dp
        // otherwise, and it takes the full width offered.
        val height = if (isPad(context)) {
            ScreenUtils.dip2px(context, 190f)
        } else {
            ScreenUtils.dip2px(context, 160f)
        }
        setMeasuredDimension(widthSize, height)
        singleWidth = widthSize / 16f
        singleHeight = height / 7f

    }

    /**
     * 取指定日期（格子日期，yyyy-MM-dd）当天所有活动中的最大强度（intensity），
     * 返回该强度等级对应的底色；当天无记录时返回非活跃色。
     */
    fun getDateLevelColor(date: String): Int {
        // Returns null when the list is null, when no record has that date, or when every matching
        // record has a null intensity. Records with a null time never match. For example, two
        // records that day with intensities 2 and 5 give 5.
        val intensity = recentActivityList
            ?.asSequence()
            ?.filter {
                it.time?.take(10) == date
            }?.mapNotNull {
                it.intensity
            }?.maxOrNull()

        return getActivityLevelColor(intensity)
    }

    private fun getActivityLevelColor(intensity: Int?): Int {
        if (intensity == null) {
            return activityInactiveColor
        }

        // The resolver maps intensity to one of four levels, and each level has its own colour
        // resource.
        return when (SittingDurationLevelResolver.INSTANCE.resolve(intensity)) {
            SittingDurationLevel.LOW -> activityLevelLowColor
            SittingDurationLevel.MEDIUM -> activityLevelMediumColor
            SittingDurationLevel.HIGH -> activityLevelHighColor
            SittingDurationLevel.FULLY -> activityLevelFullyColor
        }
    }

    var bottomMargin = ScreenUtils.dip2px(context, 100f).toFloat();
    var horizontalMargin = ScreenUtils.dip2px(context, 64f).toFloat();
    /**
     * Gap between cells in dp, read on every draw.
     */
    var marginValue = 6f

    fun isPad(context: Context): Boolean {
        // A device counts as a tablet if its screen layout is LARGE or bigger, or if its physical
        // diagonal is at least 7 inches. For example, 1080×2400px at 400dpi gives 2.7 and 6.0
        // inches, a diagonal of about 6.58, which does not count.
        val isTablet: Boolean =
            (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: Display = wm.defaultDisplay
        val dm = DisplayMetrics()
        display.getMetrics(dm)
        val x = Math.pow((dm.widthPixels / dm.xdpi).toDouble(), 2.0)
        val y = Math.pow((dm.heightPixels / dm.ydpi).toDouble(), 2.0)
        val screenInches = Math.sqrt(x + y) // 屏幕尺寸
        return isTablet || screenInches >= 7.0
    }


}
